/*
 * Loads a query XML document into portfolios, tags, contracts, excluded field numbers and header
 * flags, answers lookups and text filters over them, and writes them back out. load parses the
 * file with SAXBuilder and hands the root to read, which builds the sections in a fixed order.
 * Tags go into a local id map first, then portfolios, whose link ids are only collected. The
 * collected links and the contracts are resolved last, against portfoliosById, once every
 * portfolio is in it. The checks in reading throw IllegalArgumentException, which load rewraps as
 * an IOException naming the file; export walks the same lists in the same order.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The loaded data set, read from and written to one XML document:
 * <pre>
 * &lt;query disabled="false"&gt;                       (font: written by export, not read)
 *   &lt;info set="true" date="1" label="..."/&gt;      (optional)
 *   &lt;excluded&gt;12&lt;/excluded&gt;                      (a field number; any count)
 *   &lt;tag id="1" name="..."&gt;&lt;schedule days="1 2 3 4 5" start="09:00" end="17:00"/&gt;&lt;/tag&gt;
 *   &lt;portfolio active="true"&gt;
 *     &lt;value field="181"&gt;7&lt;/value&gt;                (field 181 is the id, unique)
 *     &lt;value field="12" frequency="WEEKLY"&gt;40&lt;/value&gt;   (a duration)
 *     &lt;label&gt;...&lt;/label&gt; &lt;summary&gt;...&lt;/summary&gt; &lt;entry label="..." selectable="true"/&gt;
 *   &lt;/portfolio&gt;
 *   &lt;contract portfolio="7" tag="1" start="2024-01-01T00:00:00" end="..." percent="50" frequency="WEEKLY"&gt;
 *     &lt;target frequency="TOTAL"&gt;400&lt;/target&gt;&lt;/contract&gt;
 * &lt;/query&gt;
 * </pre>
 * A value is written as its field's FieldType reads it: text, a number,
 * true/false, a date yyyy-MM-dd'T'HH:mm:ss (or yyyy-MM-dd), a rating 0..7,
 * a quality 0..2, an amount with its frequency, or the ids of linked
 * portfolios separated by spaces. Schedule days are ISO numbers, 1 Monday to 7 Sunday.
 */
public class Query {

    /**
     * Both patterns are parsed and formatted by SimpleDateFormat in the JVM's default time zone,
     * so a written date reads back to the same instant under the same zone; export always writes
     * DATE_TIME.
     */
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /** the name of the font the program shows its text in */
    private static String fontName = null;

    /**
     * portfoliosById indexes these same objects by field 181; add keeps the list and the map in
     * step.
     */
    private final LinkedList portfolios = new LinkedList();
    private final HashMap portfoliosById = new HashMap();
    private final LinkedList tags = new LinkedList();
    private final LinkedList contracts = new LinkedList();
    /**
     * Integer field numbers, each range-checked when read; repeats are kept as given.
     */
    private final ArrayList excludedIds = new ArrayList();
    /**
     * Stands when the document has no info element; export writes it regardless.
     */
    private QueryInfo info = new QueryInfo(false, 0, "");
    private boolean disabled = false;

    /**
     * Instances come only from load, so every Query has passed read's checks.
     */
    private Query() {
    }

    /**
     * Static, so the name applies to every query exported afterwards, not to one instance.
     */
    public static void setFontName(String name) {
        fontName = name;
    }

    /** @return a new list of the portfolios, in document order */
    public LinkedList getPortfolios() {
        // A copy, so callers may change it without touching the query's own order.
        return new LinkedList(portfolios);
    }

    /** @return a new list of the tags, in document order */
    public LinkedList getTags() {
        return new LinkedList(tags);
    }

    /** @return the portfolios' labels (String), each once, in document order */
    public Collection getLabels() {
        // LinkedHashSet drops repeats but keeps first positions, e.g. labels [a, b] then [b, c]
        // give [a, b, c].
        LinkedHashSet labels = new LinkedHashSet();
        Iterator ii = portfolios.iterator();
        while (ii.hasNext()) {
            labels.addAll(((Portfolio) ii.next()).labels);
        }
        return new ArrayList(labels);
    }

    /** @return the portfolio whose field 181 is id, null when there is none */
    public Portfolio getPortfolioById(Integer id) {
        // A portfolio without field 181 is stored under 0, since getId reads the missing integer
        // as 0.
        return (Portfolio) portfoliosById.get(id);
    }

    public Collection getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    /** @return a new list of the field numbers (Integer) the query excludes from the columns */
    public ArrayList getExcludedIds() {
        return new ArrayList(excludedIds);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public QueryInfo getInfo() {
        return info;
    }

    /**
     * A text filter is well-formed when it holds at least one term: a word,
     * or a phrase in double quotes; quotes come in pairs and hold text.
     */
    public boolean isValid(String q) {
        // terms returns null for every malformed or empty filter, so a non-null result is the
        // whole test.
        return null != terms(q);
    }

    /**
     * @return whether each term of the filter q occurs, ignoring case, in
     *         the portfolio's name or in one of its labels
     * @throws IllegalArgumentException when q is not well-formed
     */
    public boolean matches(Portfolio p, String q) {
        List terms = terms(q);
        if (null == terms) {
            throw new IllegalArgumentException("not a well-formed filter: " + q);
        }
        ArrayList texts = new ArrayList();
        // A missing name is matched as empty text so labels can still satisfy a term.
        texts.add(null == p.getName() ? "" : p.getName());
        texts.addAll(p.labels);
        Iterator ii = terms.iterator();
        while (ii.hasNext()) {
            String term = (String) ii.next();
            boolean found = false;
            Iterator jj = texts.iterator();
            while (!found && jj.hasNext()) {
                // Terms are already lower case from terms(), so only the text is lowered; matching
                // is by substring, e.g. "port" matches a label "Airport".
                found = ((String) jj.next()).toLowerCase(Locale.ROOT).contains(term);
            }
            if (!found) {
                // One term found in none of the texts rejects the portfolio; terms need not share
                // a text.
                return false;
            }
        }
        return true;
    }

    /** @return the lower-case terms of q, null when q is not well-formed */
    private static List terms(String q) {
        if (null == q) {
            return null;
        }
        // The limit -1 keeps trailing empty pieces, so a final quote still counts: a "b c" d gives
        // pieces "a ", "b c", " d".
        String[] parts = q.toLowerCase(Locale.ROOT).split("\"", -1);
        // n quotes give n+1 pieces, so an even piece count means an unpaired quote, e.g. "x (one
        // leading quote) gives "", "x" and is rejected.
        if (parts.length % 2 == 0) {
            return null;
        }
        ArrayList terms = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Odd pieces lie between a pair of quotes and become one phrase term; an empty or
            // blank pair is rejected.
            if (i % 2 == 1) {
                if (part.length() == 0) {
                    return null;
                }
                terms.add(part);
            } else if (part.length() > 0) {
                // Pieces outside quotes split into words on whitespace; the trim above keeps split
                // from yielding a leading empty word.
                terms.addAll(Arrays.asList(part.split("\\s+")));
            }
        }
        // An empty or blank filter yields no terms and so counts as malformed.
        return terms.isEmpty() ? null : terms;
    }

    /**
     * Reads a query document.
     * @throws IOException when the file cannot be read or is not a well-formed query document
     */
    public static Query load(String path) throws IOException {
        Document doc;
        try {
            // Parser errors become IOException carrying the path, so callers handle one exception
            // type.
            doc = new SAXBuilder().build(new File(path));
        } catch (JDOMException e) {
            throw new IOException(path + ": " + e.getMessage(), e);
        }
        try {
            // NumberFormatException from the parse calls and the errors of Enum.valueOf, Quality
            // and FieldRegistry are all IllegalArgumentException, so this catch reports those
            // content errors as IOException.
            return read(doc.getRootElement());
        } catch (IllegalArgumentException e) {
            throw new IOException(path + ": " + e.getMessage(), e);
        }
    }

    private static Query read(Element root) {
        if (!"query".equals(root.getName())) {
            throw new IllegalArgumentException("<" + root.getName() + "> is not <query>");
        }
        Query q = new Query();
        // bool accepts only the exact words true and false, so "TRUE" or "yes" fails the load.
        q.disabled = bool(attribute(root, "disabled", "false"));
        Element infoElement = root.getChild("info");
        if (null != infoElement) {
            // A missing date attribute defaults to "0"; a non-numeric one fails in parseInt.
            int date = Integer.parseInt(attribute(infoElement, "date", "0"));
            if (date < 0) {
                throw new IllegalArgumentException("info date " + date + " is negative");
            }
            q.info = new QueryInfo(bool(attribute(infoElement, "set", "false")), date,
                    attribute(infoElement, "label", ""));
        }
        for (Iterator ii = root.getChildren("excluded").iterator(); ii.hasNext();) {
            int field = Integer.parseInt(((Element) ii.next()).getTextTrim());
            // Called only for its range check: it throws for a number outside 0..199.
            FieldRegistry.byIndex(field);
            q.excludedIds.add(Integer.valueOf(field));
        }
        // Tags are looked up by id only while reading contracts, so this map lives just within
        // read.
        HashMap tagsById = new HashMap();
        for (Iterator ii = root.getChildren("tag").iterator(); ii.hasNext();) {
            Element e = (Element) ii.next();
            Tag tag = new Tag(Integer.parseInt(required(e, "id")), e.getAttributeValue("name"),
                    schedule(e.getChild("schedule")));
            // put returns the tag already held under that id, so a non-null result means a
            // repeated id.
            if (null != tagsById.put(Integer.valueOf(tag.getId()), tag)) {
                throw new IllegalArgumentException("tag " + tag.getId() + " is given twice");
            }
            q.tags.add(tag);
        }
        // Each element is {entries list, raw id text}; ids may name portfolios later in the
        // document, so they are resolved only after the loop below has added every portfolio.
        ArrayList links = new ArrayList();
        for (Iterator ii = root.getChildren("portfolio").iterator(); ii.hasNext();) {
            q.add(portfolio((Element) ii.next(), links));
        }
        // Filling each list fills the DetailList built around that same list object in
        // portfolio(Element, List); an unknown id fails in portfolio(String).
        for (Iterator ii = links.iterator(); ii.hasNext();) {
            Object[] link = (Object[]) ii.next();
            String ids = ((String) link[1]).trim();
            if (ids.length() > 0) {
                String[] each = ids.split("\\s+");
                for (int i = 0; i < each.length; i++) {
                    ((List) link[0]).add(new ListEntry(q.portfolio(each[i])));
                }
            }
        }
        for (Iterator ii = root.getChildren("contract").iterator(); ii.hasNext();) {
            Element e = (Element) ii.next();
            // Contracts come after all portfolios, so their ids resolve against the complete map.
            Portfolio p = q.portfolio(required(e, "portfolio"));
            Tag tag = (Tag) tagsById.get(Integer.valueOf(required(e, "tag").trim()));
            if (null == tag) {
                throw new IllegalArgumentException("no tag with id " + e.getAttributeValue("tag"));
            }
            Frequency frequency = Frequency.valueOf(required(e, "frequency"));
            // Only the contract's own frequency is refused as TOTAL; its target may still be given
            // per TOTAL.
            if (frequency == Frequency.TOTAL) {
                throw new IllegalArgumentException("a contract's frequency cannot be TOTAL");
            }
            Element target = e.getChild("target");
            if (null == target) {
                throw new IllegalArgumentException("a contract has no <target>");
            }
            q.contracts.add(new Contract(p, tag, date(required(e, "start")), date(required(e, "end")),
                    Double.parseDouble(required(e, "percent")), frequency, amount(target, p)));
        }
        return q;
    }

    private void add(Portfolio p) {
        // Two portfolios that both omit field 181 collide on id 0 and fail here, like any repeated
        // id.
        if (null != portfoliosById.put(p.getId(), p)) {
            throw new IllegalArgumentException("portfolio id " + p.getId() + " is given twice");
        }
        portfolios.add(p);
    }

    private Portfolio portfolio(String id) {
        // trim allows spaces around an id; a non-number fails in Integer.valueOf.
        Portfolio p = getPortfolioById(Integer.valueOf(id.trim()));
        if (null == p) {
            throw new IllegalArgumentException("no portfolio with id " + id);
        }
        return p;
    }

    /** reads a portfolio; the ids of its links go to links, resolved once all are read */
    private static Portfolio portfolio(Element e, List links) {
        // active defaults to "true" when the attribute is absent.
        Portfolio p = new Portfolio(bool(attribute(e, "active", "true")));
        for (Iterator ii = e.getChildren("value").iterator(); ii.hasNext();) {
            Element v = (Element) ii.next();
            int field = Integer.parseInt(required(v, "field").trim());
            FieldType type = FieldRegistry.byIndex(field).getType();
            // A stored value means the field appeared earlier in this portfolio; an empty text
            // element stores "" rather than null, so it is caught as well.
            if (null != p.storedValue(field)) {
                throw new IllegalArgumentException("field " + field + " is given twice");
            }
            String text = v.getText();
            Object value;
            switch (type) {
                case TEXT:
                    // Text is kept untrimmed, unlike the other types, so its spaces belong to the
                    // value.
                    value = text;
                    break;
                case INTEGER:
                    value = Integer.valueOf(text.trim());
                    break;
                case NUMBER:
                    value = Double.valueOf(text.trim());
                    break;
                case BOOLEAN:
                    value = Boolean.valueOf(bool(text.trim()));
                    break;
                case DATE:
                    value = date(text);
                    break;
                case RATING:
                    value = new Rating(Integer.parseInt(text.trim()));
                    break;
                case QUALITY:
                    value = new Quality(Integer.parseInt(text.trim()));
                    break;
                case LINKS:
                    List entries = new ArrayList();
                    // The DetailList starts empty here; read fills its list once every portfolio
                    // exists.
                    links.add(new Object[] {entries, text});
                    value = new DetailList(entries);
                    break;
                default:
                    // The remaining type is DURATION, read as an Amount tied to this portfolio so
                    // a TOTAL conversion can use its dates.
                    value = amount(v, p);
            }
            p.setValue(field, value);
        }
        for (Iterator ii = e.getChildren("label").iterator(); ii.hasNext();) {
            p.labels.add(((Element) ii.next()).getText());
        }
        ArrayList entries = new ArrayList();
        for (Iterator ii = e.getChildren("entry").iterator(); ii.hasNext();) {
            Element entry = (Element) ii.next();
            // An entry needs a label; selectable defaults to true.
            entries.add(new Entry(required(entry, "label"), bool(attribute(entry, "selectable", "true"))));
        }
        Element summary = e.getChild("summary");
        // A missing summary becomes empty, and export omits an empty one, so absent and empty
        // summaries round-trip alike.
        p.report = new Report(entries, null == summary ? "" : summary.getText());
        return p;
    }

    /**
     * A tag without a schedule element gets null, and write(Tag) then writes none.
     */
    private static Schedule schedule(Element e) {
        if (null == e) {
            return null;
        }
        // Indexed by ISO day number 1 to 7, so slot 0 stays unused; a repeated day sets the same
        // slot again.
        boolean[] days = new boolean[8];
        String[] each = required(e, "days").trim().split("\\s+");
        for (int i = 0; i < each.length; i++) {
            int day = Integer.parseInt(each[i]);
            if (day < 1 || day > 7) {
                throw new IllegalArgumentException("day " + day + " is not in 1..7");
            }
            days[day] = true;
        }
        int start = minutes(required(e, "start"));
        int end = minutes(required(e, "end"));
        // Minutes since midnight, e.g. 09:00 to 17:00 is 540 to 1020; an end of 24:00 (1440)
        // passes, and the start must come before the end.
        if (start >= end || end > 24 * 60) {
            throw new IllegalArgumentException("working hours " + start + " to " + end + " minutes are not within a day");
        }
        return new Schedule(days, start, end);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        // Exactly one colon and two minute digits, so "9:05" passes but "9:5" and "09:05:00" fail;
        // the hour's length is not checked.
        if (parts.length != 2 || parts[1].length() != 2) {
            throw new IllegalArgumentException(hhmm + " is not HH:mm");
        }
        int minute = Integer.parseInt(parts[1]);
        if (minute > 59) {
            throw new IllegalArgumentException(hhmm + " is not HH:mm");
        }
        return Integer.parseInt(parts[0]) * 60 + minute;
    }

    private static Amount amount(Element e, Portfolio p) {
        // The frequency must be the exact name of a Frequency constant, such as WEEKLY or TOTAL.
        return new Amount(Double.parseDouble(e.getTextTrim()), Frequency.valueOf(required(e, "frequency")), p);
    }

    private static String required(Element e, String name) {
        String value = e.getAttributeValue(name);
        if (null == value) {
            throw new IllegalArgumentException("<" + e.getName() + "> has no " + name);
        }
        return value;
    }

    /**
     * An attribute present but empty returns "", not the default.
     */
    private static String attribute(Element e, String name, String missing) {
        String value = e.getAttributeValue(name);
        return null == value ? missing : value;
    }

    private static boolean bool(String s) {
        if (!"true".equals(s) && !"false".equals(s)) {
            throw new IllegalArgumentException(s + " is not true or false");
        }
        return "true".equals(s);
    }

    private static Date date(String s) {
        String text = s.trim();
        String[] patterns = {DATE_TIME, DATE};
        for (int i = 0; i < patterns.length; i++) {
            // A new format per pattern and call, since SimpleDateFormat holds mutable parse state;
            // non-lenient rejects values such as month 13.
            SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            // The whole text must be consumed: "2024-01-01" fails the first pattern and matches
            // the second, while "2024-01-01T10:00:00x" is refused by both.
            if (null != date && pos.getIndex() == text.length()) {
                return date;
            }
        }
        throw new IllegalArgumentException(s + " is not a date " + DATE_TIME + " or " + DATE);
    }

    /**
     * Writes the query to a document that load reads back to the same query.
     * @throws ExportException when the file cannot be written
     */
    public void export(String path) throws ExportException {
        Element root = new Element("query");
        // Written from the fields, so disabled and info are exported even when the loaded document
        // lacked them.
        root.setAttribute("disabled", String.valueOf(disabled));
        if (null != fontName) {
            // read never looks at this attribute, so the font does not travel back in on load.
            root.setAttribute("font", fontName);
        }
        root.addContent(new Element("info").setAttribute("set", String.valueOf(info.isSet()))
                .setAttribute("date", String.valueOf(info.getDate()))
                .setAttribute("label", info.getLabel()));
        for (Iterator ii = excludedIds.iterator(); ii.hasNext();) {
            root.addContent(new Element("excluded").setText(ii.next().toString()));
        }
        for (Iterator ii = tags.iterator(); ii.hasNext();) {
            root.addContent(write((Tag) ii.next()));
        }
        for (Iterator ii = portfolios.iterator(); ii.hasNext();) {
            root.addContent(write((Portfolio) ii.next()));
        }
        for (Iterator ii = contracts.iterator(); ii.hasNext();) {
            Contract c = (Contract) ii.next();
            // Contracts follow tags and portfolios, the order read needs to resolve their ids.
            Element e = new Element("contract").setAttribute("portfolio", c.getPortfolio().getId().toString())
                    .setAttribute("tag", String.valueOf(c.getGroup().getId()))
                    .setAttribute("start", format(c.getStart()))
                    .setAttribute("end", format(c.getEnd()))
                    .setAttribute("percent", String.valueOf(c.getPercent()))
                    .setAttribute("frequency", c.frequency.name());
            root.addContent(e.addContent(write(new Element("target"), c.getTarget())));
        }
        Format format = Format.getPrettyFormat();
        // PRESERVE keeps text content as is under pretty printing, so untrimmed TEXT values read
        // back unchanged.
        format.setTextMode(Format.TextMode.PRESERVE);
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                new XMLOutputter(format).output(new Document(root), out);
            } finally {
                // Closed in finally so the file is released even when output fails; a failing
                // close also becomes ExportException.
                out.close();
            }
        } catch (IOException e) {
            throw new ExportException("cannot write " + path + ": " + e.getMessage(), e);
        }
    }

    private static Element write(Tag tag) {
        Element e = new Element("tag").setAttribute("id", String.valueOf(tag.getId()));
        if (null != tag.getName()) {
            e.setAttribute("name", tag.getName());
        }
        Schedule s = tag.getSchedule();
        if (null != s) {
            StringBuffer days = new StringBuffer();
            for (int day = 1; day <= 7; day++) {
                if (s.days[day]) {
                    // Days come out ascending whatever order they were read in, e.g. "5 1" is
                    // written "1 5".
                    days.append(days.length() > 0 ? " " : "").append(day);
                }
            }
            e.addContent(new Element("schedule").setAttribute("days", days.toString())
                    .setAttribute("start", hhmm(s.start)).setAttribute("end", hhmm(s.end)));
        }
        return e;
    }

    private static Element write(Portfolio p) {
        Element e = new Element("portfolio").setAttribute("active", p.isActive().toString());
        for (int field = 0; field < FieldRegistry.COUNT; field++) {
            // storedValue rather than getValue, so defaults supplied for missing fields are not
            // written.
            Object value = p.storedValue(field);
            if (null == value) {
                continue;
            }
            Element v = new Element("value").setAttribute("field", String.valueOf(field));
            if (value instanceof Amount) {
                write(v, (Amount) value);
            } else {
                v.setText(text(value));
            }
            e.addContent(v);
        }
        for (Iterator ii = p.labels.iterator(); ii.hasNext();) {
            e.addContent(new Element("label").setText((String) ii.next()));
        }
        if (p.report.summaryText().length() > 0) {
            e.addContent(new Element("summary").setText(p.report.summaryText()));
        }
        for (Iterator ii = p.report.getEntries().iterator(); ii.hasNext();) {
            Entry entry = (Entry) ii.next();
            e.addContent(new Element("entry").setAttribute("label", entry.getLabel())
                    .setAttribute("selectable", String.valueOf(entry.isSelectable())));
        }
        return e;
    }

    private static Element write(Element e, Amount amount) {
        // String.valueOf of the double, e.g. 40 is written "40.0", which Double.parseDouble reads
        // back.
        return e.setAttribute("frequency", amount.frequency.name())
                .setText(String.valueOf(amount.getAmount()));
    }

    private static String text(Object value) {
        if (value instanceof Date) {
            return format((Date) value);
        } else if (value instanceof Rating) {
            return String.valueOf(((Rating) value).getValue());
        } else if (value instanceof Quality) {
            return String.valueOf(((Quality) value).getValue());
        } else if (value instanceof DetailList) {
            StringBuffer ids = new StringBuffer();
            for (Iterator ii = ((DetailList) value).getEntries().iterator(); ii.hasNext();) {
                ids.append(ids.length() > 0 ? " " : "").append(((ListEntry) ii.next()).getPortfolio().getId());
            }
            return ids.toString();
        }
        // The remaining values are String, Integer, Double or Boolean, whose toString forms are
        // what read parses.
        return value.toString();
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME).format(date);
    }

    private static String hhmm(int minutes) {
        // Pads hours and minutes to two digits, e.g. 545 gives "09:05" and 1440 gives "24:00",
        // matching what minutes accepts.
        return (minutes / 60 < 10 ? "0" : "") + minutes / 60 + (minutes % 60 < 10 ? ":0" : ":") + minutes % 60;
    }
}
