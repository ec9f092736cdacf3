/*
 * Maps a list-item element with one required value attribute onto a single String field.
 * serializeBody emits the complete element, and the inner Unmarshaller reads it in four states:
 * start tag, value attribute, end tag, done. The value is taken from the pushed attributes only
 * when a later event arrives, so the field is not assigned until the end tag or a child event is
 * processed.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import net.sf.mpxj.planner.schema.ListItem;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for list-item element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="list-item" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;attribute name="value" use="required" type="string"/>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class ListItemImpl implements ListItem, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Required by the schema, but null on a new object until set or read.
     */
    protected String _Value;

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ListItemImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The value attribute is written whatever _Value holds.
        context.startElement("", "list-item");
        context.endNamespaceDecls();
        context.startAttribute("", "value");
        context.text(_Value, "Value");
        context.endAttribute();
        context.endAttributes();
        context.endElement();
    }

    /**
     * Empty because serializeBody writes the attribute itself.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    // States: 0 expects the start tag, 1 the "value" attribute, 2 the end tag, 3 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        public Object owner() {
            return ListItemImpl.this;
        }

        /**
         * Consumes value in state 1 and moves to state 2; in any other state, or when value is
         * missing, nothing changes and false sends the caller to the base handler.
         */
        private boolean eatAttribute() {
            int idx;
            switch (state) {
                case  1 :
                    idx = context.getAttribute("", "value");
                    if (idx >= 0) {
                        // WhiteSpaceProcessor.replace converts tabs, carriage returns and line
                        // feeds to spaces without trimming, so " a " stays " a ".
                        _Value = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 2;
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
            // In states 1 and 2 the default branch retries after eatAttribute; eatAttribute has no
            // case for 2, so a child start after the value is read goes to the base handler.
            while (true) {
                switch (state) {
                    case  0 :
                        if (("list-item" == ___local)&&("" == ___uri)) {
                            // Saved for eatAttribute and popped again in state 2 when the
                            // list-item end tag is matched.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        // Once done, an element start belongs outside this element and is handed
                        // to the parent handler.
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
                    // A leave in state 1 first eats value and loops to here; without the attribute
                    // it stays in state 1 and reaches the base handler.
                    case  2 :
                        if (("list-item" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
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
            // Text is passed to the parent only after completion; inside the element it goes to
            // the base handler.
            switch (state) {
                case  3 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
