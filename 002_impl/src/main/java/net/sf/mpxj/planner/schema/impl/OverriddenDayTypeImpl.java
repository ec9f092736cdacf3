/*
 * Holds one overridden-day-type element, which has a required id attribute and an ordered list of
 * interval children, and converts it to and from XML. serializeBody writes it through an
 * XMLSerializer and walks the intervals three times to fit the serializer's fixed call order. The
 * inner Unmarshaller is a state machine that the SAXUnmarshaller context drives with SAX events:
 * it reads the id from the attributes the context holds and spawns a child handler for each
 * interval. Both directions share the _Id and _Interval fields, and the unmarshaller writes them
 * directly.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.OverriddenDayType;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for overridden-day-type element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="overridden-day-type" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element ref="interval" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *     &lt;attribute name="id" use="required" type="string"/>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class OverriddenDayTypeImpl implements OverriddenDayType, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Null until set or read; in that case serializeBody fails with a SAXException naming the
     * missing Id, because XMLSerializer.text rejects null.
     */
    protected String _Id;
    /**
     * Stays null until the list is first asked for; serializeBody treats null as an empty list.
     */
    protected ListImpl _Interval;

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Creates the list lazily, so an object that is never read or filled carries no list; every
     * later call returns the same instance.
     */
    protected ListImpl _getInterval() {
        if (_Interval == null) {
            _Interval = new ListImpl(new ArrayList());
        }
        return _Interval;
    }

    /**
     * Returns the live list, so callers add or remove intervals in place and serializeBody writes
     * them in list order.
     */
    public List getInterval() {
        return _getInterval();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new OverriddenDayTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The count is taken once, so all three passes see the same entries; with no intervals
        // nothing follows the id and the element becomes an empty-element tag, e.g.
        // <overridden-day-type id="x"/>.
        int len = (_Interval == null)? 0 :_Interval.size();
        context.startElement("", "overridden-day-type");
        for (int i = 0; i != len;) {
            context.childAsURIs(((JAXBObject) _Interval.get(i++)), "Interval");
        }
        context.endNamespaceDecls();
        // The id must come before endAttributes; once that call writes the start tag, no more
        // attributes can join it.
        context.startAttribute("", "id");
        context.text(_Id, "Id");
        context.endAttribute();
        for (int i = 0; i != len;) {
            context.childAsAttributes(((JAXBObject) _Interval.get(i++)), "Interval");
        }
        context.endAttributes();
        for (int i = 0; i != len;) {
            context.childAsBody(((JAXBObject) _Interval.get(i++)), "Interval");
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

    // States: 0 expects the start tag, 1 the "id" attribute, 2 an interval or the end tag, 3 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            // Four characters, one per state 0 to 3.
            super(context, "----");
        }

        public Object owner() {
            return OverriddenDayTypeImpl.this;
        }

        private boolean eatAttribute() {
            int idx;
            switch (state) {
                case  1 :
                    // Finds the id among the attributes not yet read; the state then moves on, so
                    // the id is read only once.
                    idx = context.getAttribute("", "id");
                    if (idx >= 0) {
                        // Marking the attribute as read keeps popAttributes from rejecting it at
                        // the end tag; WhiteSpaceProcessor.replace turns tabs and line breaks into
                        // spaces.
                        _Id = WhiteSpaceProcessor.replace(context.eatAttribute(idx));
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
            // State 1 has no case of its own: the first event after the start tag falls to
            // default, which reads the id, moves to state 2 and loops to handle the same event
            // again; if the id is absent, the event reaches super and is rejected.
            while (true) {
                switch (state) {
                    case  0 :
                        // The == tests rely on the reader interning the names.
                        if (("overridden-day-type" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  2 :
                        if (("interval" == ___local)&&("" == ___uri)) {
                            // The interval is added before its content is read; the child handler
                            // takes over, and this machine resumes in state 2 after the child's
                            // end tag, so intervals may repeat.
                            _getInterval().add(((IntervalImpl) spawnChildFromEnterElement((IntervalImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  3 :
                        // Any start tag after this element has ended belongs to the parent, so it
                        // is handed back there.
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
            // An empty element reaches this loop in state 1; default reads the id first, and the
            // loop then closes the element in state 2.
            while (true) {
                switch (state) {
                    case  2 :
                        if (("overridden-day-type" == ___local)&&("" == ___uri)) {
                            // Fails if the element carried any attribute besides id.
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
            // Only a finished element hands text on; text inside the element goes to super and is
            // rejected, while whitespace-only text is dropped earlier because pushAttributes was
            // called with collectText false.
            switch (state) {
                case  3 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
