<%@ page contentType="text/plain" %><%@ taglib uri="/WEB-INF/sesslist.tld" prefix="s" %><s:reset cond='<%= "true".equals(request.getParameter("reset")) %>'/>
current: <s:current/>
total: <s:total id="total"/><%= total %>
peak: <s:peak/>
minLifeTime: <s:minLifeTime id="min"/><%= min %>
maxLifeTime: <s:maxLifeTime/>
avgLifeTime: <s:avgLifeTime id="avg"/><%= avg %>
