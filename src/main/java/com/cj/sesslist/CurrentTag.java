/*
 * Hands the count of open sessions to StatTag to print or store.
 */
package com.cj.sesslist;

public class CurrentTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getCurrentCounter();
    }
}
