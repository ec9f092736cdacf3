package net.sf.mpxj.planner.schema.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the generated state machines. An event that a machine does not accept in
 * its current state ends up here and is reported as a {@link SAXException}.
 */
public abstract class AbstractUnmarshallingEventHandlerImpl implements UnmarshallingEventHandler
{
    protected final UnmarshallingContext context;
    /**
     * Starts at 0 by Java default; every machine expects its own start tag in state 0.
     */
    protected int state;

    /**
     * @param stateTextTypes one character per state of the machine; this runtime
     *        gives the states no kinds, so it does not read them
     */
    protected AbstractUnmarshallingEventHandlerImpl(UnmarshallingContext context, String stateTextTypes)
    {
        this.context = context;
    }

    public void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException
    {
        throw unexpected("start tag <" + qname + ">");
    }

    public void leaveElement(String uri, String local, String qname) throws SAXException
    {
        throw unexpected("end tag </" + qname + ">");
    }

    public void enterAttribute(String uri, String local, String qname) throws SAXException
    {
        throw unexpected("attribute " + qname);
    }

    public void leaveAttribute(String uri, String local, String qname) throws SAXException
    {
        throw unexpected("end of attribute " + qname);
    }

    /**
     * Final, so all text, including attribute values sent by consumeAttribute, goes through
     * handleText, which subclasses override.
     */
    public final void text(String text) throws SAXException
    {
        handleText(text);
    }

    protected void handleText(String text) throws SAXException
    {
        throw unexpected("text \"" + text + "\"");
    }

    private SAXException unexpected(String event)
    {
        // Names the content class and the state, e.g. "…PropertiesImpl: unexpected text "x" in
        // state 1".
        return new SAXException(owner().getClass().getName() + ": unexpected " + event + " in state " + state);
    }

    /**
     * Creates the content object of a child element, makes its handler current and
     * hands it the start tag. This machine resumes in state {@code next} once the
     * child has ended.
     */
    protected Object spawnChildFromEnterElement(Class c, int next, String uri, String local, String qname, Attributes atts)
        throws SAXException
    {
        UnmarshallableObject child;
        try
        {
            // The child class needs a public no-argument constructor; otherwise the read fails
            // with a SAXException.
            child = (UnmarshallableObject) c.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new SAXException("cannot create " + c.getName(), e);
        }
        UnmarshallingEventHandler handler = child.createUnmarshaller(context);
        // The state is set before the child runs, because the finished child forwards the
        // following event to this handler, which must already be in state next.
        state = next;
        context.pushHandler(handler);
        // The child's state 0 consumes the same start tag this handler received.
        handler.enterElement(uri, local, qname, atts);
        return child;
    }

    // A finished child hands the event that follows its element back to its parent.

    protected void revertToParentFromEnterElement(String uri, String local, String qname, Attributes atts) throws SAXException
    {
        // Pops before forwarding so the parent is current when it handles the event; a spawn from
        // there pushes onto the correct stack.
        context.popHandler();
        context.getCurrentHandler().enterElement(uri, local, qname, atts);
    }

    protected void revertToParentFromLeaveElement(String uri, String local, String qname) throws SAXException
    {
        context.popHandler();
        context.getCurrentHandler().leaveElement(uri, local, qname);
    }

    protected void revertToParentFromEnterAttribute(String uri, String local, String qname) throws SAXException
    {
        context.popHandler();
        context.getCurrentHandler().enterAttribute(uri, local, qname);
    }

    protected void revertToParentFromLeaveAttribute(String uri, String local, String qname) throws SAXException
    {
        context.popHandler();
        context.getCurrentHandler().leaveAttribute(uri, local, qname);
    }

    protected void revertToParentFromText(String text) throws SAXException
    {
        context.popHandler();
        context.getCurrentHandler().text(text);
    }

    protected void handleUnexpectedTextException(String text, RuntimeException e) throws SAXException
    {
        throw new SAXException(owner().getClass().getName() + ": cannot read text \"" + text + "\"", e);
    }

    /**
     * A SAXException passes unchanged; anything else is wrapped with this class's name.
     */
    protected void handleParseConversionException(Exception e) throws SAXException
    {
        if (e instanceof SAXException)
        {
            throw (SAXException) e;
        }
        throw new SAXException(owner().getClass().getName() + ": cannot read a value", e);
    }
}
