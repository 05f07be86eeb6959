/*
 * Runs the MIDlet's internet search against stubs/AbbreviationsSite.java, which is started once
 * per class as a child JVM on a free loopback port and set up as this JVM's HTTP proxy. Each test
 * reaches the internet form through a store miss and presses Search Internet. It then checks the
 * screen that follows and the request line the site printed, read in order from siteLog. The proxy
 * system properties are JVM-wide, so the test that points them elsewhere must put sitePort back
 * before the next test runs.
 */
package cyleza.abbreviation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The internet search, with the web site's stand-in in stubs/ reached as the JVM's HTTP proxy. */
public class InternetSearchTest {
    /**
     * Child JVM running the site, destroyed once after all tests.
     */
    private static Process site;
    /**
     * Holds the site's merged output: first its listening line, then one line per request.
     * readLine blocks until the next line arrives.
     */
    private static BufferedReader siteLog;
    private static String sitePort;
    private final Phone phone = new Phone();

    @BeforeClass
    public static void startSite() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed at once so the
        // child can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The source path is relative, so the tests must run from the project root. Merging stderr
        // means a startup error is read in place of the expected line below.
        site = new ProcessBuilder(java, "stubs" + File.separator + "AbbreviationsSite.java", String.valueOf(port))
            .redirectErrorStream(true).start();
        siteLog = new BufferedReader(new InputStreamReader(site.getInputStream(), "UTF-8"));
        // Blocks until the child has bound the port, so no test sends a request before the site
        // listens.
        assertEquals("listening on " + port, siteLog.readLine());
        // Plain HTTP from this JVM now goes to the site as a proxy, which is why its request lines
        // carry the full URL asked for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        sitePort = String.valueOf(port);
        System.setProperty("http.proxyPort", sitePort);
    }

    @AfterClass
    public static void stopSite() {
        site.destroy();
    }

    /** Misses in the store, then opens the internet form with that term prefilled. */
    private Form internetForm(String term) throws Exception {
        phone.search(term);
        // The miss first shows an Info alert, then returns to the search form, whose keys now
        // include Search Internet.
        phone.waitFor("Info");
        phone.waitFor("SEARCH ABBREVIATION");
        phone.press("Search Internet");
        return (Form) phone.waitFor("SEARCH ABBREVIATION ON INTERNET");
    }

    @Test
    public void foundAbbreviationOpensAddNewWhoseAddToListAsksForPurchase() throws Exception {
        Form form = internetForm("u.s.c.");
        assertEquals("u.s.c.", ((TextField) form.get(0)).getString());
        phone.press("Search Internet");
        Form found = (Form) phone.waitFor("ADD NEW ABBREVIATION");
        // The term goes out upper-cased with each dot percent-encoded, and the trailing & shows
        // that more parameters follow.
        assertTrue(siteLog.readLine().startsWith("GET http://www.abbreviations.com/bs.aspx?st=U%2ES%2EC%2E&"));
        assertEquals("U.S.C.", ((TextField) found.get(0)).getString());
        assertEquals("United States Code", ((TextField) found.get(1)).getString());

        phone.press("Add To List");
        // Adding a found abbreviation gives the same purchase notice as ADD NEW in the menu.
        assertTrue(((Alert) phone.waitFor("INFORMATION")).getString().startsWith("Please purchase Full Version"));
    }

    @Test
    public void unknownOrEmptyTermsAreWarned() throws Exception {
        Form form = internetForm("qqq");
        phone.press("Search Internet");
        assertEquals("No Abbreviation Found,Search in another Catagory!", ((Alert) phone.waitFor("WARNING")).getString());
        // The request is logged before the warning can appear, so the line is already waiting
        // here.
        assertTrue(siteLog.readLine().contains("st=QQQ&"));

        // The alert's Done key returns to the form.
        phone.display.setCurrent(form);
        // setCurrent takes effect a moment later, so the test waits before editing the field. A
        // term of blanks alone is treated as empty.
        phone.waitFor("SEARCH ABBREVIATION ON INTERNET");
        ((TextField) form.get(0)).setString("  ");
        phone.press("Search Internet");
        assertEquals("Search Field is Empty!", ((Alert) phone.waitFor("WARNING")).getString());
    }

    @Test
    public void fullWordLongerThanItsFieldIsReportedAsAnError() throws Exception {
        internetForm("ohada");
        phone.press("Search Internet");
        // The test expects the site's answer for this term to end in an error alert instead of the
        // ADD NEW form.
        assertTrue(((Alert) phone.waitFor("Error!")).getString().startsWith("Could not search internet: "));
        assertTrue(siteLog.readLine().contains("st=OHADA&"));
    }

    @Test
    public void searchInternetReturnsWhileTheSiteIsSilent() throws Exception {
        internetForm("fbi");
        // A site that takes the connection and never answers.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Only the port changes; the host stays loopback. This request never reaches siteLog, so
        // later tests still read their own lines.
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        try {
            // Pressing on a separate thread keeps the test going if commandAction blocks, and join
            // bounds the wait to two seconds.
            Thread key = new Thread(() -> {
                try {
                    phone.press("Search Internet");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            key.start();
            key.join(2000);
            assertFalse("the key waits for the site", key.isAlive());
            // INFORMATION is the screen shown while the request is pending.
            phone.waitFor("INFORMATION");
            // Closing the silent site ends the request.
            silent.close();
            phone.waitFor("Error!");
        } finally {
            // Closing again is harmless. The finally block puts the proxy back on the site even
            // when an assertion fails.
            silent.close();
            System.setProperty("http.proxyPort", sitePort);
        }
    }
}
