/*
 * Checks the public suffix lookup against the bundled lists and against a small hand-made list.
 * Labels go in as UTF-8 byte arrays, and the third argument of binarySearch is the index of the
 * first label to match, so index 1 on "example","com" looks up "com" alone.
 */
package c.e0.k;

import static c.e0.k.PublicSuffixDatabase.binarySearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PublicSuffixDatabaseTest {

    static byte[][] labels(String... labels) {
        byte[][] bytes = new byte[labels.length][];
        for (int i = 0; i < labels.length; i++) {
            bytes[i] = labels[i].getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    @Test
    public void bundledListLoadsAndFindsTheMatchingRule() throws Exception {
        PublicSuffixDatabase list = new PublicSuffixDatabase();
        list.readTheList();
        // A latch count of zero shows that readTheList had finished loading both lists by the time
        // it returned.
        assertEquals(0, list.readCompleteLatch.getCount());

        assertEquals("co.uk", binarySearch(list.publicSuffixListBytes, labels("co", "uk"), 0));
        assertEquals("com", binarySearch(list.publicSuffixListBytes, labels("example", "com"), 1));
        // The wildcard rule is found through a literal "*" label, not by matching any label.
        assertEquals("*.ck", binarySearch(list.publicSuffixListBytes, labels("*", "ck"), 0));
        assertNull(binarySearch(list.publicSuffixListBytes, labels("example", "org"), 0));
        assertEquals("www.ck", binarySearch(list.publicSuffixExceptionListBytes, labels("www", "ck"), 0));
        // The exception list holds only exceptions, so the ordinary rule "co.uk" is absent from
        // it.
        assertNull(binarySearch(list.publicSuffixExceptionListBytes, labels("co", "uk"), 0));
    }

    @Test
    public void searchTellsARuleFromTheRulesItPrefixes() {
        // Sorted rules separated by newlines, where "co" prefixes "co.uk", which prefixes
        // "co.uk.x". The search must therefore compare whole rules up to the newline, and "co.u"
        // matches none of them.
        byte[] rules = "co\nco.uk\nco.uk.x\nuk\n".getBytes(StandardCharsets.UTF_8);
        assertEquals("co.uk", binarySearch(rules, labels("co", "uk"), 0));
        assertEquals("co", binarySearch(rules, labels("co"), 0));
        assertEquals("co.uk.x", binarySearch(rules, labels("co", "uk", "x"), 0));
        assertNull(binarySearch(rules, labels("co", "u"), 0));
    }
}
