/*
 * Holds one day-type record (a description, a name, an id and a list of interval children) and
 * converts it to and from XML for the JAXB runtime. Writing goes through serializeBody, which
 * opens the element, writes the three attributes and then hands each interval to the serializer in
 * three passes. Reading goes through the inner Unmarshaller, a numbered state machine driven by
 * start, end, attribute and text callbacks. It fills the enclosing object's fields in a fixed
 * order: description, name, id, then intervals. Both paths share the same fields, and the interval
 * list may stay null until something needs it.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.DayType;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.Util;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DayTypeImpl implements DayType, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Interval children in document order; null until _getInterval first runs, and the serializers
     * treat null as zero entries.
     */
    protected ListImpl _Interval;
    protected String _Description;
    protected String _Name;
    /**
     * Filled by eatText1 from the attribute the unmarshaller reads in state 7, and written back as
     * the third attribute in serializeBody.
     */
    protected String _Id;
    public final static Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (DayType.class);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "day-type";
    }

    /**
     * Creates the backing list on first use and returns the same instance afterwards, so the
     * unmarshaller's add calls and the public getter share one list.
     */
    protected ListImpl _getInterval() {
        if (_Interval == null) {
            _Interval = new ListImpl(new ArrayList());
        }
        return _Interval;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes what serializeBody
     * writes; entries must be JAXBObject instances because serialization casts each one.
     */
    public List getInterval() {
        return this._getInterval();
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Returns a fresh handler starting at state 0 and bound to this object, so parsing fills this
     * instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DayTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        {
            // The size is read once, and all three loops below walk the same len entries; a null
            // list gives len 0, so nothing is written and no list is allocated.
            len = ((this._Interval == null)? 0 :(this._Interval).size());
            context.startElement("", "day-type");
            idx = 0;
            // First pass: each interval declares the namespace URIs it needs, which has to happen
            // before endNamespaceDecls closes the declaration phase.
            while (idx!= len) {
                context.childAsURIs(((JAXBObject)(this._Interval).get(idx++)), "Interval");
            }
            idx = 0;
            context.endNamespaceDecls();
            // Attributes are written in the order the unmarshaller reads them (description, name,
            // id); a conversion failure goes to Util.handlePrintConversionException instead of
            // propagating directly.
            context.startAttribute("", "description");
            try {
                context.text((this._Description), "Description");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "name");
            try {
                context.text((this._Name), "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            context.startAttribute("", "");
            try {
                context.text((this._Id), "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
            // Second pass: each child's attributes, written while the start tag is still open;
            // endAttributes then closes the tag.
            idx = 0;
            while (idx!= len) {
                context.childAsAttributes(((JAXBObject)(this._Interval).get(idx++)), "Interval");
            }
            context.endAttributes();
            // Third pass: each interval's element content, nested inside the day-type element
            // before endElement closes it.
            idx = 0;
            while (idx!= len) {
                context.childAsBody(((JAXBObject)(this._Interval).get(idx++)), "Interval");
            }
            context.endElement();
        }
    }

    /**
     * Emits nothing: this element's attributes and namespace declarations are all written from
     * serializeBody, which opens its own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        {
            len = ((this._Interval == null)? 0 :(this._Interval).size());
        }
    }

    /**
     * Like serializeAttributes, this only sizes the list and writes nothing.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        {
            len = ((this._Interval == null)? 0 :(this._Interval).size());
        }
    }

    public Class getPrimaryInterface() {
        return (DayType.class);
    }

    /**
     * Deserializes the grammar once into the static schemaFragment and reuses it afterwards, but
     * each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * States: 0 waits for the day-type start tag; 1, 4 and 7 read description, name and id from
     * the pushed attribute set; 2-3, 5-6 and 8-9 handle the same three attributes when they arrive
     * as separate attribute events; 10 and 11 accept interval children; 12 means the element is
     * finished, and every later event is handed back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Sets state after the base constructor has run, so it replaces the constructor's starting
         * state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing DayTypeImpl as the object this handler builds.
         */
        public Object owner() {
            return (DayTypeImpl.this);
        }

        /**
         * The continue attLoop steps let one event advance through several states: a nested start
         * tag first drains the pushed attributes (1 to 4 to 7 to 10) and only then is matched as
         * an interval. For example, with <day-type description="a" name="b" ...><interval/>, the
         * first call at state 0 only pushes attributes; the interval start tag then eats a, b and
         * the id, reaches 10 and spawns a child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx = 0;
            attLoop:
            while (true) {
                switch (state) {
                    case  0 :
                        // Local name and namespace are compared with ==, so a match relies on the
                        // context passing interned strings.
                        if (("day-type" == ___local)&&("" == ___uri)) {
                            // The attributes are only pushed here; states 1, 4 and 7 consume them
                            // when the next event arrives.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  10 :
                        // spawnChildFromEnterElement passes the event to a new IntervalImpl
                        // handler that returns control here in state 11 when the child ends;
                        // appending the result keeps intervals in document order.
                        if (("interval" == ___local)&&("" == ___uri)) {
                            (DayTypeImpl.this)._getInterval().add(((IntervalImpl) this.spawnChildFromEnterElement(IntervalImpl.class, 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Zero intervals are allowed, so a non-interval event moves to 11 and is
                        // retried there.
                        state = 11;
                        continue attLoop;
                    case  11 :
                        if (("interval" == ___local)&&("" == ___uri)) {
                            (DayTypeImpl.this)._getInterval().add(((IntervalImpl) this.spawnChildFromEnterElement(IntervalImpl.class, 11, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  12 :
                        // After the day-type end tag, a start tag belongs to the parent, so it is
                        // passed back.
                        this.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  7 :
                        // getAttribute returns a negative index when the attribute is absent; the
                        // loop then breaks and the event goes to the base class without the state
                        // advancing.
                        idx = this.context.getAttribute("", "");
                        if (idx >= 0) {
                            this.eatText1(this.context.eatAttribute(idx));
                            state = 10;
                            continue attLoop;
                        }
                        break;
                    case  4 :
                        idx = this.context.getAttribute("", "name");
                        if (idx >= 0) {
                            this.eatText3(this.context.eatAttribute(idx));
                            state = 7;
                            continue attLoop;
                        }
                        break;
                    case  1 :
                        idx = this.context.getAttribute("", "description");
                        if (idx >= 0) {
                            this.eatText2(this.context.eatAttribute(idx));
                            state = 4;
                            continue attLoop;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the value in _Id after WhiteSpaceProcessor.replace turns tabs and line breaks
         * into spaces; a conversion failure goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                (DayTypeImpl.this)._Id = com.sun.xml.bind.WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but for _Description.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                (DayTypeImpl.this)._Description = com.sun.xml.bind.WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but for _Name.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                (DayTypeImpl.this)._Name = com.sun.xml.bind.WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        /**
         * Repeats the attribute-draining steps of enterElement, so an element without interval
         * children still records its attributes. For example, for an empty day-type, the end tag
         * arrives at state 1, passes through 4, 7 and 10 to 11, and only there pops the attributes
         * and reaches 12.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx = 0;
            attLoop:
            while (true) {
                switch (state) {
                    case  12 :
                        this.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  11 :
                        if (("day-type" == ___local)&&("" == ___uri)) {
                            // Pops the attribute frame pushed in state 0, so the parent's
                            // attributes become current again.
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  10 :
                        state = 11;
                        continue attLoop;
                    case  7 :
                        idx = this.context.getAttribute("", "");
                        if (idx >= 0) {
                            this.eatText1(this.context.eatAttribute(idx));
                            state = 10;
                            continue attLoop;
                        }
                        break;
                    case  4 :
                        idx = this.context.getAttribute("", "name");
                        if (idx >= 0) {
                            this.eatText3(this.context.eatAttribute(idx));
                            state = 7;
                            continue attLoop;
                        }
                        break;
                    case  1 :
                        idx = this.context.getAttribute("", "description");
                        if (idx >= 0) {
                            this.eatText2(this.context.eatAttribute(idx));
                            state = 4;
                            continue attLoop;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events: each expected name moves to its value
         * state (2, 5 or 8), where handleText stores the text.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("description" == ___local)&&("" == ___uri)) {
                        state = 2;
                        return ;
                    }
                    break;
                // In 3, 6 and 9 a value has been read and leaveAttribute is expected; any other
                // attribute goes to the base class.
                case  3 :
                    break;
                case  4 :
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 5;
                        return ;
                    }
                    break;
                case  6 :
                    break;
                case  7 :
                    if (("" == ___local)&&("" == ___uri)) {
                        state = 8;
                        return ;
                    }
                    break;
                case  9 :
                    break;
                case  12 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  10 :
                    // no attribute is accepted in state 11 either
                    state = 11;
                    break;
                case  11 :
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closing an attribute in 3, 6 or 9 moves on to the next attribute's state (4, 7 or 10).
         * States 1, 4 and 7 first try to consume a pushed attribute, as in the other callbacks.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx = 0;
            attLoop:
            while (true) {
                switch (state) {
                    case  12 :
                        this.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        break;
                    case  1 :
                        idx = this.context.getAttribute("", "description");
                        if (idx >= 0) {
                            this.eatText2(this.context.eatAttribute(idx));
                            state = 4;
                            continue attLoop;
                        }
                        break;
                    case  2 :
                        break;
                    case  3 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  4 :
                        idx = this.context.getAttribute("", "name");
                        if (idx >= 0) {
                            this.eatText3(this.context.eatAttribute(idx));
                            state = 7;
                            continue attLoop;
                        }
                        break;
                    case  5 :
                        break;
                    case  6 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  7 :
                        idx = this.context.getAttribute("", "");
                        if (idx >= 0) {
                            this.eatText1(this.context.eatAttribute(idx));
                            state = 10;
                            continue attLoop;
                        }
                        break;
                    case  8 :
                        break;
                    case  9 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  10 :
                        state = 11;
                        continue attLoop;
                    case  11 :
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In value states 2, 5 and 8 the text is the attribute value and is stored directly; in 1,
         * 4, 7 and 10, pushed attributes are drained first. Any RuntimeException is passed to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(String value) throws SAXException {
            try {
                int idx = 0;
                outer:
                while (true) {
                    switch (state) {
                        case  4 :
                            idx = this.context.getAttribute("", "name");
                            if (idx >= 0) {
                                this.eatText3(this.context.eatAttribute(idx));
                                state = 7;
                                continue outer;
                            }
                            break;
                        case  1 :
                            idx = this.context.getAttribute("", "description");
                            if (idx >= 0) {
                                this.eatText2(this.context.eatAttribute(idx));
                                state = 4;
                                continue outer;
                            }
                            break;
                        case  2 :
                            this.eatText2(value);
                            state = 3;
                            break;
                        // States 3, 6, 9 and 11 consume nothing and make no super call, so text
                        // arriving there is dropped without being reported.
                        case  3 :
                            break;
                        case  12 :
                            // After the end tag, text belongs to the parent handler.
                            this.revertToParentFromText(value);
                            break;
                        case  5 :
                            this.eatText3(value);
                            state = 6;
                            break;
                        case  6 :
                            break;
                        case  7 :
                            idx = this.context.getAttribute("", "");
                            if (idx >= 0) {
                                this.eatText1(this.context.eatAttribute(idx));
                                state = 10;
                                continue outer;
                            }
                            break;
                        case  8 :
                            this.eatText1(value);
                            state = 9;
                            break;
                        case  9 :
                            break;
                        // Text at 10 moves to 11, where it is then dropped.
                        case  10 :
                            state = 11;
                            continue outer;
                        case  11 :
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
