/*
 * Drives MobiAbbree through its menu jobs in MicroEmulator with an in-memory record store. Each
 * test runs on a fresh start that installs the law list into the dblaw store behind a progress
 * gauge. Expected counts come from lawPairs, which counts the abbreviation and full-word pairs in
 * /db/law.txt. Most tests first wait for the install to finish through Phone.mainPage or
 * Phone.choose, whose indexes follow the menu order checked in mainPageOpensTheMenu.
 */
package cyleza.abbreviation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The store-backed jobs, each run on a first start of the MIDlet in MicroEmulator. */
public class MobiAbbreeTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own MIDlet.
     */
    private final Phone phone = new Phone();

    /**
     * The resource alternates abbreviation and full word, joined by _. The \A delimiter reads it
     * whole as one token, and Split drops empty pieces. Halving the piece count gives the pairs;
     * for example, "_CJ__Chief Justice_" gives 2 pieces and 1 pair.
     */
    private static int lawPairs() {
        InputStream in = MobiAbbree.class.getResourceAsStream("/db/law.txt");
        try (Scanner scanner = new Scanner(in, "US-ASCII").useDelimiter("\\A")) {
            return MobiAbbree.Split(scanner.next(), "_").length / 2;
        }
    }

    /**
     * Copies the visible strings of an lcdui List in display order.
     */
    private static String[] entries(List list) {
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        return entries;
    }

    @Test
    public void firstStartInstallsTheLawListThenOffersExitAndMainPage() throws Exception {
        phone.installGauge();
        // While the install runs, the splash offers only Stop.
        assertEquals(Arrays.asList("Stop"), Phone.labels(phone.display.getCurrent()));
        // The test expects every record to be written already when the splash first appears.
        assertEquals(lawPairs(), Phone.store().getNumRecords());

        Gauge gauge = phone.installedGauge();
        assertEquals("Installation Complete!", gauge.getLabel());
        // A finished gauge stands at its maximum.
        assertEquals(gauge.getMaxValue(), gauge.getValue());
        assertEquals(Arrays.asList("Exit", "Main Page"), Phone.labels(phone.display.getCurrent()));
    }

    @Test
    public void stopCancelsTheGaugeAndOffersExitWithTheRecordsWritten() throws Exception {
        Gauge gauge = phone.installGauge();
        phone.press("Stop");
        // Gives the install time to see the cancel before the label is read.
        Thread.sleep(2500);
        assertEquals("Download Cancelled!", gauge.getLabel());
        assertTrue(gauge.getValue() < gauge.getMaxValue());
        assertEquals(Arrays.asList("Exit"), Phone.labels(phone.display.getCurrent()));
        // Cancelling keeps what was written, so the count still equals the full list.
        assertEquals(lawPairs(), Phone.store().getNumRecords());
    }

    @Test
    public void mainPageOpensTheMenu() throws Exception {
        // The Phone.choose indexes rely on this order: 0 search, 1 add new, 2 list, 3 information.
        assertArrayEquals(new String[] {"SEARCH", "ADD NEW", "LIST OF ABBREVIATION", "INFORMATION"}, entries(phone.mainPage()));
    }

    @Test
    public void searchListsPrefixMatchesInFullWordOrder() throws Exception {
        phone.search("a");
        // The prefix "a" matches abbreviations starting with a or A, ordered by full word. ADR
        // precedes ABA because Alternative sorts before American.
        assertArrayEquals(new String[] {"ADR : Alternative Dispute Resolution", "ABA : American Bar Association",
            "A.L.R. : American Law Reports", "ADA : Americans with Disabilities Act",
            "AEDPA : Antiterrorism and Effective Death Penalty Act", "AG : Attorney General"},
            entries((List) phone.waitFor("SEARCH RESULT")));
    }

    @Test
    public void searchWithNoMatchOffersTheInternetUntilBack() throws Exception {
        Form form = phone.search("zz");
        assertEquals("No Abbreviation found,Search over internet!", ((Alert) phone.waitFor("Info")).getString());
        phone.waitFor("SEARCH ABBREVIATION");
        // The failed search swaps the form's keys to Back and Search Internet. Back then restores
        // Search on the same form.
        assertEquals(Arrays.asList("Back", "Search Internet"), Phone.labels(form));

        phone.press("Back");
        phone.waitFor("MENU TRAIL VERSION");
        assertEquals(Arrays.asList("Back", "Search"), Phone.labels(form));
    }

    @Test
    public void listShowsEveryRecordInFullWordOrder() throws Exception {
        phone.choose(2);
        String[] entries = entries((List) phone.waitFor("LIST OF ABBREVIATIONS"));
        assertEquals(lawPairs(), entries.length);
        for (int i = 1; i < entries.length; i++) {
            // Compares the text from " : " onward, lower-cased, so neighbouring entries must be in
            // case-insensitive full-word order. The shared " : " prefix does not change the
            // result.
            String before = entries[i - 1].substring(entries[i - 1].indexOf(" : ")).toLowerCase();
            assertTrue(entries[i - 1] + " before " + entries[i], before.compareTo(entries[i].substring(entries[i].indexOf(" : ")).toLowerCase()) <= 0);
        }
    }

    @Test
    public void editSavesTheChosenRecordToTheStore() throws Exception {
        // A record whose abbreviation and full word both start with the chosen entry's.
        byte[] longer = RecordCodec.encode("CJ", "Chief Justice of the United States");
        // The extra CJ record means the search returns two Chief Justice entries, so the edit must
        // write to the chosen one. The shorter "Chief Justice" sorts first and is index 0.
        Phone.store().addRecord(longer, 0, longer.length);
        phone.search("cj");
        ((List) phone.waitFor("SEARCH RESULT")).setSelectedIndex(0, true);
        phone.press("Edit");
        Form edit = (Form) phone.waitFor("EDIT RECORD");
        // The edit form holds only the abbreviation and full-word fields.
        assertEquals(2, edit.size());
        assertEquals("CJ", ((TextField) edit.get(0)).getString());
        assertEquals("Chief Justice", ((TextField) edit.get(1)).getString());
        ((TextField) edit.get(1)).setString("Chief Justice of a State Court");
        phone.press("Save");
        assertEquals("Record edited", ((Alert) phone.waitFor("Info")).getString());

        // An empty full-word prefix matches every full word, so this selects each record whose
        // abbreviation starts with cj in any case. A null comparator leaves the order unspecified,
        // hence the sort.
        RecordEnumeration records = Phone.store().enumerateRecords(new AbbreviationFilter("cj", ""), null, false);
        String[] fullWords = new String[records.numRecords()];
        for (int i = 0; i < fullWords.length; i++) {
            fullWords[i] = RecordCodec.getFullWord(records.nextRecord());
        }
        Arrays.sort(fullWords);
        // The edited record now holds the new full word, the added record is untouched, and Corpus
        // Juris Secundum is the law-list record whose abbreviation also starts with CJ.
        assertArrayEquals(new String[] {"Chief Justice of a State Court", "Chief Justice of the United States", "Corpus Juris Secundum"}, fullWords);
    }

    @Test
    public void informationShowsTheRecordCount() throws Exception {
        phone.choose(3);
        Form details = (Form) phone.waitFor("SOFTWARE DETAIL");
        // The first item shows the record count, which equals the law list's pairs.
        assertEquals(String.valueOf(lawPairs()), ((StringItem) details.get(0)).getText());
    }

    @Test
    public void addNewShowsThePurchaseNotice() throws Exception {
        phone.choose(1);
        // ADD NEW at index 1 opens the purchase notice.
        assertTrue(((Alert) phone.waitFor("INFORMATION")).getString().startsWith("Please purchase Full Version"));
    }

    @Test
    public void exitClosesTheStoreAndEndsTheMidlet() throws Exception {
        phone.mainPage();
        // Taken before Exit, because afterwards the same instance must refuse use, which shows the
        // MIDlet closed the store.
        RecordStore store = Phone.store();
        phone.press("Exit");
        // The bridge no longer reports this MIDlet as current once it has ended.
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
        try {
            store.getNumRecords();
            fail("store still open");
        } catch (RecordStoreNotOpenException expected) {
        }
    }
}
