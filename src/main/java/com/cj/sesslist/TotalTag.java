/*
 * Hands the count of sessions ever opened to StatTag to print or store.
 */
package com.cj.sesslist;

public class TotalTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getTotalCounter();
    }
}
