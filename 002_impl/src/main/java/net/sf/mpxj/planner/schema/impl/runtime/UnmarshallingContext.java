package net.sf.mpxj.planner.schema.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The state shared by the handlers while one document is read: the stack of
 * handlers and the attributes of the open elements.
 */
public interface UnmarshallingContext
{
    /**
     * Keeps a copy of an element's attributes until {@link #popAttributes()}.
     * @param collectText whether whitespace-only text inside the element is passed on
     */
    void pushAttributes(Attributes atts, boolean collectText);

    /** Drops the attributes of the element that ends; one left unread is an error. */
    void popAttributes() throws SAXException;

    /** @return the index of the unread attribute with this name in the current element, or -1 */
    int getAttribute(String uri, String local);

    /** Marks an attribute as read and returns its value. */
    String eatAttribute(int idx);

    /** Marks an attribute as read and sends it to the current handler as attribute events. */
    void consumeAttribute(int idx) throws SAXException;

    UnmarshallingEventHandler getCurrentHandler();

    /** Makes a child handler current. */
    void pushHandler(UnmarshallingEventHandler handler);

    /** Makes the parent of the current handler current again. */
    void popHandler();
}
