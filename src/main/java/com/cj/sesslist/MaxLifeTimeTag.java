/*
 * Hands the longest closed-session lifetime to StatTag to print or store.
 */
package com.cj.sesslist;

public class MaxLifeTimeTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getMaxLifeTime();
    }
}
