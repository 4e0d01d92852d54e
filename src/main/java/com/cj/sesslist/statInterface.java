/*
 * Holds the attribute name shared by the context statHolder and each session's timeHolder.
 */
package com.cj.sesslist;

public interface statInterface {
   static final String STATHOLDERNAME = "stthldrnm2002";
}
