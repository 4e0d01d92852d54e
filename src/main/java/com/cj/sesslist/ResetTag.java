/*
 * A JSP tag with no body. At its end it removes the shared statistics holder from the servlet
 * context when cond is true, then puts cond back to true. statListener creates a fresh holder with
 * the next new session, so the statistics start again from zero.
 */
package com.cj.sesslist;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class ResetTag implements Tag {

    private PageContext pageContext;
    private Tag parent;
    private boolean cond = true;
 
    public void setCond (boolean b) {
        cond = b;
    }
    
    public boolean getCond() {
        return cond;
    }
    
    public int doStartTag() throws JspException {
     
        return Tag.SKIP_BODY;
        
     }

    public int doEndTag() throws JspException {
        
        ServletContext ctxt;
        
        ctxt = pageContext.getServletContext();

        // While the holder is missing, SessionsFilter lets requests through unchecked and
        // timeHolder records no closes.
        if (cond) ctxt.removeAttribute(statInterface.STATHOLDERNAME);
        
        // Puts cond back to its default, so a reused handler does not keep cond=false from an
        // earlier use.
        dropData();
        
        // continue evaluating the rest of the page
        return Tag.EVAL_PAGE;
    }

    public void release() {
        dropData();

    }

    private void dropData() {
        cond = true;

    }

    public void setPageContext(PageContext pageContext) {
         this.pageContext = pageContext;
    }

    public void setParent(Tag parent) {
       this.parent = parent;
    }

    public Tag getParent() {
       return parent;
    }
    
}
