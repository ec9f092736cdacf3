/*
 * Maps a day-types element, which has no attributes and holds any number of day-type children, to
 * a lazily created list of those children. serializeBody opens the tag and runs each child through
 * the namespace, attribute and body passes in that order. The inner Unmarshaller needs only three
 * states, start tag, children or end tag, and done, so unlike the attribute-bearing classes it has
 * no eatAttribute and no retry loop.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.DayTypes;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for day-types element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="day-types" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element ref="day-type" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class DayTypesImpl implements DayTypes, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Stays null until _getDayType is called; serializeBody reads null as zero children.
     */
    protected ListImpl _DayType;

    protected ListImpl _getDayType() {
        if (_DayType == null) {
            _DayType = new ListImpl(new ArrayList());
        }
        return _DayType;
    }

    /**
     * Returns the live list itself, so callers add or remove day types in place.
     */
    public List getDayType() {
        return _getDayType();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DayTypesImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // With three day types, each of the three loops visits indexes 0, 1 and 2; with none, only
        // the start tag, the two closing calls and the end tag are emitted.
        int len = (_DayType == null)? 0 :_DayType.size();
        context.startElement("", "day-types");
        for (int i = 0; i != len;) {
            context.childAsURIs(((JAXBObject) _DayType.get(i++)), "DayType");
        }
        context.endNamespaceDecls();
        for (int i = 0; i != len;) {
            context.childAsAttributes(((JAXBObject) _DayType.get(i++)), "DayType");
        }
        context.endAttributes();
        for (int i = 0; i != len;) {
            context.childAsBody(((JAXBObject) _DayType.get(i++)), "DayType");
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    // States: 0 expects the start tag, 1 a day-type or the end tag, 2 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        public Object owner() {
            return DayTypesImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("day-types" == ___local)&&("" == ___uri)) {
                        // Pushed to pair with popAttributes at the end tag; this element declares
                        // no attributes to read.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("day-type" == ___local)&&("" == ___uri)) {
                        // Each day-type start hands control to a new DayTypeImpl handler; 1 is the
                        // state resumed afterwards, so further day-type elements or the closing
                        // tag can follow.
                        _getDayType().add(((DayTypeImpl) spawnChildFromEnterElement((DayTypeImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  2 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any event not matched above, such as a child with a different name, goes to the base
            // handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("day-types" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 2;
                        return ;
                    }
                    break;
                case  2 :
                    // After completion, leave events belong to the enclosing element.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            // Text is passed to the parent only once this element is done; any other text goes to
            // the base handler.
            switch (state) {
                case  2 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
