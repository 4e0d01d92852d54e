/*
 * Hands the highest session count seen to StatTag to print or store.
 */
package com.cj.sesslist;

public class PeakTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getPeakCounter();
    }
}
