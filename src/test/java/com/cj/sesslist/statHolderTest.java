package com.cj.sesslist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class statHolderTest {

    @Test
    public void lifetimesCountClosedSessionsAndCurrentStaysAtZero() {
        statHolder sh = new statHolder();

        sh.openSession();
        sh.openSession();
        sh.openSession();
        // Three sessions are opened but only two closed.
        sh.closeSession(0L);
        sh.closeSession(120L);
        // one session is still open: the mean is over the two closed ones
        assertEquals(60L, sh.getAvgLifeTime());
        // a session that lived under a second stays the minimum
        assertEquals(0L, sh.getMinLifeTime());
        assertEquals(120L, sh.getMaxLifeTime());
        // This close brings current to zero; the next must not push it below zero.
        sh.closeSession(30L);
        // a session opened before a reset closes against this holder
        sh.closeSession(30L);
        assertEquals(0L, sh.getCurrentCounter());
    }
}
