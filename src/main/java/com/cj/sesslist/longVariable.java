/*
 * Declares a scripting variable of type java.lang.Long, named by the tag's id attribute. The
 * variable is newly declared and visible after the end tag. Without an id, no variable is
 * declared.
 */
package com.cj.sesslist;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class longVariable extends TagExtraInfo {
    
    /** Creates a new instance of longVariable */
    public longVariable() {
    }

  public VariableInfo[] getVariableInfo(TagData data) {
      String i;
      VariableInfo v1[];
      
      i = data.getAttributeString("id");
      if (i == null) return null;
      
      v1 = new VariableInfo[1];
      v1[0] = new VariableInfo (i,
                         "java.lang.Long", true, VariableInfo.AT_END);
      return v1;
  } 
  
}
