/*
 * Integration tests that start the web app in an embedded Jetty and drive it over HTTP through
 * Visitor objects, each holding its own session cookie. Every test calls start first, which sets
 * server and base for the requests that follow. Pages are checked for the welcome text, the busy
 * text, or counter lines read by stat, and stop shuts the server after each test.
 */
package com.cj.sesslist;

import static org.junit.Assert.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Test;

/** Drives the web app of src/main/webapp in an embedded Jetty on a free localhost port. */
public class WebAppTest {

    /**
     * Text of the admitted page, then of the page shown to a session turned away.
     */
    private static final String INDEX = "Welcome";
    private static final String BUSY = "Too many sessions";

    private Server server;
    private String base;

    private void start(String override) throws Exception {
        ServerConnector connector;
        WebAppContext webapp;
        File f;

        server = new Server();
        // No port is set, so the connector binds a free one, which is read back after start.
        connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        webapp = new WebAppContext("src/main/webapp", "/");
        // Adds the JSP initializer so the app's .jsp pages compile and run.
        webapp.addBean(new ServletContextHandler.Initializer(webapp, new JettyJasperInitializer()));
        // The override descriptor is merged over the app's web.xml, adding the given elements,
        // such as init-params, to the filter named SessionsFilter.
        if (override != null) {
          f = new File("target/override-web.xml");
          Files.write(f.toPath(), ("<web-app><filter><filter-name>SessionsFilter</filter-name>"
              + override + "</filter></web-app>").getBytes("UTF-8"));
          webapp.setOverrideDescriptor(f.getPath());
        }
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + connector.getLocalPort();
    }

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
    }

    @Test
    public void limitTurnsAwayNewSessionsOverIt() throws Exception {
        Visitor a, b, c;

        start(null);
        a = new Visitor();
        b = new Visitor();
        c = new Visitor();
        assertTrue(a.get("/index.jsp").contains(INDEX));
        assertTrue(b.get("/index.jsp").contains(INDEX));
        assertTrue(c.get("/index.jsp").contains(BUSY));
        assertTrue(a.get("/index.jsp").contains(INDEX));
        // the excluded page is not limited; c's session was invalidated: two live, and this one
        assertTrue(new Visitor().get("/stats.jsp").contains("current: 3"));
    }

    @Test
    public void absoluteRedirectIsSentAsRedirect() throws Exception {
        Visitor c;

        start("<init-param><param-name>redirect</param-name>"
            + "<param-value>http://localhost/full</param-value></init-param>");
        new Visitor().get("/index.jsp");
        new Visitor().get("/index.jsp");
        c = new Visitor();
        c.get("/index.jsp");
        assertEquals(302, c.status);
        assertEquals("http://localhost/full", c.location);
    }

    private static long stat(String page, String name) {
        Matcher m;

        // Multiline mode anchors on each line, so a name matches only a whole line of name, colon,
        // space and digits, as in "peak: 3".
        m = Pattern.compile("(?m)^" + name + ": (\\d+)$").matcher(page);
        assertTrue(name + " in " + page, m.find());
        return Long.parseLong(m.group(1));
    }

    @Test
    public void statsPageShowsAndResetsCounts() throws Exception {
        Visitor a;
        String page;
        String[] names = {"current", "total", "peak", "minLifeTime", "maxLifeTime", "avgLifeTime"};

        start(null);
        a = new Visitor();
        a.get("/index.jsp");
        new Visitor().get("/index.jsp");
        new Visitor().get("/index.jsp");
        // without reset=true nothing is reset; the visitor turned away counts in total and peak
        page = a.get("/stats.jsp");
        assertEquals(2L, stat(page, "current"));
        assertEquals(3L, stat(page, "total"));
        assertEquals(3L, stat(page, "peak"));
        page = a.get("/stats.jsp?reset=true");
        // Each of the six counters reads zero right after a reset.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], 0L, stat(page, names[i]));
        new Visitor().get("/index.jsp");
        page = a.get("/stats.jsp?reset=false");
        assertEquals(1L, stat(page, "current"));
        assertEquals(1L, stat(page, "total"));
    }

    @Test
    public void statsPageShowsLifetimesOfClosedSessions() throws Exception {
        Visitor[] v = new Visitor[4];
        String page;
        long min, max;

        start(null);
        // four sessions opened on the excluded page, none admitted yet; v[1] opens before v[0]
        for (int i = v.length - 1; i >= 0; i--) {
          v[i] = new Visitor();
          v[i].get("/stats.jsp");
        }
        // v[0] is turned away at once, so its session closes with a lifetime near zero.
        assertTrue(v[0].get("/index.jsp").contains(BUSY));
        // The wait gives v[1]'s session at least three seconds of life before it is turned away.
        Thread.sleep(3000);
        assertTrue(v[1].get("/index.jsp").contains(BUSY));
        page = v[2].get("/stats.jsp");
        min = stat(page, "minLifeTime");
        max = stat(page, "maxLifeTime");
        // Lifetimes are whole seconds: v[1] sets a max of at least 3, and v[0] a min at least 3
        // below it.
        assertTrue(page, max >= 3L && min <= max - 3L);
        // Only the two closed sessions enter the mean, so lifetimes of 0 and 3 give 1.
        assertEquals(page, (min + max) / 2L, stat(page, "avgLifeTime"));
    }

    /** One visitor: its own cookie store, holding the session cookie. */
    private class Visitor {
        String cookie;
        int status;
        String location;

        String get(String path) throws Exception {
            HttpURLConnection c;
            String s;
            Scanner sc;

            c = (HttpURLConnection)new URL(base + path).openConnection();
            // Redirects are not followed, so a 302 and its Location header stay visible to the
            // test.
            c.setInstanceFollowRedirects(false);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            status = c.getResponseCode();
            location = c.getHeaderField("Location");
            s = c.getHeaderField("Set-Cookie");
            // Only the name=value pair before the first ';' is kept, and it is sent on every later
            // call until a new cookie arrives.
            if (s != null) cookie = s.split(";")[0];
            // The \A delimiter makes the whole body one token; an empty body has no token and
            // yields an empty string.
            sc = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            return sc.hasNext() ? sc.next() : "";
        }
    }
}
