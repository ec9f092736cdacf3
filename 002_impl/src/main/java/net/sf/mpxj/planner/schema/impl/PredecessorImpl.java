/*
 * Maps one predecessor link to and from a single XML element that carries four string values: the
 * predecessor id, type, lag and id. serializeBody writes those values as attributes of a
 * predecessor element. The nested Unmarshaller rebuilds them from parser events through an integer
 * state machine. That machine reads the attributes in a fixed order (predecessor-id, then type,
 * then lag, then id) and writes each one into the enclosing object's fields. The accessors, the
 * writer and the reader all share the same four protected fields. Static datatypes and a lazily
 * built grammar fragment support type checks on reading and the raw validator.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.unmarshaller.DatatypeDeserializer;
import com.sun.xml.bind.validator.SchemaDeserializer;

import net.sf.mpxj.planner.schema.Predecessor;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.Util;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.relaxng.datatype.Datatype;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Plain holder whose fields are set either through the setters or by an Unmarshaller created from
 * createUnmarshaller, and read back by serializeBody.
 */
public class PredecessorImpl implements Predecessor, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Filled during reading from the type attribute with whitespace collapsed; left null when that
     * attribute is absent, and then serializeBody omits it.
     */
    protected String _Type;
    /**
     * Filled during reading from the predecessor-id attribute, which the reader requires before it
     * moves past state 1; serializeBody writes it unconditionally.
     */
    protected String _PredecessorId;
    /**
     * Optional on both sides: the reader moves on to state 10 whether or not it was found, and
     * serializeBody skips it while null.
     */
    protected String _Lag;
    /**
     * Read in state 10 and needed to reach state 13; serializeBody writes it without a null check.
     */
    protected String _Id;
    public final static Class version = (JAXBVersion.class);

    @Override
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Element name that serializeBody starts with and that the unmarshaller matches when it enters
     * (state 0) and leaves (state 13).
     */
    @Override
    public String ____jaxb_ri____getLocalName() {
        return "predecessor";
    }

    @Override
    public String getType() {
        return _Type;
    }

    @Override
    public void setType(String value) {
        _Type = value;
    }

    @Override
    public String getPredecessorId() {
        return _PredecessorId;
    }

    @Override
    public void setPredecessorId(String value) {
        _PredecessorId = value;
    }

    @Override
    public String getLag() {
        return _Lag;
    }

    @Override
    public void setLag(String value) {
        _Lag = value;
    }

    @Override
    public String getId() {
        return _Id;
    }

    @Override
    public void setId(String value) {
        _Id = value;
    }

    @Override
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PredecessorImpl.Unmarshaller(context);
    }

    /**
     * Emits the whole element in one pass: start tag, then all attributes in the same order the
     * reader expects, then the end tag. Each text conversion failure is passed to
     * Util.handlePrintConversionException instead of being thrown here.
     */
    @Override
    public void serializeBody(XMLSerializer target) throws SAXException {
        java.lang.Object value; 
        // Namespace declarations must be closed before any attribute is started.
        target.startElement("", "predecessor");
        target.endNamespaceDecls();
        // No null check here, unlike type and lag, so this attribute is always started even when
        // the field is null.
        target.startAttribute("", "predecessor-id");
        try {
            target.text(_PredecessorId, "PredecessorId");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, target);
        }
        target.endAttribute();
        // A null type means the attribute was not set, so nothing is written for it.
        if (_Type!= null) {
            target.startAttribute("", "type");
            value = _Type; 
            // The field is declared as String, so any non-null value enters this first branch and
            // is written as text.
            if (value instanceof String) {
                try {
                    target.text(_Type, "Type");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, target);
                }
            } else {
                if (value instanceof String) {
                    try {
                        target.text((_Type), "Type");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, target);
                    }
                } else {
                    if (value instanceof String) {
                        try {
                            target.text(_Type, "Type");
                        } catch (Exception e) {
                            Util.handlePrintConversionException(this, e, target);
                        }
                    } else {
                        if (value instanceof String) {
                            try {
                                target.text(_Type, "Type");
                            } catch (Exception e) {
                                Util.handlePrintConversionException(this, e, target);
                            }
                        } else {
                            Util.handleTypeMismatchError(target,this, "Type", value);
                        }
                    }
                }
            }
            target.endAttribute();
        }
        // Lag is optional; a null value writes no attribute at all.
        if (_Lag!= null) {
            target.startAttribute("", "");
            try {
                target.text(_Lag, "");
            } catch (Exception e) {
                Util.handlePrintConversionException(this,e, target);
            }
            target.endAttribute();
        }
        // The id attribute is started unconditionally, as predecessor-id is.
        target.startAttribute("", "");
        try {
            target.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this,e, target);
        }
        target.endAttribute();
        // Attributes must be closed before endElement, because the element has no child content.
        target.endAttributes();
        target.endElement();
    }

    /**
     * Left empty because serializeBody already writes this element's attributes itself.
     */
    @Override
    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
    }

    @Override
    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return Predecessor.class;
    }

    @Override
    public java.lang.Class getPrimaryInterface() {
        return Predecessor.class;
    }

    /**
     * Builds the grammar once, on the first call, and caches it in the static field. Every call,
     * including the first, wraps that grammar in a fresh REDocumentDeclaration.
     */
    @Override
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    /**
     * Shared by all instances; stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;
    private static final Datatype datatype0;
    private static final Datatype datatype1;
    private static final Datatype datatype2;
    private static final Datatype datatype3;

    static {
        // The four datatypes are used only in handleText state 5, where they are tried in order 0
        // to 3 against the type attribute's text.
        datatype0 = DatatypeDeserializer.deserialize("");
        datatype1 = DatatypeDeserializer.deserialize("");
        datatype2 = DatatypeDeserializer.deserialize("");
        datatype3 = DatatypeDeserializer.deserialize("");
    }

    /**
     * Event-driven reader that fills the enclosing PredecessorImpl. States 0 to 14 track progress:
     * 0 waits for the start tag; 1, 4, 7 and 10 look for predecessor-id, type, lag and id; 2 to 3,
     * 5 to 6, 8 to 9 and 11 to 12 cover attributes delivered as separate events; 13 waits for the
     * end tag; 14 hands control back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0, for example when the
         * start tag has already been consumed.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object whose fields the eatText methods fill; it is the enclosing instance, not a
         * new one.
         */
        @Override
        public java.lang.Object owner() {
            return PredecessorImpl.this;
        }

        /**
         * Each case that finds its attribute in the pushed attribute set advances and loops with
         * continue outer, so one event can pass through several states. For example, in state 1
         * with predecessor-id="5" and id present but no type or lag: the id is stored as "5" and
         * the state moves to 4; no type moves it to 7; no lag moves it to 10; the id is stored and
         * the state becomes 13.
         */
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer: 
            while (true) {
                // Names throughout are compared with ==, so a match needs the caller to pass the
                // same String instances as these literals, such as interned names.
                switch (state) {
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        break outer;
                    // Once the element has ended, any further event belongs to the parent handler.
                    case  14 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // Lag is optional, so both outcomes move on to state 10; only the found case
                    // stores a value.
                    case  7 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                    // Type is optional; its absence drops straight to state 7.
                    case  4 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // After consumeAttribute, the same event is re-sent to whatever
                            // handler the context now reports as current, and this call stops
                            // here.
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        state = 7;
                        continue outer;
                    // predecessor-id is required here; without it the case breaks and the event
                    // falls through to the base class.
                    case  1 :
                        attIdx = context.getAttribute("", "predecessor-id");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        break;
                    // Only a predecessor element with an empty-literal namespace is accepted as
                    // the start tag.
                    case  0 :
                        // The attributes are pushed so that later states can look them up by index
                        // and eat them one at a time.
                        if (("predecessor" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    // The id must be found to reach state 13; otherwise the base class gets the
                    // event.
                    case  10 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                            state = 13;
                            continue outer;
                        }
                        break;
                }
                // Reached by any case that breaks out of the switch without a match.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Stores predecessor-id after WhiteSpaceProcessor.replace, which turns each tab, newline
         * or carriage return into a space but keeps the length. For example, "\ta\n" becomes " a
         * ".
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _PredecessorId = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores lag with the same replace rule as eatText1, so leading and trailing spaces are
         * kept.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Lag = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores id with the replace rule. A conversion failure goes to
         * handleParseConversionException and does not leave the method.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _Id = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Has the same attribute-draining cases as enterElement, so an empty element whose
         * attributes were all pushed at state 0 is completed by its end tag alone.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: 
            while (true) {
                switch (state) {
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        break outer;
                    case  14 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  7 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                    case  4 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        state = 7;
                        continue outer;
                    case  1 :
                        attIdx = context.getAttribute("", "predecessor-id");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        break;
                    // Only the matching end tag pops the attribute set pushed at state 0, which
                    // keeps pushes and pops paired.
                    case  13 :
                        if (("predecessor" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 14;
                            return;
                        }
                        break;
                    case  10 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                            state = 13;
                            continue outer;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes delivered as separate events, and only notes which value the next
         * text event belongs to. The values themselves are stored in handleText.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer: 
            while (true) {
                switch (state) {
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break outer;
                    case  14 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  7 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 8;
                            return;
                        }
                        state = 10;
                        continue outer;
                    case  4 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 5;
                            return;
                        }
                        state = 7;
                        continue outer;
                    case  1 :
                        if (("predecessor-id" == ___local)&&("" == ___uri)) {
                            state = 2;
                            return;
                        }
                        break;
                    case  10 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 11;
                            return;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Closes an attribute opened in enterAttribute: states 3, 6, 9 and 12 move to 4, 7, 10 and
         * 13. The other cases drain pushed attributes, as in enterElement.
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: 
            while (true) {
                switch (state) {
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break outer;
                    case  14 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  7 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText2(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                    case  4 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        state = 7;
                        continue outer;
                    case  1 :
                        attIdx = context.getAttribute("", "predecessor-id");
                        if (attIdx >= 0) {
                            eatText1(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        break;
                    // Ends lag delivered as an event and resumes at the id lookup.
                    case  9 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        break;
                    case  3 :
                        if (("predecessor-id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  10 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            eatText3(context.eatAttribute(attIdx));
                            state = 13;
                            continue outer;
                        }
                        break;
                    case  12 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return;
                        }
                        break;
                    case  6 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Routes the text to the field that enterAttribute selected. A RuntimeException raised on
         * the way is passed to handleUnexpectedTextException with the text.
         */
        @Override
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                outer: 
                while (true) {
                    switch (state) {
                        // Text in any unlisted state, such as 0, 3 or 13, is dropped without an
                        // error.
                        default:
                            return;
                        case  14 :
                            revertToParentFromText(value);
                            return;
                        case  7 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                eatText2(context.eatAttribute(attIdx));
                                state = 10;
                                continue outer;
                            }
                            state = 10;
                            continue outer;
                        // States 8, 11 and 2 are entered only from enterAttribute, so this text is
                        // that attribute's value.
                        case  8 :
                            eatText2(value);
                            state = 9;
                            return;
                        case  11 :
                            eatText3(value);
                            state = 12;
                            return;
                        case  4 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            state = 7;
                            continue outer;
                        case  2 :
                            eatText1(value);
                            state = 3;
                            return;
                        // The first datatype that accepts the text wins. Each of eatText4 to
                        // eatText7 stores the same collapsed value in _Type.
                        case  5 :
                            if (datatype0 .isValid(value, null)) {
                                eatText4(value);
                                state = 6;
                                return;
                            }
                            if (datatype1 .isValid(value, null)) {
                                eatText5(value);
                                state = 6;
                                return;
                            }
                            if (datatype2 .isValid(value, null)) {
                                eatText6(value);
                                state = 6;
                                return;
                            }
                            if (datatype3 .isValid(value, null)) {
                                eatText7(value);
                                state = 6;
                                return;
                            }
                            // If no datatype accepts the text, the state stays 5 and _Type is not
                            // set, so the leaveAttribute for type then finds no matching case.
                            return;
                        case  1 :
                            attIdx = context.getAttribute("", "predecessor-id");
                            if (attIdx >= 0) {
                                eatText1(context.eatAttribute(attIdx));
                                state = 4;
                                continue outer;
                            }
                            return;
                        case  10 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                eatText3(context.eatAttribute(attIdx));
                                state = 13;
                                continue outer;
                            }
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // Only RuntimeException is caught here; SAXException from the handlers propagates.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores type after WhiteSpaceProcessor.collapse, which unlike replace also trims the ends
         * and merges runs of spaces. For example, "  a \n b " becomes "a b".
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(final String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(final String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(final String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
