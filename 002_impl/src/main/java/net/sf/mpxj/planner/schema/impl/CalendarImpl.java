/*
 * Maps a calendar element with required id and name attributes, an optional overridden-day-types
 * child and any number of nested calendar elements. serializeBody writes the start tag and then
 * visits both kinds of child three times, for namespace declarations, for attributes and for
 * bodies, so each phase of the output is finished for every child before the next begins. The
 * inner Unmarshaller walks from the start tag through the attributes and children to the end tag,
 * spawning a child handler for each nested element and resuming afterwards in the state that
 * accepts further calendars.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Calendar;
import net.sf.mpxj.planner.schema.OverriddenDayTypes;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for calendar element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="calendar" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element ref="overridden-day-types" minOccurs="0"/>
 *       &lt;element ref="calendar" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *     &lt;attribute name="id" use="required" type="string"/>
 *     &lt;attribute name="name" use="required" type="string"/>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class CalendarImpl implements Calendar, JAXBObject, UnmarshallableObject, XMLSerializable
{

    protected String _Id;
    protected String _Name;
    /**
     * Null until set or read from XML; the child body is written only when this is non-null.
     */
    protected OverriddenDayTypes _OverriddenDayTypes;
    /**
     * Created lazily by _getCalendar, so a calendar with no nested calendars may keep this null;
     * serializeBody counts null as an empty list.
     */
    protected ListImpl _Calendar;

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public OverriddenDayTypes getOverriddenDayTypes() {
        return _OverriddenDayTypes;
    }

    public void setOverriddenDayTypes(OverriddenDayTypes value) {
        _OverriddenDayTypes = value;
    }

    /**
     * getCalendar returns this live list, so additions by callers and by the unmarshaller both
     * land in the field that serializeBody reads.
     */
    protected ListImpl _getCalendar() {
        if (_Calendar == null) {
            _Calendar = new ListImpl(new ArrayList());
        }
        return _Calendar;
    }

    public List getCalendar() {
        return _getCalendar();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CalendarImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Computing the count once lets a never-created list count as zero without allocating it;
        // with two nested calendars each loop below runs for i = 0 and 1.
        int len = (_Calendar == null)? 0 :_Calendar.size();
        context.startElement("", "calendar");
        // Children get their namespace pass before endNamespaceDecls closes the declarations for
        // this start tag.
        context.childAsURIs(((JAXBObject) _OverriddenDayTypes), "OverriddenDayTypes");
        for (int i = 0; i != len;) {
            context.childAsURIs(((JAXBObject) _Calendar.get(i++)), "Calendar");
        }
        context.endNamespaceDecls();
        context.startAttribute("", "id");
        context.text(_Id, "Id");
        context.endAttribute();
        context.startAttribute("", "name");
        context.text(_Name, "Name");
        context.endAttribute();
        // The children's attribute pass runs after this element's own id and name and before
        // endAttributes.
        context.childAsAttributes(((JAXBObject) _OverriddenDayTypes), "OverriddenDayTypes");
        for (int i = 0; i != len;) {
            context.childAsAttributes(((JAXBObject) _Calendar.get(i++)), "Calendar");
        }
        context.endAttributes();
        // Bodies come last, in schema order: the optional overridden-day-types and then each
        // nested calendar.
        if (_OverriddenDayTypes != null) {
            context.childAsBody(((JAXBObject) _OverriddenDayTypes), "OverriddenDayTypes");
        }
        for (int i = 0; i != len;) {
            context.childAsBody(((JAXBObject) _Calendar.get(i++)), "Calendar");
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

    // States: 0 expects the start tag, 1 the "id" attribute, 2 the "name" attribute,
    // 3 an overridden-day-types, 4 a calendar or the end tag, 5 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        public Object owner() {
            return CalendarImpl.this;
        }

        /**
         * Consumes id and then name from the pushed attributes, reaching state 3; if either is
         * missing the state stays put and false is returned.
         */
        private boolean eatAttribute() {
            int idx;
            switch (state) {
                case  1 :
                    idx = context.getAttribute("", "id");
                    if (idx >= 0) {
                        _Id = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 2;
                        return true;
                    }
                    break;
                case  2 :
                    idx = context.getAttribute("", "name");
                    if (idx >= 0) {
                        _Name = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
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
            while (true) {
                switch (state) {
                    case  0 :
                        // Nested calendars also begin with this tag, but they arrive in state 4
                        // and go to a new CalendarImpl, so state 0 only sees this element's own
                        // start tag.
                        if (("calendar" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("overridden-day-types" == ___local)&&("" == ___uri)) {
                            // The child's handler takes over the event stream; passing 4 makes
                            // this handler resume ready for nested calendars or the end tag, since
                            // overridden-day-types occurs at most once.
                            _OverriddenDayTypes = ((OverriddenDayTypesImpl) spawnChildFromEnterElement((OverriddenDayTypesImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // No overridden-day-types here: move on and test the same element against
                        // state 4 without consuming it.
                        state = 4;
                        continue;
                    case  4 :
                        if (("calendar" == ___local)&&("" == ___uri)) {
                            // Resuming in 4 again is what lets calendars repeat: after a calendar
                            // holding two empty calendar children, the list holds two entries.
                            _getCalendar().add(((CalendarImpl) spawnChildFromEnterElement((CalendarImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  5 :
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
            while (true) {
                switch (state) {
                    // A leave in state 3 means there were no children at all, so go straight to
                    // checking for the end tag.
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        if (("calendar" == ___local)&&("" == ___uri)) {
                            // Pairs with the pushAttributes done in state 0.
                            context.popAttributes();
                            state = 5;
                            return ;
                        }
                        break;
                    case  5 :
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
                case  5 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
