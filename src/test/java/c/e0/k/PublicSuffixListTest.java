package c.e0.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PublicSuffixListTest {

    static byte[][] labels(String... labels) {
        byte[][] bytes = new byte[labels.length][];
        for (int i = 0; i < labels.length; i++) {
            bytes[i] = labels[i].getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    @Test
    public void bundledListLoadsAndFindsTheMatchingRule() throws Exception {
        a_2 list = new a_2();
        list.b();
        assertEquals(0, list.b.getCount());

        assertEquals("co.uk", a_2.a(list.c_4, labels("co", "uk"), 0));
        assertEquals("com", a_2.a(list.c_4, labels("example", "com"), 1));
        assertEquals("*.ck", a_2.a(list.c_4, labels("*", "ck"), 0));
        assertNull(a_2.a(list.c_4, labels("example", "org"), 0));
        assertEquals("www.ck", a_2.a(list.d_4, labels("www", "ck"), 0));
        assertNull(a_2.a(list.d_4, labels("co", "uk"), 0));
    }

    @Test
    public void searchTellsARuleFromTheRulesItPrefixes() {
        byte[] rules = "co\nco.uk\nco.uk.x\nuk\n".getBytes(StandardCharsets.UTF_8);
        assertEquals("co.uk", a_2.a(rules, labels("co", "uk"), 0));
        assertEquals("co", a_2.a(rules, labels("co"), 0));
        assertEquals("co.uk.x", a_2.a(rules, labels("co", "uk", "x"), 0));
        assertNull(a_2.a(rules, labels("co", "u"), 0));
    }
}
