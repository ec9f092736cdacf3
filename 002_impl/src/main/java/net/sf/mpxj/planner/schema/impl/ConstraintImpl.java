/*
 * Maps the Planner "constraint" XML element and its two attributes, type and time, onto an object
 * that holds both as strings. Serialization writes the element and then both attributes, type
 * first. The inner Unmarshaller is a state machine that receives parse events and writes the
 * attribute values straight into the enclosing object's fields. It pushes the element's attributes
 * when the start tag is seen, consumes type and then time, and pops them at the end tag.
 * Validation builds a grammar on first use and keeps it in a static field that all instances
 * share.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import net.sf.mpxj.planner.schema.Constraint;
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

public class ConstraintImpl implements Constraint, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set by the unmarshaller after whitespace replacement, or by setType. It stays null until one
     * of them runs and is written out unchanged by serializeBody.
     */
    protected String _Type;
    protected String _Time;
    public final static Class version = JAXBVersion.class;

    private static Class PRIMARY_INTERFACE_CLASS() {
        return Constraint.class;
    }

    /**
     * Empty namespace plus the local name "constraint" identify the element, and they match the
     * names that serializeBody writes and the unmarshaller checks.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "constraint";
    }

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getTime() {
        return _Time;
    }

    public void setTime(String value) {
        _Time = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so whatever it parses lands in this
     * object's own fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ConstraintImpl.Unmarshaller(context);
    }

    /**
     * Attributes must be opened after startElement and before endAttributes. Both are written
     * here, not in serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "constraint");
        context.endNamespaceDecls();
        context.startAttribute("", "type");
        try {
            context.text(_Type, "Type");
        } catch (Exception e) {
            // After a failed conversion is reported, execution still reaches endAttribute, so the
            // attribute is always closed and the writer's start/end pairing stays balanced.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "time");
        try {
            context.text(_Time, "Time");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.endAttributes();
        context.endElement();
    }

    /**
     * Left empty because serializeBody already emits this element's attributes itself.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (Constraint.class);
    }

    /**
     * The check-then-set means the grammar is deserialized once and then reused, while each call
     * still returns a new declaration object wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so one cached grammar serves every ConstraintImpl.
     */
    private static Grammar schemaFragment;

    // States: 1 expects the "type" attribute, 4 the "time" attribute, 7 the end tag, 8 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------");
        }

        /**
         * Starts the machine in a given state instead of the default, so parsing can resume
         * partway through the element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Because Unmarshaller is an inner class, it reaches the object being filled through the
         * enclosing instance.
         */
        public Object owner() {
            return ConstraintImpl.this;
        }

        /**
         * States 1 and 4 take attribute values from the set pushed in state 0, then continue to
         * re-dispatch in the new state. For example, entering a child element in state 1 with both
         * attributes present eats type (state 4), eats time (state 7), finds no case for 7 and
         * falls through to the base class.
         */
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    case  0 : 
                        // The == tests compare String identity, so they match only when the
                        // incoming name is the same instance as the literal.
                        if (("constraint" == ___local)&&("" == ___uri)) {
                            // Later states look attributes up in this pushed set by index, and
                            // leaveElement pops it in state 7.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 : 
                        idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            eatText1(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    case  4 : 
                        idx = context.getAttribute("", "time");
                        if (idx >= 0) {
                            eatText2(context.eatAttribute(idx));
                            state = 7;
                            continue;
                        }
                        break;
                    case  8 : 
                        // State 8 means the element is complete, so the event belongs to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Any event no case accepts is passed to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Normalizes whitespace through WhiteSpaceProcessor.replace before storing the value, and
         * routes any conversion failure to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ConstraintImpl.this._Type = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                ConstraintImpl.this._Time = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Before it can accept the end tag, it first eats any attributes still waiting in the
         * pushed set. With <constraint type="x"/> and no time, state 1 eats type and moves to 4,
         * finds no time, breaks, and hands the end tag to the base class instead of reaching 7.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    case  1 : 
                        idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            eatText1(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    case  4 : 
                        idx = context.getAttribute("", "time");
                        if (idx >= 0) {
                            eatText2(context.eatAttribute(idx));
                            state = 7;
                            continue;
                        }
                        break;
                    case  7 : 
                        if (("constraint" == ___local)&&("" == ___uri)) {
                            // Balances the pushAttributes from state 0 before marking the element
                            // done.
                            context.popAttributes();
                            state = 8;
                            return ;
                        }
                        break;
                    case  8 : 
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Covers attributes that arrive as separate events rather than from the pushed set. Type
         * is accepted only in state 1 and time only in state 4, so type must come first.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 : 
                    if (("type" == ___local)&&("" == ___uri)) {
                        state = 2;
                        return ;
                    }
                    break;
                case  4 : 
                    if (("time" == ___local)&&("" == ___uri)) {
                        state = 5;
                        return ;
                    }
                    break;
                case  8 : 
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 3 and 6 close the separate-event path that enterAttribute and handleText started,
         * moving on to expect time (4) or the end tag (7).
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx;
            while (true) {
                switch (state) {
                    case  1 : 
                        idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            eatText1(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    case  3 : 
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  4 : 
                        idx = context.getAttribute("", "time");
                        if (idx >= 0) {
                            eatText2(context.eatAttribute(idx));
                            state = 7;
                            continue;
                        }
                        break;
                    case  6 : 
                        if (("time" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  8 : 
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * In states 2 and 5 the text is the attribute value itself. In states 1 and 4 it tries the
         * pushed attributes and otherwise returns, ignoring the text, and every other state also
         * ignores it.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            int idx;
            try {
                while (true) {
                    switch (state) {
                        case  1 : 
                            idx = context.getAttribute("", "type");
                            if (idx >= 0) {
                                eatText1(context.eatAttribute(idx));
                                state = 4;
                                continue;
                            }
                            return ;
                        case  2 : 
                            eatText1(value);
                            state = 3;
                            return ;
                        case  4 : 
                            idx = context.getAttribute("", "time");
                            if (idx >= 0) {
                                eatText2(context.eatAttribute(idx));
                                state = 7;
                                continue;
                            }
                            return ;
                        case  5 : 
                            eatText2(value);
                            state = 6;
                            return ;
                        case  8 : 
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported together with the offending
                // value rather than propagated.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
