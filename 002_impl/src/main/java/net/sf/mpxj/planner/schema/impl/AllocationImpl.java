/*
 * Maps an allocation element, with task-id, resource-id and an optional units attribute, to and
 * from three String fields. serializeBody writes the element in one call, start tag, attributes
 * and end tag, so the two other serialize hooks stay empty. Reading is done by the inner
 * Unmarshaller, a state machine driven by enter, leave and text events: it matches the start tag,
 * consumes the attributes in a fixed order on whichever event comes next, matches the end tag and
 * then hands any later event back to its parent.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import net.sf.mpxj.planner.schema.Allocation;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for allocation element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="allocation" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;attribute name="task-id" use="required" type="string"/>
 *     &lt;attribute name="resource-id" use="required" type="string"/>
 *     &lt;attribute name="units" type="string"/>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class AllocationImpl implements Allocation, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Raw attribute values; the schema requires task-id and resource-id, while units may stay
     * null.
     */
    protected String _TaskId;
    protected String _ResourceId;
    protected String _Units;

    public String getTaskId() {
        return _TaskId;
    }

    public void setTaskId(String value) {
        _TaskId = value;
    }

    public String getResourceId() {
        return _ResourceId;
    }

    public void setResourceId(String value) {
        _ResourceId = value;
    }

    public String getUnits() {
        return _Units;
    }

    public void setUnits(String value) {
        _Units = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new AllocationImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "allocation");
        context.endNamespaceDecls();
        context.startAttribute("", "task-id");
        context.text(_TaskId, "TaskId");
        context.endAttribute();
        context.startAttribute("", "resource-id");
        context.text(_ResourceId, "ResourceId");
        context.endAttribute();
        // units is optional, so a null value omits the attribute, while task-id and resource-id
        // are written whatever they hold.
        if (_Units != null) {
            context.startAttribute("", "units");
            context.text(_Units, "Units");
            context.endAttribute();
        }
        context.endAttributes();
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

    // States: 0 expects the start tag, 1 the "task-id" attribute, 2 the "resource-id" attribute, 3 the "units" attribute, 4 the end tag, 5 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "------");
        }

        public Object owner() {
            return AllocationImpl.this;
        }

        /**
         * Takes the attribute expected in the current state from the pushed attribute set and
         * advances the state; it returns false when nothing was consumed, which makes the caller
         * fall back to the base handler.
         */
        private boolean eatAttribute() {
            int idx;
            switch (state) {
                case  1 :
                    idx = context.getAttribute("", "task-id");
                    if (idx >= 0) {
                        // WhiteSpaceProcessor.replace turns each tab, line feed and carriage
                        // return into a space without trimming, so a value of a, tab, b is stored
                        // as "a b".
                        _TaskId = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 2;
                        return true;
                    }
                    break;
                case  2 :
                    idx = context.getAttribute("", "resource-id");
                    if (idx >= 0) {
                        _ResourceId = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                        state = 3;
                        return true;
                    }
                    break;
                case  3 :
                    idx = context.getAttribute("", "units");
                    // A missing units attribute is allowed: the state still moves to 4 and the
                    // method reports progress, unlike the two required attributes.
                    if (idx >= 0) {
                        _Units = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
                    }
                    state = 4;
                    return true;
            }
            return false;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop re-dispatches the same event after each consumed attribute; a child start
            // in state 1 eats task-id, resource-id and units, reaches state 4, finds no matching
            // case and goes to the base handler.
            while (true) {
                switch (state) {
                    case  0 :
                        // Names are compared with ==, so the match needs the event to carry the
                        // same String instances as these literals.
                        if (("allocation" == ___local)&&("" == ___uri)) {
                            // Attributes are saved here and consumed later by eatAttribute; the
                            // matching popAttributes runs when the end tag is matched in state 4.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  5 :
                        // State 5 means this element is complete, so the event belongs to an
                        // enclosing element and is passed back up.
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
                    // On the usual path a leave arrives in state 1, eats all three attributes
                    // through the default branch and loops back here to pop the attribute set and
                    // finish.
                    case  4 :
                        if (("allocation" == ___local)&&("" == ___uri)) {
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
