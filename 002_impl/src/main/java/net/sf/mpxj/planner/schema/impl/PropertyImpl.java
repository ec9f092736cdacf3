/*
 * Holds one property element, with a name, optional value, type, label, owner and description
 * strings and a list of list-item children, and converts it to and from XML. serializeBody writes
 * the element with its attributes in a fixed order and makes three passes over the children for
 * namespace, attribute and body output. The inner Unmarshaller is a state machine fed by element,
 * attribute and text events. It reads the attributes in that same order from the context's
 * attribute stack, adds each list-item child, and hands control back to its parent once the
 * closing tag is seen. Both directions read and write the same protected fields, and
 * createRawValidator supplies a validator built from a schema fragment cached in a static field.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.unmarshaller.DatatypeDeserializer;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Property;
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
 * Implements Property over plain fields; the element is unqualified (empty namespace URI) with
 * local name property, as the two ____jaxb_ri____ accessors report and as serializeBody writes it.
 */
public class PropertyImpl
    implements
        Property,
        RIElement,
        JAXBObject,
        UnmarshallableObject,
        XMLSerializable,
        ValidatableObject
{
    /**
     * Filled on read only when the type text is accepted by one of datatype0 to datatype6, and
     * stored whitespace-collapsed; null makes serializeBody omit the type attribute.
     */
    protected String _Type;
    /**
     * Filled from the value attribute with whitespace replaced, not collapsed; null makes
     * serializeBody omit the attribute.
     */
    protected String _Value;
    /**
     * Filled on read only when the owner text is accepted by datatype7, datatype8 or datatype9,
     * and stored collapsed; null omits the attribute on write.
     */
    protected String _Owner;
    protected String _Description;
    /**
     * The one attribute serializeBody writes with no null check.
     */
    protected String _Name;
    protected String _Label;
    /**
     * Left null until _getListItem first runs; serializeBody treats null as zero children, so
     * writing an element never creates the list.
     */
    protected ListImpl _ListItem;
    public final static Class version = (JAXBVersion.class);
    /**
     * datatype0 to datatype6 are tried in order on type text and datatype7 to datatype9 on owner
     * text; the first to accept a value picks which eat method stores it.
     */
    private final static Datatype datatype0 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype1 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype2 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype3 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype4 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype5 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype6 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype7 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype8 = DatatypeDeserializer.deserialize("");
    private final static Datatype datatype9 = DatatypeDeserializer.deserialize("");
    /**
     * Built on the first createRawValidator call and then reused by every instance of this class.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return Property.class;
    }

    /**
     * The empty URI means property is matched and written without a namespace, as the literals in
     * serializeBody and the Unmarshaller also use.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "property";
    }

    public String getType() {
        return _Type;
    }

    /**
     * Stores any string as given with no checks; null means the attribute is left out when
     * writing.
     */
    public void setType(String value) {
        _Type = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getOwner() {
        return _Owner;
    }

    public void setOwner(String value) {
        _Owner = value;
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

    /**
     * Null is stored as given, yet serializeBody still emits a name attribute for it, unlike the
     * other setters' fields.
     */
    public void setName(String value) {
        _Name = value;
    }

    public String getLabel() {
        return _Label;
    }

    public void setLabel(String value) {
        _Label = value;
    }

    /**
     * Creates the backing list on first use; once created, the same list object is returned on
     * every later call.
     */
    protected ListImpl _getListItem() {
        if (_ListItem == null) {
            _ListItem = new ListImpl(new ArrayList());
        }
        return _ListItem;
    }

    /**
     * Returns the live backing list, not a copy, so items added here are written by serializeBody,
     * which casts each one to JAXBObject.
     */
    public List getListItem() {
        return this._getListItem();
    }

    /**
     * Each call returns a new handler that writes its results straight into this instance's fields
     * and list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PropertyImpl.Unmarshaller(context);
    }

    /**
     * Output order: start tag, children's namespace pass, endNamespaceDecls, own attributes,
     * children's attribute pass, endAttributes, children's body pass, end tag. Each pass visits
     * every child once, so two list items give six child calls, two per pass.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0;
        // Checking the field rather than calling _getListItem avoids creating an empty list just
        // to serialize.
        if (_ListItem == null) {
            len0 = 0;
        } else {
            len0 = _ListItem.size();
        }
        context.startElement("", "property");
        // The first two passes copy the start index into their own cursors, so idx0 is still 0
        // when the final body pass uses it.
        int idx_0 = idx0;
        for (; idx_0!= len0 ; ) {
            context.childAsURIs(((JAXBObject) _ListItem.get(idx_0++)), "ListItem");
        }
        context.endNamespaceDecls();
        int idx_1 = idx0;
        // Attributes are written in the order value, type, label, owner, description, name, the
        // same order in which the Unmarshaller's states look for them, so written output reads
        // back into the same fields.
        if (_Value!= null) {
            context.startAttribute("", "value");
            try {
                context.text(_Value, "Value");
            } catch (Exception e) {
                // endAttribute still follows after a conversion failure, unless the handler call
                // itself throws.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Type!= null) {
            context.startAttribute("", "type");
            // _Type is declared String, so for any non-null value this first test holds and its
            // text is written; the nested else branches end in handleTypeMismatchError.
            if (_Type instanceof String) {
                try {
                    context.text(_Type, "Type");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (_Type instanceof String) {
                    try {
                        context.text(_Type, "Type");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    if (_Type instanceof String) {
                        try {
                            context.text(_Type, "Type");
                        } catch (Exception e) {
                            Util.handlePrintConversionException(this, e, context);
                        }
                    } else {
                        if (_Type instanceof String) {
                            try {
                                context.text(_Type, "Type");
                            } catch (Exception e) {
                                Util.handlePrintConversionException(this, e, context);
                            }
                        } else {
                            if (_Type instanceof String) {
                                try {
                                    context.text(_Type, "Type");
                                } catch (Exception e) {
                                    Util.handlePrintConversionException(this, e, context);
                                }
                            } else {
                                if (_Type instanceof String) {
                                    try {
                                        context.text(_Type, "Type");
                                    } catch (Exception e) {
                                        Util.handlePrintConversionException(this, e, context);
                                    }
                                } else {
                                    if (_Type instanceof String) {
                                        try {
                                            context.text(_Type, "Type");
                                        } catch (Exception e) {
                                            Util.handlePrintConversionException(this, e, context);
                                        }
                                    } else {
                                        Util.handleTypeMismatchError(context, this, "Type", _Type);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            context.endAttribute();
        }
        if (_Label!= null) {
            context.startAttribute("", "label");
            try {
                context.text(_Label, "Label");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Owner!= null) {
            context.startAttribute("", "owner");
            // Same pattern as type: any non-null String passes the first test, and only the
            // innermost else reports a mismatch.
            if (_Owner instanceof String) {
                try {
                    context.text(_Owner, "Owner");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (_Owner instanceof String) {
                    try {
                        context.text(_Owner, "Owner");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    if (_Owner instanceof String) {
                        try {
                            context.text(_Owner, "Owner");
                        } catch (Exception e) {
                            Util.handlePrintConversionException(this, e, context);
                        }
                    } else {
                        Util.handleTypeMismatchError(context, this, "Owner", _Owner);
                    }
                }
            }
            context.endAttribute();
        }
        if (_Description!= null) {
            context.startAttribute("", "description");
            try {
                context.text(_Description, "Description");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No null check here, so a name attribute is started and ended even when _Name is null.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        for (; idx_1 != len0 ; ) {
            context.childAsAttributes(((JAXBObject) _ListItem.get(idx_1++)), "ListItem");
        }
        context.endAttributes();
        // Body pass for the children, after the start tag is closed by endAttributes, using idx0
        // which the earlier passes left at 0.
        for (; idx0 != len0 ; ) {
            context.childAsBody(((JAXBObject) _ListItem.get(idx0++)), "ListItem");
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0;
        if (_ListItem == null) {
            len0 = 0;
        } else {
            len0 = _ListItem.size();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0;
        if (_ListItem == null) {
            len0 = 0;
        } else {
            len0 = _ListItem.size();
        }
    }

    /**
     * Same class PRIMARY_INTERFACE_CLASS returns: Property is the interface this object is
     * reported under.
     */
    public Class getPrimaryInterface() {
        return Property.class;
    }

    /**
     * The grammar is deserialized once into the static field, but a new REDocumentDeclaration
     * wraps it on each call, so each validator is separate while the grammar is shared.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads one property element, keeping its position in the inherited state field. States 1, 4,
     * 7, 10, 13 and 16 look for value, type, label, owner, description and name on the attribute
     * stack, 19 and 20 take list-item children, and 21 sends events to the parent. Paired states
     * 2/3, 5/6, 8/9, 11/12, 14/15 and 17/18 take the same attributes when they arrive as
     * enterAttribute, text and leaveAttribute events.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, ("----------------------"));
        }

        /**
         * Lets a caller resume at a chosen state; the state is overwritten after the one-argument
         * constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing PropertyImpl, the object this handler is filling.
         */
        public Object owner() {
            return PropertyImpl.this;
        }

        /**
         * An element start first drains attributes still pending for the current state. Each
         * attribute step either takes its attribute and advances, or advances because the
         * attribute is absent. The loop runs until some state handles the element or the switch
         * breaks to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  4 : 
                        // type is not stored here: after consumeAttribute the event goes to the
                        // current handler and this method returns. The type text itself is taken
                        // in states 5 and 6 of enterAttribute, handleText and leaveAttribute,
                        // where the datatype checks run.
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        state = 7;
                        continue outer;
                    case  10 : 
                        // owner follows the same route as type, with its text checked and stored
                        // in states 11 and 12.
                        attIdx = context.getAttribute("", "owner");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        state = 13;
                        continue outer;
                    case  0 : 
                        // Names are compared with ==, so a match needs the caller to pass the same
                        // interned String instances as these literals; an equal but distinct
                        // string falls through to the base class.
                        if (("property" == ___local)&&("" == ___uri)) {
                            // Attributes pushed here are popped at the matching end tag in state
                            // 20; every attribute step in between reads from this pushed set.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    // After the end tag this handler is done, so every further event belongs to
                    // the parent.
                    case  21 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  7 : 
                        attIdx = context.getAttribute("", "label");
                        if (attIdx >= 0) {
                            // Both branches lead to state 10, so label is optional; an attribute
                            // taken from the stack never passes through enterAttribute.
                            eatLabel(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                    case  16 : 
                        // name has no fallback branch: if it is absent the switch breaks and the
                        // base class receives the event.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 19;
                            continue outer;
                        }
                        break;
                    case  19 :
                        // State 19 takes a first list-item. Any other element moves to 20 and is
                        // tried again there, and if it is still not list-item the switch breaks to
                        // the base class.
                        if (("list-item" == ___local)&&("" == ___uri)) {
                            // The child handler is spawned and its ListItemImpl added to the list
                            // at once; 20 is the state passed along for this handler to continue
                            // in.
                            _getListItem().add(((ListItemImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.ListItemImpl.class), 20, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        state = 20;
                        continue outer;
                    case  1 : 
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            eatValue(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        state = 4;
                        continue outer;
                    case  13 : 
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 16;
                            continue outer;
                        }
                        state = 16;
                        continue outer;
                    case  20 :
                        // State 20 can return to itself, so any number of list-item children are
                        // accepted in a row.
                        if (("list-item" == ___local)&&("" == ___uri)) {
                            _getListItem().add(((ListItemImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.ListItemImpl.class), 20, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * replace turns each tab, carriage return and line feed into a space without trimming, so
         * a tab between "a" and "b" becomes one space. Failures go to
         * handleParseConversionException instead of propagating.
         */
        private void eatDescription(String value)
            throws SAXException
        {
            try {
                _Description = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called both from the attribute-stack steps and from state 17 of handleText, with the
         * same whitespace handling as eatDescription.
         */
        private void eatName(String value)
            throws SAXException
        {
            try {
                _Name = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 1 through the attribute stack, or from state 2 when the value arrives
         * as a text event.
         */
        private void eatValue(String value)
            throws SAXException
        {
            try {
                _Value = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached from state 7 through the attribute stack, or from state 8 when the label arrives
         * as a text event.
         */
        private void eatLabel(String value)
            throws SAXException
        {
            try {
                _Label = WhiteSpaceProcessor.replace(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag also drains pending attributes first. For example, a property with only a
         * name attribute and no children passes 1, 4, 7, 10, 13 and 16 here, then 19, before state
         * 20 matches the closing tag.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  16 : 
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 19;
                            continue outer;
                        }
                        break;
                    case  20 :
                        // Only the property end tag closes this handler; popAttributes balances
                        // the push made at the start tag.
                        if (("property" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // No list-item came, so the event is retried in the state that can close the
                    // element.
                    case  19 :
                        state = 20;
                        continue outer;
                    case  4 : 
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 7;
                        continue outer;
                    case  1 : 
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            eatValue(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        state = 4;
                        continue outer;
                    case  21 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  13 : 
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 16;
                            continue outer;
                        }
                        state = 16;
                        continue outer;
                    case  10 : 
                        attIdx = context.getAttribute("", "owner");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 13;
                        continue outer;
                    case  7 : 
                        attIdx = context.getAttribute("", "label");
                        if (attIdx >= 0) {
                            eatLabel(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes delivered as events. Each optional state either claims its own name
         * and moves to its text state, or steps to the next attribute state and retries. For
         * example, an owner event in state 1 passes 1, 4 and 7 and is claimed at 10, moving to 11.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4 : 
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 5;
                            return ;
                        }
                        state = 7;
                        continue;
                    case  10 : 
                        if (("owner" == ___local)&&("" == ___uri)) {
                            state = 11;
                            return ;
                        }
                        state = 13;
                        continue;
                    case  21 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  7 : 
                        if (("label" == ___local)&&("" == ___uri)) {
                            state = 8;
                            return ;
                        }
                        state = 10;
                        continue;
                    case  16 : 
                        // name is required here too: any other attribute in state 16 is passed to
                        // the base class.
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 17;
                            return ;
                        }
                        break;
                    // Retried in state 20, which has no case here, so the attribute reaches the
                    // base class.
                    case  19 :
                        state = 20;
                        continue;
                    case  1 : 
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 2;
                            return ;
                        }
                        state = 4;
                        continue;
                    case  13 : 
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 14;
                            return ;
                        }
                        state = 16;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * States 3, 6, 9, 12, 15 and 18 close an attribute whose text was already taken and
         * advance to the next attribute state; the other cases drain pending stack attributes as
         * enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer : while (true) {
                switch (state) {
                    case  4 : 
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 7;
                        continue outer;
                    case  7 : 
                        attIdx = context.getAttribute("", "label");
                        if (attIdx >= 0) {
                            eatLabel(context.eatAttribute(attIdx));
                            state = 10;
                            continue outer;
                        }
                        state = 10;
                        continue outer;
                    // End of an owner attribute after state 11 accepted its text.
                    case  12 : 
                        if (("owner" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    case  13 : 
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            eatDescription(context.eatAttribute(attIdx));
                            state = 16;
                            continue outer;
                        }
                        state = 16;
                        continue outer;
                    case  19 :
                        state = 20;
                        continue outer;
                    case  16 : 
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            eatName(context.eatAttribute(attIdx));
                            state = 19;
                            continue outer;
                        }
                        break;
                    case  21 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // End of a value attribute after state 2 took its text.
                    case  3 : 
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  1 : 
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            eatValue(context.eatAttribute(attIdx));
                            state = 4;
                            continue outer;
                        }
                        state = 4;
                        continue outer;
                    case  18 : 
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    case  6 : 
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 : 
                        if (("label" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  10 : 
                        attIdx = context.getAttribute("", "owner");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 13;
                        continue outer;
                    case  15 : 
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in a state with no case, or in a case that breaks, reaches the final return and is
         * dropped rather than passed to the base class. A RuntimeException from any step is handed
         * to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                outer : while (true) {
                    switch (state) {
                        case  10 : 
                            attIdx = context.getAttribute("", "owner");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            state = 13;
                            continue outer;
                        case  21 :
                            revertToParentFromText(value);
                            return ;
                        case  19 :
                            state = 20;
                            continue outer;
                        case  11 : 
                            // Owner text is tried against datatype7, datatype8 and datatype9 in
                            // order, and the first that accepts it wins. If none accepts it the
                            // state stays 11 and the text is dropped.
                            if (datatype7 .isValid(value, null)) {
                                eatOwner1(value);
                                state = 12;
                                return ;
                            }
                            if (datatype8 .isValid(value, null)) {
                                eatOwner2(value);
                                state = 12;
                                return ;
                            }
                            if (datatype9 .isValid(value, null)) {
                                eatOwner3(value);
                                state = 12;
                                return ;
                            }
                            break;
                        case  16 : 
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                eatName(context.eatAttribute(attIdx));
                                state = 19;
                                continue outer;
                            }
                            break;
                        // Text states 17, 14, 8 and 2 store any value without a datatype check and
                        // move on to the matching leave-attribute state.
                        case  17 : 
                            eatName(value);
                            state = 18;
                            return ;
                        case  7 : 
                            attIdx = context.getAttribute("", "label");
                            if (attIdx >= 0) {
                                eatLabel(context.eatAttribute(attIdx));
                                state = 10;
                                continue outer;
                            }
                            state = 10;
                            continue outer;
                        case  4 : 
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            state = 7;
                            continue outer;
                        case  14 : 
                            eatDescription(value);
                            state = 15;
                            return ;
                        case  8 : 
                            eatLabel(value);
                            state = 9;
                            return ;
                        case  1 : 
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                eatValue(context.eatAttribute(attIdx));
                                state = 4;
                                continue outer;
                            }
                            state = 4;
                            continue outer;
                        case  13 : 
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                eatDescription(context.eatAttribute(attIdx));
                                state = 16;
                                continue outer;
                            }
                            state = 16;
                            continue outer;
                        case  5 : 
                            // Type text gets the same first-match order over datatype0 to
                            // datatype6; a value none of them accepts leaves _Type unchanged and
                            // the state at 5.
                            if (datatype0 .isValid(value, null)) {
                                eatType1(value);
                                state = 6;
                                return ;
                            }
                            if (datatype1 .isValid(value, null)) {
                                eatType2(value);
                                state = 6;
                                return ;
                            }
                            if (datatype2 .isValid(value, null)) {
                                eatType3(value);
                                state = 6;
                                return ;
                            }
                            if (datatype3 .isValid(value, null)) {
                                eatType4(value);
                                state = 6;
                                return ;
                            }
                            if (datatype4 .isValid(value, null)) {
                                eatType5(value);
                                state = 6;
                                return ;
                            }
                            if (datatype5 .isValid(value, null)) {
                                eatType6(value);
                                state = 6;
                                return ;
                            }
                            if (datatype6 .isValid(value, null)) {
                                eatType7(value);
                                state = 6;
                                return ;
                            }
                            break;
                        case  2 : 
                            eatValue(value);
                            state = 3;
                            return ;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * collapse also trims the ends and merges runs of spaces, so "  a   b " is stored as "a
         * b". Reached only from state 5, after datatype0 accepted the text.
         */
        private void eatType1(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only after datatype0 rejected the text and datatype1 accepted it; stores the
         * same collapsed value as eatType1.
         */
        private void eatType2(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only when datatype2 is the first of the type datatypes to accept the text.
         */
        private void eatType3(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only when datatype3 is the first of the type datatypes to accept the text.
         */
        private void eatType4(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only when datatype4 is the first of the type datatypes to accept the text.
         */
        private void eatType5(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only when datatype5 is the first of the type datatypes to accept the text.
         */
        private void eatType6(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Last type alternative, reached only when datatype6 alone of the type datatypes accepts
         * the text.
         */
        private void eatType7(String value)
            throws SAXException
        {
            try {
                _Type = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only from state 11 after datatype7 accepted the text; collapses whitespace as
         * the type eat methods do.
         */
        private void eatOwner1(String value)
            throws SAXException
        {
            try {
                _Owner = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached only when datatype7 rejected the owner text and datatype8 accepted it.
         */
        private void eatOwner2(String value)
            throws SAXException
        {
            try {
                _Owner = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Last owner alternative, reached only when datatype9 alone of the owner datatypes accepts
         * the text.
         */
        private void eatOwner3(String value)
            throws SAXException
        {
            try {
                _Owner = WhiteSpaceProcessor.collapse(value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
