/*
 * Checks the helpers under the store jobs directly, with no emulator. It covers RecordCodec's
 * fixed-width layout, prefix matching in AbbreviationFilter, ordering in AbbreviationComparator,
 * and MobiAbbree.Split.
 */
package cyleza.abbreviation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordComparator;

import org.junit.Test;

/** The rules that the store-backed jobs rest on. */
public class RulesTest {
    /**
     * 63 characters, three more than the full-word column holds.
     */
    private static final String SIXTY_THREE = "Federal Rules of Civil Procedure and the Federal Rules of Evid.";

    @Test
    public void recordCodecKeepsTwentyAndSixtyColumnsCutAtEighty() {
        byte[] record = RecordCodec.encode("FRCP", SIXTY_THREE);
        // 20 abbreviation columns plus 60 full-word columns give 80 bytes, whatever the input
        // length.
        assertEquals(80, record.length);
        assertEquals("FRCP", RecordCodec.getAbbreviation(record));
        assertEquals(SIXTY_THREE.substring(0, 60), RecordCodec.getFullWord(record));
        // The abbreviation is space-padded to 20 bytes, so the full word starts at byte 20, and 27
        // bytes take in its first 7 letters.
        assertEquals("FRCP                Federal", new String(record, 0, 27));

        // Short values come back without their padding.
        record = RecordCodec.encode("AG", "Attorney General");
        assertEquals("AG", RecordCodec.getAbbreviation(record));
        assertEquals("Attorney General", RecordCodec.getFullWord(record));

        // One byte a character, so accented letters keep the columns.
        String european = "Convention europ\u00e9enne des droits de l'homme et des libert\u00e9s fondamentales";
        record = RecordCodec.encode("CEDH", european);
        assertEquals(80, record.length);
        // The first 60 characters end in a blank, which getFullWord drops, so the expected value
        // is trimmed too.
        assertEquals(european.substring(0, 60).trim(), RecordCodec.getFullWord(record));
    }

    @Test
    public void filterMatchesBothPrefixesWhateverTheCase() {
        byte[] record = RecordCodec.encode("FRCrP", "Federal Rules of Criminal Procedure");
        // Both prefixes must match, ignoring case, and an empty prefix matches anything.
        assertTrue(new AbbreviationFilter("frc", "FEDERAL rules").matches(record));
        assertTrue(new AbbreviationFilter("", "").matches(record));
        // rcp occurs inside FRCrP but not at its start, and Rules occurs in the full word but not
        // at its start.
        assertFalse(new AbbreviationFilter("rcp", "").matches(record));
        assertFalse(new AbbreviationFilter("fr", "Rules").matches(record));
    }

    @Test
    public void comparatorOrdersByTheModeAndFallsBackToFullWord() {
        byte[] aba = RecordCodec.encode("ABA", "American Bar Association");
        byte[] adr = RecordCodec.encode("adr", "Alternative Dispute Resolution");
        // By abbreviation, ABA precedes adr ignoring case. By full word, American follows
        // Alternative.
        assertEquals(RecordComparator.PRECEDES, new AbbreviationComparator(DatabaseBuilder.SORT_BY_ABBREVIATION).compare(aba, adr));
        assertEquals(RecordComparator.FOLLOWS, new AbbreviationComparator(DatabaseBuilder.SORT_BY_FULLWORD).compare(aba, adr));
        // An unlisted mode such as 0 orders by full word.
        assertEquals(RecordComparator.FOLLOWS, new AbbreviationComparator(0).compare(aba, adr));
        // Abbreviations that are equal in any case are equivalent, whatever their full words.
        assertEquals(RecordComparator.EQUIVALENT,
            new AbbreviationComparator(DatabaseBuilder.SORT_BY_ABBREVIATION).compare(aba, RecordCodec.encode("aba", "Other")));
    }

    @Test
    public void splitDropsEmptyPieces() {
        // Leading, doubled and trailing separators leave no empty pieces, while the spaces around
        // a separator are kept.
        assertArrayEquals(new String[] {"CJ", "Chief Justice", "DA"}, MobiAbbree.Split("_CJ__Chief Justice_DA_", "_"));
        assertArrayEquals(new String[] {"CJ ", " Chief Justice"}, MobiAbbree.Split("CJ : Chief Justice", ":"));
    }
}
