/*
 * Tests how a query document is read, written and searched with text. The round-trip test loads
 * the example document and checks a few portfolios, a contract and a tag. It then exports the
 * query, loads the export and compares the two loads through describe. Finally it exports the
 * second load and requires both files to be identical byte for byte. The second test expects load
 * to throw IOException for each malformed document and for a missing file. The third test runs
 * isValid and matches with plain and quoted terms.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Finds the example document next to this class on the test class path and returns its file
     * path. WorkingTimeTest uses it too. new File(URI) accepts only file URIs, so the document has
     * to be a plain file and not an entry inside a jar.
     */
    static String example() throws Exception {
        return new File(QueryTest.class.getResource("example.xml").toURI()).getPath();
    }

    @Test
    public void documentReadExportedAndReadAgainGivesTheSamePortfolios() throws Exception {
        Query first = Query.load(example());
        Portfolio deck = first.getPortfolioById(101);
        assertEquals("Bridge deck", deck.getName());
        assertEquals(5, ((Rating) deck.getValue(25)).getValue());
        // Arrays.asList equality depends on order, so this checks the order of the detail ids as
        // well as which ids are present.
        assertEquals(Arrays.asList(102, 100), deck.getDetailIds());
        ListEntry link = (ListEntry) ((DetailList) deck.getValue(9)).getEntries().iterator().next();
        // assertSame and not assertEquals: the link has to point to the same portfolio object that
        // the query holds.
        assertSame(first.getPortfolioById(102), link.getPortfolio());
        Contract contract = (Contract) first.getContracts().iterator().next();
        assertSame(deck, contract.getPortfolio());
        // Both the contract's portfolio and its group have to be the query's own objects: the deck
        // and the first tag.
        assertSame(first.getTags().getFirst(), contract.getGroup());

        File once = tmp.newFile("once.xml");
        File twice = tmp.newFile("twice.xml");
        first.export(once.getPath());
        Query second = Query.load(once.getPath());
        // Compares the text descriptions of the two loads, so any value the export drops or
        // changes shows up as a difference in the strings.
        assertEquals(describe(first), describe(second));
        second.export(twice.getPath());
        // Exporting the reloaded query has to give exactly the same bytes as the first export, so
        // repeated writes produce stable output.
        assertArrayEquals(Files.readAllBytes(once.toPath()), Files.readAllBytes(twice.toPath()));
    }

    /** what the query gives its callers, as text */
    private static String describe(Query q) {
        // Writes one part for the query's flags, excluded ids, labels and info, then one line per
        // portfolio and one line per contract. Both queries go through the same getters in the
        // same order, so equal content gives equal text.
        StringBuilder sb = new StringBuilder();
        sb.append(q.isDisabled()).append(q.getExcludedIds()).append(q.getLabels())
                .append(q.getInfo().isSet()).append(q.getInfo().getDate()).append(q.getInfo().getLabel());
        for (Object o : q.getPortfolios()) {
            Portfolio p = (Portfolio) o;
            sb.append('\n').append(p.isActive()).append(p.getDetailIds()).append(p.getReport().summaryText());
            for (Object e : p.getReport().getEntries()) {
                sb.append(((Entry) e).getLabel()).append(((Entry) e).isSelectable());
            }
            // Reads fields 0 to 199 of every portfolio. A document with a value in field 200 is
            // one of the inputs the next test expects load to reject.
            for (int f = 0; f < 200; f++) {
                Object v = p.getValue(f);
                // Model values are turned into their content by hand: Quality and Rating as a
                // prefixed number, Amount as its amount and frequency, and DetailList as its
                // linked portfolio ids. This way the comparison does not depend on how those
                // classes print themselves.
                if (v instanceof Quality) {
                    v = "q" + ((Quality) v).getValue();
                } else if (v instanceof Rating) {
                    v = "r" + ((Rating) v).getValue();
                } else if (v instanceof Amount) {
                    v = ((Amount) v).getAmount() + " " + ((Amount) v).frequency;
                } else if (v instanceof DetailList) {
                    StringBuilder ids = new StringBuilder();
                    for (Iterator ii = ((DetailList) v).getEntries().iterator(); ii.hasNext();) {
                        ids.append(((ListEntry) ii.next()).getPortfolio().getId()).append(' ');
                    }
                    v = ids;
                }
                sb.append('|').append(v);
            }
        }
        for (Object o : q.getContracts()) {
            Contract c = (Contract) o;
            sb.append('\n').append(c.getPortfolio().getId()).append(c.getGroup().getId()).append(c.getStart())
                    .append(c.getEnd()).append(c.getPercent()).append(c.getFrequency())
                    .append(c.getTarget().getAmount()).append(c.getTarget().frequency);
        }
        return sb.toString();
    }

    @Test
    public void unreadableDocumentsReportIOException() throws Exception {
        String[] bad = {
            "<query><portfolio>",
            "<list/>",
            "<query><portfolio><value field=\"180\">3</value></portfolio></query>",
            "<query><portfolio><value field=\"2\">Monday</value></portfolio></query>",
            "<query><portfolio><value field=\"9\">5</value></portfolio></query>",
            "<query><portfolio><value field=\"200\">1</value></portfolio></query>",
            "<query><portfolio/><portfolio/></query>",
            "<query><tag id=\"1\"><schedule days=\"1\" start=\"17:00\" end=\"09:00\"/></tag></query>",
        };
        // The loop runs one step past the array. On that last step no file is written, so load
        // gets a path that does not exist and must also throw IOException.
        for (int i = 0; i <= bad.length; i++) {
            File file = new File(tmp.getRoot(), i + ".xml");
            if (i < bad.length) {
                Files.write(file.toPath(), bad[i].getBytes("UTF-8"));
            }
            try {
                Query.load(file.getPath());
                // Getting here means load accepted the input. The failure message names the
                // document that got through.
                fail("read " + (i < bad.length ? bad[i] : "a missing file"));
            } catch (java.io.IOException expected) {
            }
        }
    }

    @Test
    public void textFilterNeedsEachTermInTheNameOrALabelIgnoringCase() throws Exception {
        Query q = Query.load(example());
        Portfolio deck = q.getPortfolioById(101);
        // A double-quoted phrase counts as a single term next to the plain word.
        assertTrue(q.isValid("deck \"bridge deck\""));
        // isValid rejects null, blank text, an unclosed quote and an empty quoted phrase.
        for (String malformed : new String[] {null, "", "  ", "\"open", "deck \"\""}) {
            assertFalse(malformed, q.isValid(malformed));
        }
        // Matching ignores case, so BRIDGE finds the name Bridge deck.
        assertTrue(q.matches(deck, "BRIDGE"));
        // Each term is matched on its own, so deck and Steel each only need to be found somewhere
        // in the name or the labels.
        assertTrue(q.matches(deck, "deck Steel"));
        assertTrue(q.matches(deck, "\"bridge deck\""));
        // paint is found in neither the name nor a label, so the whole filter fails even though
        // deck matches.
        assertFalse(q.matches(deck, "deck paint"));
        // A quoted phrase only matches with its words in that order.
        assertFalse(q.matches(deck, "\"deck bridge\""));
        // Unlike isValid, matches throws IllegalArgumentException for an unclosed quote instead of
        // returning false.
        try {
            q.matches(deck, "\"open");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
