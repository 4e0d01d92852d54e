/*
 * Notes the time when it is bound to a session. On unbinding, it reports the session's lifetime in
 * whole seconds to the context statHolder, which also lowers the live count.
 */
package com.cj.sesslist;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class timeHolder implements statInterface, HttpSessionBindingListener {

  private long t0;
  private ServletContext context;
  
  public timeHolder(ServletContext context) { 
    this.context = context;
  }
  
  public void valueBound(HttpSessionBindingEvent event) {
      t0 = System.currentTimeMillis();
  }
  
  public void valueUnbound(HttpSessionBindingEvent 	event)  {
      long t1, nSec;
      
      t1 = System.currentTimeMillis();
      // Integer division truncates, so 1999 ms gives 1 second.
      nSec = (t1-t0)/1000L;
      
      statHolder sh;
      
      sh = (statHolder)context.getAttribute(STATHOLDERNAME);

      // The holder is null after ResetTag removes it; this close is then not recorded.
      if (sh != null) {
        sh.closeSession(nSec);
      }
  }
  
}
