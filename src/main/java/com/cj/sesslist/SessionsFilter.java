/*
 * A servlet filter that caps the number of live sessions, using the statHolder that statListener
 * keeps in the servlet context. init, or setFilterConfig when init has not run, reads the limit,
 * redirect and exclude parameters. A request passes straight through when redirect is unset, when
 * its URI is excluded or is the redirect target, when its session is already marked, or when no
 * holder exists yet. Otherwise the filter marks the session. If the current count is over the
 * limit, it invalidates the session and redirects or forwards the request to redirect. If not, it
 * runs the chain and checks the count again afterwards.
 */
package com.cj.sesslist;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionsFilter implements Filter, statInterface {
    
    private static final String VERSION = "ver. 1.3";
    private static final String CPR = "(c) Sample Software contact@vendor.example";
    private static final String LIMIT = "limit";
    private static final String REDIRECT = "redirect";
    private static final String EXCLUDE = "exclude";
    
    /**
     * Name of a session attribute used as a marker: a session that carries it has passed the limit
     * check and goes through unchecked on later requests.
     */
    private static final String INFECTED = "nfctdssflt2004";
    
    private FilterConfig config;
    /**
     * This flag is static, so it is shared by every instance of the class. Once any instance has
     * been set up, setFilterConfig is ignored on the others too.
     */
    private static boolean no_init = true;
    /**
     * The count must be strictly greater than this value. With limit 2, a third live session is
     * turned away. If the parameter is missing or not a number, the value stays 0.
     */
    private int limit;
    private String redirect;
    private ServletContext sc;
    
    public SessionsFilter() {
    }

    public void init(FilterConfig config) 
        throws ServletException {
        this.config = config;
        no_init = false;
        readParameters();
        System.out.println ( "Sessions filter "+CPR+" "+VERSION );
    }

    public void destroy() {
        config = null;
    }

    public FilterConfig getFilterConfig() {
	return config;
    }

    /**
     * A second way to configure the filter. It runs readParameters only when no initialisation has
     * happened yet.
     */
    public void setFilterConfig(FilterConfig config) {
      if (no_init) {
        no_init = false;
        this.config = config;
        readParameters();
        System.out.println ( "Sessions filter "+CPR+" "+VERSION );
      }
    }

    public void doFilter(ServletRequest request, ServletResponse response, 
                         FilterChain chain) 
        throws IOException, ServletException {
        statHolder sth;
        HttpSession session, tmpsession;
        String reqURI;
        
        // getSession() creates a session when none exists. If statListener is registered, this
        // request's own session is therefore already counted before the limit is compared.
        session = ((HttpServletRequest)request).getSession();
        
        if (redirect == null) {
          chain.doFilter(request, response);
          return;
        }
        
        reqURI = ((HttpServletRequest)request).getRequestURI();
        
        if (excluded(reqURI)) {
          chain.doFilter(request, response);
          return;
        }
        
        if (session != null) {
          if (session.getAttribute(INFECTED) != null) {
            chain.doFilter(request, response);
            return;
          }
        }
        
        // The redirect target itself must pass through, or a request forwarded or redirected there
        // would be turned away again.
        if (reqURI.equals(redirect)) {
          chain.doFilter(request, response);
          return;
        }
        
        // With no holder, no sessions have been counted yet, or ResetTag has removed the holder,
        // so there is nothing to compare against.
        if ((sth = (statHolder)sc.getAttribute(STATHOLDERNAME)) == null) {
          chain.doFilter(request, response);
          return;
        }
        
        // Marked where the limit is checked; a session over it is invalidated below.
        if (session != null) session.setAttribute(INFECTED, "yes");
        
        // Example: with limit 2 and three live sessions, 3 > 2, so this session is invalidated and
        // the request is sent to redirect.
        if (sth.getCurrentCounter() > limit) {
          goAway(session, request, response);
        } else {  // still within the limit
          // now we are going to run other tests, if any
          chain.doFilter(request, response);
          // Rechecked after the chain, since other sessions may have opened meanwhile. If the
          // count is over the limit, this session is invalidated, its marker with it.
          tmpsession = ((HttpServletRequest)request).getSession();
          if (tmpsession != null) {
            sth = (statHolder)sc.getAttribute(STATHOLDERNAME);
            if (sth != null) {
              if (sth.getCurrentCounter() > limit) {
                tmpsession.invalidate();
              } else {
                tmpsession.setAttribute(INFECTED, "yes");
              }
            }
          }
        }

    }
 
    private void goAway (HttpSession session,ServletRequest request, 
                         ServletResponse response) 
       throws IOException, ServletException {
      String ruri;
      
      ruri = redirect.toUpperCase();
      
      // Invalidating the session unbinds its timeHolder, which lowers the current count through
      // closeSession.
      if (session != null) session.invalidate();

      if (ruri.startsWith("HTTP")) {  // absolute
        ((HttpServletResponse)response).sendRedirect(redirect);
      } else {
        // Any other value is used as a context-relative path, which must begin with "/". The
        // request is forwarded on the server side.
        sc.getRequestDispatcher(redirect).forward(request, response);
      }
    }
    
    /**
     * Needs config to be set; init and setFilterConfig assign it before calling this method.
     */
    private void readParameters() {
      String tmp;
      
      sc = config.getServletContext();
      
      tmp = config.getInitParameter(LIMIT);
      try {
        limit = Integer.parseInt(tmp);
      } catch (Exception e) {
        System.out.println ( "SessionsFilter: invalid parameter limit" );
      }

      // When this is null, doFilter lets every request through and no limit is applied.
      redirect = config.getInitParameter(REDIRECT);
      if (redirect == null) {
        System.out.println ( "SessionsFilter: could not get an "+
                             "initial parameter redirect" );
      }
      
    }
    
    private boolean excluded(String reqURI) {
      String s;
      
      if (reqURI == null) return false;
      
      // exclude is a comma-separated URI list. The commas around it let only whole entries match:
      // "/a,/b" becomes ",/a,/b," and "/b" matches ",/b,".
      if ((s = config.getInitParameter(EXCLUDE)) != null) {
        s = ","+s+",";
      }
      
      if (s == null) return false;
      
      return s.indexOf(","+reqURI+",") >= 0;
    }
}
