<%@ page session="false" %>Too many sessions: please come back later.
