/*
 * Signs in through WebClient to a local LoginSite server, reached by pointing the JVM proxy
 * properties at the site's port. An unauthenticated fetch must fail with 401, the login must not
 * print the owb223 parameter on System.out, and later fetches must still carry the session. The
 * finally block clears the proxy properties and stops the server whatever the outcome.
 */
package edu.valtarix.tools.web;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;
import web.LoginSite;

public class WebClientTest extends TestCase {

    public void testLogsInThroughTheProxyAndKeepsTheSession() throws Exception {
        // Port 0 lets the system pick a free port; getPort then reads the one chosen.
        LoginSite site = LoginSite.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
        try {
            WebClient client = new WebClient();
            try {
                client.fetchString("http://owb217.owb218.com.owb219/owb220-owb221/index.owb220");
                fail("not signed in");
            } catch (java.io.IOException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("401"));
            }
            PrintStream out = System.out;
            ByteArrayOutputStream trace = new ByteArrayOutputStream();
            // Captures what WebClient prints during login so the trace can be searched afterwards,
            // restoring System.out in the finally block.
            System.setOut(new PrintStream(trace));
            String page;
            try {
                page = client.fetchString(client.buildLoginUrl("owb227", "123"));
            } finally {
                System.setOut(out);
            }
            assertTrue(page, page.contains("Signed in: owb227"));
            assertFalse(trace.toString(), trace.toString().contains("owb223="));
            // the session outlasts responses that set no cookie
            for (int i = 0; i < 2; i++) {
                page = client.fetchString("http://owb217.owb218.com.owb219/owb220-owb221/index.owb220");
                assertTrue(page, page.contains("Session of owb227"));
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            site.stop();
        }
    }
}
