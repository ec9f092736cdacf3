/*
 * Holds one properties element, an ordered list of property children with no attributes, and
 * converts it to and from XML. serializeBody writes the list through an XMLSerializer in three
 * passes that match its call order. The inner Unmarshaller, driven by the SAXUnmarshaller context,
 * adds a PropertyImpl for each property start tag it meets between the element's start and end
 * tags.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Properties;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for properties element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="properties" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element ref="property" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class PropertiesImpl implements Properties, JAXBObject, UnmarshallableObject, XMLSerializable
{

    /**
     * Null until first asked for; null and empty both serialize as <properties/>.
     */
    protected ListImpl _Property;

    /**
     * Creates the list on first use; every later call returns that same instance.
     */
    protected ListImpl _getProperty() {
        if (_Property == null) {
            _Property = new ListImpl(new ArrayList());
        }
        return _Property;
    }

    /**
     * Returns the live list, so callers change the properties in place and serializeBody writes
     * them in list order.
     */
    public List getProperty() {
        return _getProperty();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PropertiesImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // len is read once so all three passes cover the same entries; a null entry passes the
        // first two passes but makes childAsBody fail with a missing required child Property.
        int len = (_Property == null)? 0 :_Property.size();
        context.startElement("", "properties");
        for (int i = 0; i != len;) {
            context.childAsURIs(((JAXBObject) _Property.get(i++)), "Property");
        }
        context.endNamespaceDecls();
        for (int i = 0; i != len;) {
            context.childAsAttributes(((JAXBObject) _Property.get(i++)), "Property");
        }
        context.endAttributes();
        for (int i = 0; i != len;) {
            context.childAsBody(((JAXBObject) _Property.get(i++)), "Property");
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

    // States: 0 expects the start tag, 1 a property or the end tag, 2 done.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            // Three characters, one per state.
            super(context, "---");
        }

        public Object owner() {
            return PropertiesImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("properties" == ___local)&&("" == ___uri)) {
                        // The attributes are kept only so popAttributes can check them: nothing
                        // here reads any, so an attribute on properties makes the end tag fail.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("property" == ___local)&&("" == ___uri)) {
                        // Spawning with next state 1 brings this machine back to state 1 after the
                        // property's end tag, so any number of properties can follow, including
                        // none.
                        _getProperty().add(((PropertyImpl) spawnChildFromEnterElement((PropertyImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  2 :
                    // After the end tag, a start tag belongs to the parent and is handed back to
                    // it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Reached directly from state 1 when there are no properties, e.g.
                    // <properties/>.
                    if (("properties" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 2;
                        return ;
                    }
                    break;
                case  2 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            // Text inside the element goes to super and is rejected; whitespace-only text is
            // dropped earlier because collectText is false.
            switch (state) {
                case  2 :
                    revertToParentFromText(value);
                    return ;
            }
            super.handleText(value);
        }

    }

}
