/*
 * Maps an interval element with required start and end attributes onto two String fields.
 * serializeBody writes the whole element, emitting both attributes whatever they hold, and the
 * Unmarshaller reads it with a five-state machine: start tag, start attribute, end attribute, end
 * tag, then done. Attributes are pushed when the start tag is seen and consumed, start before end,
 * by whichever event comes next.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import net.sf.mpxj.planner.schema.Interval;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for interval element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="interval" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;attribute name="start" use="required" type="string"/>
 *     &lt;attribute name="end" use="required" type="string"/>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class IntervalImpl implements Interval, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Kept as text after whitespace replacement; no date or time parsing happens here.
     */
    protected String _Start;
    protected String _End;

    public String getStart() {
        return _Start;
    }

    public void setStart(String value) {
        _Start = value;
    }

    public String getEnd() {
        return _End;
    }

    public void setEnd(String value) {
        _End = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IntervalImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each attribute is wrapped in startAttribute and endAttribute, and endNamespaceDecls
        // comes before the first of them.
        context.startElement("", "interval");
        context.endNamespaceDecls();
        context.startAttribute("", "start");
        context.text(_Start, "Start");
        context.endAttribute();
        context.startAttribute("", "end");
        context.text(_End, "End");
        context.endAttribute();
        context.endAttributes();
        context.endElement();
    }

    /**
     * Empty: serializeBody writes the attributes itself.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    // States: 0 expects the start tag, 1 the "start" attribute, 2 the "end" attribute, 3 the end tag, 4 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        public Object owner() {
            return IntervalImpl.this;
        }

        /**
         * Takes start in state 1 and end in state 2 from the pushed attributes, advancing one
         * state per call; returns false when the expected attribute is absent.
         */
        private boolean eatAttribute() {
            int idx;
            switch (state) {
                case  1 :
                    idx = context.getAttribute("", "start");
                    if (idx >= 0) {
                        // WhiteSpaceProcessor.replace maps tabs and line breaks to spaces without
                        // trimming, so a value keeps its length with spaces in place of the
                        // breaks.
                        _Start = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 2;
                        return true;
                    }
                    break;
                case  2 :
                    idx = context.getAttribute("", "end");
                    if (idx >= 0) {
                        _End = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 3;
                        return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop re-dispatches the same event after each consumed attribute; an unexpected
            // child start in state 1 eats start and end, reaches state 3, finds no case that
            // accepts it and goes to the base handler.
            while (true) {
                switch (state) {
                    case  0 :
                        // Matches only the unqualified interval name; names are compared by
                        // reference, so the event strings must be the same instances as these
                        // literals.
                        if (("interval" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        if (eatAttribute()) {
                            continue;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // For an empty interval element with start="a" and end="b", the leave arrives in state
            // 1: start is eaten, then end, and case 3 pops the attributes and marks the element
            // done.
            while (true) {
                switch (state) {
                    case  3 :
                        if (("interval" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    case  4 :
                        // A completed interval passes later events to its parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        if (eatAttribute()) {
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            switch (state) {
                case  4 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
