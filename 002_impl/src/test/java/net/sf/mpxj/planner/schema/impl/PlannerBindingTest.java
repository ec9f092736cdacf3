package net.sf.mpxj.planner.schema.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import net.sf.mpxj.planner.schema.Phase;
import net.sf.mpxj.planner.schema.impl.runtime.SAXUnmarshaller;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlannerBindingTest
{
    private static <T extends UnmarshallableObject> T read(String xml, T root) throws Exception
    {
        SAXUnmarshaller.unmarshal(new InputSource(new StringReader(xml)), root);
        return root;
    }

    private static String write(XMLSerializable object) throws SAXException
    {
        StringWriter out = new StringWriter();
        object.serializeBody(new XMLSerializer(out));
        return out.toString();
    }

    private static void assertFails(ThrowingRunnable run, String... parts)
    {
        String message = assertThrows(SAXException.class, run).getMessage();
        for (String part : parts)
        {
            assertTrue(message, message.contains(part));
        }
    }

    @Test
    public void readsAFragment() throws Exception
    {
        PhasesImpl phases = read("<phases><phase name=\"Design\"/><phase name=\"Build\"/></phases>", new PhasesImpl());
        assertEquals(2, phases.getPhase().size());
        assertEquals("Design", ((Phase) phases.getPhase().get(0)).getName());
        assertEquals("Build", ((Phase) phases.getPhase().get(1)).getName());
    }

    @Test
    public void writesWhatItRead() throws Exception
    {
        String xml = "<allocations><allocation task-id=\"1\" resource-id=\"2\" units=\"50\"/>"
            + "<allocation task-id=\"3\" resource-id=\"4\"/></allocations>";
        assertEquals(xml, write(read(xml, new AllocationsImpl())));
    }

    @Test
    public void writesWhatWasBuiltInCode() throws Exception
    {
        IntervalImpl interval = new IntervalImpl();
        interval.setStart("0800");
        interval.setEnd("1200");
        OverriddenDayTypeImpl dayType = new OverriddenDayTypeImpl();
        dayType.setId("0");
        dayType.getInterval().add(interval);
        OverriddenDayTypesImpl dayTypes = new OverriddenDayTypesImpl();
        dayTypes.getOverriddenDayType().add(dayType);
        CalendarImpl calendar = new CalendarImpl();
        calendar.setId("1");
        calendar.setName("Default");
        calendar.setOverriddenDayTypes(dayTypes);
        CalendarsImpl calendars = new CalendarsImpl();
        calendars.setDayTypes(new DayTypesImpl());
        calendars.getCalendar().add(calendar);
        assertEquals("<calendars><day-types/><calendar id=\"1\" name=\"Default\"><overridden-day-types>"
            + "<overridden-day-type id=\"0\"><interval start=\"0800\" end=\"1200\"/></overridden-day-type>"
            + "</overridden-day-types></calendar></calendars>", write(calendars));
    }

    @Test
    public void reportsUnexpectedElementAttributeAndText()
    {
        assertFails(() -> read("<phases><task/></phases>", new PhasesImpl()), "PhasesImpl", "<task>");
        assertFails(() -> read("<phases><phase name=\"a\" color=\"red\"/></phases>", new PhasesImpl()), "PhaseImpl", "color", "<phase>");
        assertFails(() -> read("<interval start=\"1\" end=\"2\">late</interval>", new IntervalImpl()), "IntervalImpl", "\"late\"");
    }

    @Test
    public void reportsUnknownRoot()
    {
        assertFails(() -> read("<tasks/>", new PhasesImpl()), "PhasesImpl", "<tasks>");
    }

    @Test
    public void refusesMissingRequiredValues()
    {
        assertFails(() -> write(new PhaseImpl()), "<phase>", "Name");
        assertFails(() -> write(new CalendarsImpl()), "<calendars>", "DayTypes");
        assertFails(() -> read("<interval start=\"8\"/>", new IntervalImpl()), "IntervalImpl", "</interval>");
    }

    @Test
    public void unescapesEntitiesAndEscapesOnWrite() throws Exception
    {
        PhaseImpl phase = read("<phase name=\"a &amp; b &lt;c&gt; &quot;d&quot; &#x41;\"/>", new PhaseImpl());
        assertEquals("a & b <c> \"d\" A", phase.getName());
        assertEquals("<phase name=\"a &amp; b &lt;c&gt; &quot;d&quot; A\"/>", write(phase));
        phase.setName("bell \u0007");
        assertFails(() -> write(phase), "<phase>", "#7");
    }

    @Test
    public void readsNestedListsBetweenIndentation() throws Exception
    {
        String xml = "<calendars>\n  <day-types/>\n"
            + "  <calendar id=\"1\" name=\"Default\">\n    <overridden-day-types>\n"
            + "      <overridden-day-type id=\"0\">\n"
            + "        <interval start=\"0800\" end=\"1200\"/>\n        <interval start=\"1300\" end=\"1700\"/>\n"
            + "      </overridden-day-type>\n      <overridden-day-type id=\"1\"/>\n    </overridden-day-types>\n"
            + "    <calendar id=\"2\" name=\"Night\"/>\n  </calendar>\n"
            + "  <calendar id=\"3\" name=\"Other\"/>\n</calendars>\n";
        CalendarsImpl calendars = read(xml, new CalendarsImpl());
        assertEquals(2, calendars.getCalendar().size());
        assertEquals(xml.replaceAll(">\\s+<", "><").trim(), write(calendars));
    }

    @Test
    public void blanksStopTaskPredecessorPropertyAndDayType()
    {
        for (ThrowingRunnable create : Arrays.<ThrowingRunnable>asList(TaskImpl::new, PredecessorImpl::new, PropertyImpl::new))
        {
            Throwable stop = assertThrows(Throwable.class, create);
            assertTrue(stop.toString(), stop instanceof InternalError || stop instanceof NoClassDefFoundError);
        }
        assertFails(() -> read("<day-types><day-type description=\"d\" name=\"Working\" id=\"0\"/></day-types>", new DayTypesImpl()),
            "DayTypeImpl", "</day-type>", "state 7");
        DayTypeImpl dayType = new DayTypeImpl();
        dayType.setDescription("d");
        dayType.setName("Working");
        dayType.setId("0");
        assertFails(() -> write(dayType), "<day-type>", "no name");
    }
}
