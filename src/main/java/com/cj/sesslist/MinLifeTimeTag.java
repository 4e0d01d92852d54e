/*
 * Hands the shortest closed-session lifetime to StatTag to print or store.
 */
package com.cj.sesslist;

public class MinLifeTimeTag extends StatTag {

    protected long value(statHolder sh) {
        return sh.getMinLifeTime();
    }
}
