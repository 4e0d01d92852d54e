/*
 * Hands the mean lifetime of closed sessions to StatTag to print or store.
 */
package com.cj.sesslist;

public class AvgLifeTimeTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getAvgLifeTime();
    }
}
