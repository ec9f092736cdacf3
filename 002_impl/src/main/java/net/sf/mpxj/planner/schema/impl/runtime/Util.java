package net.sf.mpxj.planner.schema.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Error reporting shared by the content classes.
 */
public final class Util
{
    /** Reports a value that could not be written. */
    public static void handlePrintConversionException(Object caller, Exception e, XMLSerializer serializer) throws SAXException
    {
        // A SAXException passes unchanged; any other exception is wrapped with the caller's class
        // name.
        if (e instanceof SAXException)
        {
            throw (SAXException) e;
        }
        throw new SAXException(caller.getClass().getName() + ": cannot write a value", e);
    }

    /** Reports a field that holds a value of the wrong type. */
    public static void handleTypeMismatchError(XMLSerializer serializer, Object parent, String field, Object value) throws SAXException
    {
        // value must be non-null: its class is put in the message.
        throw new SAXException(parent.getClass().getName() + ": field " + field + " holds a " + value.getClass().getName());
    }
}
