/*
 * Counts new sessions. For each one, it finds the shared statHolder in the servlet context, or
 * creates and stores it if missing. It then binds a fresh timeHolder to the session under the same
 * attribute name and increments the counters. timeHolder records the close when it is unbound.
 */
package com.cj.sesslist;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class statListener implements HttpSessionListener, statInterface {
    
    /** Creates a new instance of statListener */
    public statListener() {
    }

    /**
     * Synchronized on this listener, so two sessions created at once cannot both find no holder
     * and each store their own, losing one count.
     */
    public synchronized void sessionCreated(HttpSessionEvent se) {
        HttpSession session;
        ServletContext sc;
        statHolder sh;
        timeHolder th;
        
        session = se.getSession();
        
        sc = session.getServletContext();
        
        sh = (statHolder)sc.getAttribute(STATHOLDERNAME);
        
        if (sh == null) {
          sh = new statHolder();
          sc.setAttribute(STATHOLDERNAME,sh);
        }
        
        th = new timeHolder(sc);
        // Binding calls timeHolder.valueBound, which records the session's start time.
        session.setAttribute(STATHOLDERNAME,th);
        
        sh.openSession();
    }

    public void sessionDestroyed(HttpSessionEvent se) {
      // we do nothing here because session destruction
      // is followed by timeholder valueUnbound method
    }
    
}
