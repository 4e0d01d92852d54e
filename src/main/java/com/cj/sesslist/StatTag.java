package com.cj.sesslist;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the tags that read one statistic of the shared statHolder. With an id, the value is
 * set as the Long page attribute that longVariable declares; without one, it is written out.
 */
public abstract class StatTag extends TagSupport implements statInterface {

    /**
     * Read only when a holder exists; the holder is never null here.
     */
    protected abstract long value(statHolder sh);

    public int doEndTag() throws JspException {
        statHolder sh;
        Long l;

        sh = (statHolder)pageContext.getServletContext().getAttribute(STATHOLDERNAME);
        // no holder before the first session and after a reset
        l = Long.valueOf(sh == null ? 0L : value(sh));

        if (id != null) {
          // pageContext.setAttribute uses page scope, so the value lives only for this page.
          pageContext.setAttribute(id, l);
        } else {
          try {
            pageContext.getOut().print(l);
          } catch (IOException e) {
            // Rethrown as JspException because doEndTag may throw nothing else.
            throw new JspException(e);
          }
        }

        return EVAL_PAGE;
    }
}
