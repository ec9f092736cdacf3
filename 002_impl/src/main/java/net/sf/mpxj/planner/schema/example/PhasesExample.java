/*
 * Round-trips a phases fragment held in a string: it unmarshals the XML into a new PhasesImpl,
 * prints each phase name, appends a phase built in code to the live list and serializes the whole
 * element into a StringWriter.
 */
package net.sf.mpxj.planner.schema.example;

import java.io.StringReader;
import java.io.StringWriter;

import net.sf.mpxj.planner.schema.Phase;
import net.sf.mpxj.planner.schema.impl.PhaseImpl;
import net.sf.mpxj.planner.schema.impl.PhasesImpl;
import net.sf.mpxj.planner.schema.impl.runtime.SAXUnmarshaller;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.InputSource;

/**
 * Reads a planner phases fragment, prints it, adds a phase and writes the fragment back.
 */
public class PhasesExample
{
    public static void main(String[] args) throws Exception
    {
        // The XML parser decodes the &amp; entity, so the second name read back is Build & test.
        String xml = "<phases>\n  <phase name=\"Design\"/>\n  <phase name=\"Build &amp; test\"/>\n</phases>";
        System.out.println("read:\n" + xml);

        PhasesImpl phases = new PhasesImpl();
        SAXUnmarshaller.unmarshal(new InputSource(new StringReader(xml)), phases);
        for (Object phase : phases.getPhase())
        {
            System.out.println("phase: " + ((Phase) phase).getName());
        }

        PhaseImpl release = new PhaseImpl();
        release.setName("Release");
        phases.getPhase().add(release);

        StringWriter out = new StringWriter();
        phases.serializeBody(new XMLSerializer(out));
        System.out.println("wrote:\n" + out);
    }
}
