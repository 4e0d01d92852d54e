package com.cj.sesslist;

/**
 * Application-wide session statistics, shared through the ServletContext under STATHOLDERNAME.
 * Counters and lifetimes each use their own lock.
 */
public class statHolder implements statInterface {
    
    private long currentCounter;
    private long totalCounter;
    private long peakCounter;
    private long minLifeTime;
    private long maxLifeTime;
    /**
     * Holds the sum of closed session lifetimes in seconds. The average is only computed when
     * read.
     */
    private long sumLifeTime;
    private long closedCounter;
    
    private Object counterLock, timeLock;

    /**
     * Creates a new instance of statHolder
     */
    public statHolder() {
        currentCounter = 0L;
        totalCounter   = 0L;
        peakCounter    = 0L;
        minLifeTime    = 0L;
        maxLifeTime    = 0L;
        sumLifeTime    = 0L;
        closedCounter  = 0L;
        counterLock    = new Object();
        timeLock       = new Object();
    }
    
    /**
     * Returns the number of sessions opened
     * since server start
     * @return the number of sessions opened
     * since server start
     */
    public long getTotalCounter() {
      long l;
      
      synchronized (counterLock) {
        l = totalCounter;
      }
      
      return l;
    }
    
    /**
     * Returns the peak number of simultaneously
     * living sessions since server start
     * @return the peak number of simultaneously living sessions
     * since server start
     */
    public long getPeakCounter () {
      long l;
      
      synchronized (counterLock) {
        l = peakCounter;
      }
      
      return l;
    }
    
    /**
     * Returns the current number of living sessions
     * @return the current number of living sessions
     */
    public long getCurrentCounter() {
      long l;
      
      synchronized (counterLock) {
        l = currentCounter;
      }
      
      return l;
    }
    
    public long getMinLifeTime() {
      long l;
      
      synchronized (timeLock) {
        l = minLifeTime;
      }
      
      return l;
    }
    
    public long getMaxLifeTime() {
      long l;
      
      synchronized (timeLock) {
        l = maxLifeTime;
      }
      
      return l;
    }
    
    public long getAvgLifeTime() {
      long l;
      
      synchronized (timeLock) {
        // The divisor counts closed sessions only: lifetimes 60 and 120 give 90.
        if (closedCounter == 0L) return 0L;
        l = sumLifeTime/closedCounter;
      }
      
      return l;
    }

    public void openSession () {
      synchronized (counterLock) {
        totalCounter++;
        currentCounter++;
        if (currentCounter > peakCounter) peakCounter = currentCounter;
      }
    }
    
    public void closeSession (long nSec) {
      synchronized (counterLock) {
        // Never drops below zero, for example when sessions opened before a reset close against a
        // new holder.
        if (currentCounter > 0L) currentCounter--;
      }
      
      synchronized (timeLock) {
        // The first closed session sets the minimum, even one that lived under a second.
        if (closedCounter == 0L) {
          minLifeTime = nSec;
        } else {
          if (nSec < minLifeTime) minLifeTime = nSec;
        }
        if (nSec > maxLifeTime) maxLifeTime = nSec;
        sumLifeTime += nSec;
        closedCounter++;
      }
    }
}
