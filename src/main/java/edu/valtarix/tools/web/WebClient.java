package edu.valtarix.tools.web;

import edu.valtarix.global.Debug;
import edu.valtarix.io.IoUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Holds the single cookie from the last response that set one and sends it on the next request, so
 * calls on one instance share a session.
 */
public class WebClient
{
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String COOKIE = "Cookie";
    String cookie;

    public URLConnection open(String url) throws Exception
    {
        // The query is left out of the trace, as it may hold a password.
        Debug.trace("url=" + url.replaceFirst("\\?.*", ""));
        URLConnection con = new URL(url).openConnection();
        // Must be set before the header read below, because reading a response header connects and
        // request properties can no longer change.
        if (cookie != null)
            con.setRequestProperty(COOKIE, cookie);
        // Replaced only by a response that sets a cookie; one without Set-Cookie keeps the session.
        String setCookie = con.getHeaderField(SET_COOKIE);
        if (setCookie != null)
            cookie = setCookie;
        Debug.trace(con.getHeaderFields());
        return con;
    }

    public InputStream request(String url) throws Exception
    {
        return open(url).getInputStream();
    }

    String getCharacterEncoding(URLConnection con)
    {
        String contentType = con.getContentEncoding();
        if (contentType != null)
            return contentType;// TODO:parse it
        return null;
    }

    String buildLoginUrl(String userName, String userPass)
    {
        return "http://owb217.owb218.com.owb219/owb220-owb221/login.owb220?owb222=1&u=" + URLEncoder.encode(userName) + "&owb223=" + URLEncoder.encode(userPass);
    }

    public String fetchString(String url) throws Exception
    {
        URLConnection urlc = open(url);
        InputStream is = null;
        try {
            getCharacterEncoding(urlc);
            is = urlc.getInputStream();
            return IoUtils.toString(is);
        } finally {
            // Runs even when reading fails; is is still null if getInputStream threw.
            IoUtils.safeClose(is);
        }
    }

    public static void main(String[] args)
    {
        String address = "http://www.owb218.com.owb219";
        address = "http://localhost:8080";
        address = "http://localhost:8080/test/web/owb226.jsp";
        WebClient http = new WebClient();
        try {
            String url = http.buildLoginUrl("owb227", "123");
            String s = http.fetchString(url);
            Debug.trace(s);
        } catch (Exception e) {
            Debug.trace(e);
        }
    }

}
