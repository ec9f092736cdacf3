/*
 * Holds a calendars element's single DayTypes value and its ordered list of Calendar children, and
 * moves them to and from XML. Writing goes through serializeBody, which opens the element and
 * walks the children three times in the serializer's required order: namespace URIs, then
 * attributes, then body content, with DayTypes always ahead of the calendars. Reading goes through
 * the inner Unmarshaller, a state machine driven by SAX-style events that fills the enclosing
 * object's fields as child handlers are spawned. The calendar list is created lazily, so
 * serialization treats a never-touched list as zero entries.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Calendars;
import net.sf.mpxj.planner.schema.DayTypes;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CalendarsImpl implements Calendars, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until first accessed through _getCalendar; the serializing code reads the field
     * directly and counts null as an empty list.
     */
    protected ListImpl _Calendar;
    protected DayTypes _DayTypes;
    public final static Class version = (JAXBVersion.class);
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return Calendars.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "calendars";
    }

    /**
     * Creates the backing list on the first call and returns that same instance afterwards, so
     * items added through getCalendar are the ones serializeBody writes and the ones the
     * unmarshaller appends to.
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

    public DayTypes getDayTypes() {
        return _DayTypes;
    }

    public void setDayTypes(DayTypes value) {
        _DayTypes = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CalendarsImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // There is one counter per pass: idx_1 for URIs, idx_3 for attributes and idx_2 for body.
        // Each starts at zero, so every pass visits all len_2 calendars.
        int idx_2 = 0;
        int len_2;
        if (this._Calendar == null) {
            len_2 = 0;
        } else {
            len_2 = this._Calendar.size();
        }
        context.startElement("", "calendars");
        int idx_1 = 0;
        // The URI pass must finish before endNamespaceDecls, and the attribute pass before
        // endAttributes, so the children's namespaces and attributes are declared before any body
        // content is written.
        context.childAsURIs(((JAXBObject) this._DayTypes), "DayTypes");
        while (idx_1 != len_2) {
            context.childAsURIs(((JAXBObject) this._Calendar.get(idx_1++)), "Calendar");
        }
        context.endNamespaceDecls();
        int idx_3 = 0;
        context.childAsAttributes(((JAXBObject) this._DayTypes), "DayTypes");
        while (idx_3 != len_2) {
            context.childAsAttributes(((JAXBObject) this._Calendar.get(idx_3++)), "Calendar");
        }
        context.endAttributes();
        // The body pass keeps the same order, DayTypes then each calendar by index. For example,
        // two calendars give DayTypes, Calendar 0, Calendar 1.
        context.childAsBody(((JAXBObject) this._DayTypes), "DayTypes");
        while (idx_2 != len_2) {
            context.childAsBody(((JAXBObject) this._Calendar.get(idx_2++)), "Calendar");
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_2 = 0;
        int len_2;
        if (this._Calendar == null) {
            len_2 = 0;
        } else {
            len_2 = this._Calendar.size();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_2 = 0;
        int len_2;
        if (this._Calendar == null) {
            len_2 = 0;
        } else {
            len_2 = this._Calendar.size();
        }
    }

    public Class getPrimaryInterface() {
        return (Calendars.class);
    }

    /**
     * The grammar is built once and kept in a static field; each call still returns a new
     * declaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                (""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the calendars start tag and state 1 requires day-types. State 2 is just
     * after day-types, where calendars may begin. State 3 accepts further calendars or the closing
     * tag. State 4 means the element is done, and every event goes back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler resume at a chosen state instead of starting at 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Fields set during parsing belong to the enclosing CalendarsImpl, which is why the
         * handler writes _DayTypes and the calendar list directly.
         */
        public Object owner() {
            return CalendarsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // pushed limits the silent move from state 2 to state 3 to one hop per event, so the
            // loop re-dispatches the same event at most once.
            int pushed = 0;
            while (true) {
                switch (state) {
                    case  0:
                        // Names are compared with ==, so a match holds only when the parser
                        // supplies the same interned string instances that literals use.
                        if (("calendars" == ___local)&&("" == ___uri)) {
                            // Attributes pushed here stay on the context until the matching end
                            // tag pops them in leaveElement.
                            context.pushAttributes(__atts, false);
                            state = (1);
                            return ;
                        }
                        break;
                    case  1:
                        if (("day-types" == ___local)&&("" == ___uri)) {
                            // The child DayTypesImpl handler takes over until it finishes and
                            // hands control back in state 2. Any other element here falls through
                            // to the base handler, because day-types must come first.
                            _DayTypes = ((DayTypesImpl) spawnChildFromEnterElement((DayTypesImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    case  2:
                        if (pushed < 1) {
                            // The labelled loop runs at most once. If the element is not a
                            // calendar, control moves to state 3 and the same event is examined
                            // again there.
                            outer: while (true) {
                                if (("calendar" == ___local)&&("" == ___uri)) {
                                    // Each spawned calendar returns control in state 3. A sequence
                                    // of calendar, calendar, end tag therefore goes 2, 3, 3, then
                                    // 4.
                                    _getCalendar().add(((CalendarImpl) spawnChildFromEnterElement((CalendarImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                                    return ;
                                }
                                break outer;
                            }
                            state = (3);
                            pushed = (pushed +1);
                            continue;
                        }
                        break;
                    case  3:
                        if (("calendar" == ___local)&&("" == ___uri)) {
                            _getCalendar().add(((CalendarImpl) spawnChildFromEnterElement((CalendarImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  4:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int pushed = 0;
            while (true) {
                switch (state) {
                    case  3:
                        // The closing tag is accepted only in state 3. With no calendars at all,
                        // state 2 first shifts to 3 below and the loop then matches here, so
                        // calendars holding only day-types ends 2, 3, 4.
                        if (("calendars" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = (4);
                            return ;
                        }
                        break;
                    case  2:
                        if (pushed < 1) {
                            state = (3);
                            pushed = (pushed +1);
                            continue;
                        }
                        break;
                    case  4:
                        // Once the element is finished, the event belongs to the enclosing
                        // element, so it is passed up together with control.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int pushed = 0;
            while (true) {
                switch (state) {
                    // The shift to state 3 means an attribute event after day-types is judged
                    // where calendars may be absent. Finding no match there, it goes to the base
                    // handler.
                    case  2:
                        if (pushed < 1) {
                            state = (3);
                            pushed = (pushed +1);
                            continue;
                        }
                        break;
                    case  4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int pushed = 0;
            while (true) {
                switch (state) {
                    case  2:
                        if (pushed < 1) {
                            state = (3);
                            pushed = (pushed +1);
                            continue;
                        }
                        break;
                    case  4:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int pushed = 0;
                while (true) {
                    switch (state) {
                        case  2:
                            if (pushed < 1) {
                                state = (3);
                                pushed = (pushed +1);
                                continue;
                            }
                            break;
                        case  4:
                            revertToParentFromText(value);
                            return ;
                    }
                    // Unlike the other events, unmatched text ends the loop without calling the
                    // base handler, so text arriving outside state 4 is dropped.
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is routed through
                // handleUnexpectedTextException rather than escaping directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
