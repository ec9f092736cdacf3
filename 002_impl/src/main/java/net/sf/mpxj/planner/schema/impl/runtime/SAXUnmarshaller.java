/*
 * Runs one parse: a namespace-aware SAX reader calls the DefaultHandler methods here, which buffer
 * character data and forward element events to the handler on top of a handler stack, starting
 * with the root object's own handler. As the UnmarshallingContext, it also keeps a stack of frames
 * holding each pushed element's attributes with a flag per attribute. Handlers can take attributes
 * by name, and removing a frame rejects any attribute left unread. Events stop once the root
 * element closes.
 */
package net.sf.mpxj.planner.schema.impl.runtime;

import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.unmarshaller.InterningXMLReader;
import com.sun.xml.bind.util.AttributesImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one XML document into a content object, driving its handler with the
 * events of a namespace-aware SAX parser. Whitespace-only text is not passed on,
 * and nothing after the end of the root element is.
 */
public class SAXUnmarshaller extends DefaultHandler implements UnmarshallingContext
{
    /** The attributes of one open element and which of them were read. */
    private static final class Frame
    {
        final String tag;
        final Attributes atts;
        /**
         * One flag per attribute, false until a handler eats or consumes it.
         */
        final boolean[] eaten;
        final boolean collectText;

        Frame(String tag, Attributes atts, boolean collectText)
        {
            this.tag = tag;
            // Kept as an AttributesImpl built from atts rather than atts itself, because a SAX
            // parser may reuse its Attributes object after startElement returns.
            this.atts = new AttributesImpl(atts);
            this.eaten = new boolean[atts.getLength()];
            this.collectText = collectText;
        }
    }

    private final List<UnmarshallingEventHandler> handlers = new ArrayList<UnmarshallingEventHandler>();
    private final List<Frame> frames = new ArrayList<Frame>();
    private final StringBuilder text = new StringBuilder();
    /**
     * Qualified name of the latest start tag, recorded in the next frame for error messages.
     */
    private String tag;
    /**
     * Number of open elements; reaching zero again marks the end of the root.
     */
    private int depth;
    private boolean done;

    private SAXUnmarshaller(UnmarshallableObject root)
    {
        // The root's handler sits at the bottom of the stack and is current first.
        handlers.add(root.createUnmarshaller(this));
    }

    /**
     * Reads a document into {@code root}, whose element must be the document's root element.
     */
    public static void unmarshal(InputSource source, UnmarshallableObject root) throws IOException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness, the uri and local names that the handlers compare may be
        // empty.
        factory.setNamespaceAware(true);
        XMLReader reader;
        try
        {
            // Interning the names lets the handlers compare them with ==.
            reader = InterningXMLReader.adapt(factory.newSAXParser().getXMLReader());
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
        reader.setContentHandler(new SAXUnmarshaller(root));
        reader.parse(source);
    }

    @Override
    public void startElement(String uri, String local, String qname, Attributes atts) throws SAXException
    {
        if (done)
        {
            return;
        }
        // Text before this tag is delivered first, so it reaches the handler of the enclosing
        // element rather than the child's.
        flushText();
        depth++;
        // Set before the handler runs, because pushAttributes reads it.
        tag = qname;
        getCurrentHandler().enterElement(uri, local, qname, atts);
    }

    @Override
    public void endElement(String uri, String local, String qname) throws SAXException
    {
        if (done)
        {
            return;
        }
        flushText();
        getCurrentHandler().leaveElement(uri, local, qname);
        // With <a><b/></a>, depth goes 1, 2, 1, 0, and done turns true at </a>.
        done = --depth == 0;
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Buffering joins the pieces a parser may split one run of text into; text outside the
        // root is ignored.
        if (depth > 0 && !done)
        {
            text.append(ch, start, length);
        }
    }

    private void flushText() throws SAXException
    {
        if (text.length() == 0)
        {
            return;
        }
        String value = text.toString();
        text.setLength(0);
        // Whitespace-only text is passed on only when the innermost pushed element asked to
        // collect it; any other text is passed unchanged, surrounding spaces included.
        boolean collect = !frames.isEmpty() && top().collectText;
        if (collect || WhiteSpaceProcessor.collapse(value).length() != 0)
        {
            getCurrentHandler().text(value);
        }
    }

    private Frame top()
    {
        return frames.get(frames.size() - 1);
    }

    public void pushAttributes(Attributes atts, boolean collectText)
    {
        frames.add(new Frame(tag, atts, collectText));
    }

    public void popAttributes() throws SAXException
    {
        Frame frame = frames.remove(frames.size() - 1);
        // Any attribute that no handler took fails the element, and the error names the first one
        // left unread.
        for (int i = 0; i < frame.eaten.length; i++)
        {
            if (!frame.eaten[i])
            {
                throw new SAXException(getCurrentHandler().owner().getClass().getName() + ": unexpected attribute "
                    + frame.atts.getQName(i) + " in <" + frame.tag + ">");
            }
        }
    }

    public int getAttribute(String uri, String local)
    {
        Frame frame = top();
        for (int i = 0; i < frame.eaten.length; i++)
        {
            // Eaten attributes are skipped, so asking twice for the same name returns -1 the
            // second time.
            if (!frame.eaten[i] && local.equals(frame.atts.getLocalName(i)) && uri.equals(frame.atts.getURI(i)))
            {
                return i;
            }
        }
        return -1;
    }

    public String eatAttribute(int idx)
    {
        Frame frame = top();
        // idx must come from getAttribute on the same frame.
        frame.eaten[idx] = true;
        return frame.atts.getValue(idx);
    }

    public void consumeAttribute(int idx) throws SAXException
    {
        Frame frame = top();
        frame.eaten[idx] = true;
        String uri = frame.atts.getURI(idx);
        String local = frame.atts.getLocalName(idx);
        String qname = frame.atts.getQName(idx);
        UnmarshallingEventHandler handler = getCurrentHandler();
        // Replays the attribute as enter, text and leave events on the current handler.
        handler.enterAttribute(uri, local, qname);
        handler.text(frame.atts.getValue(idx));
        handler.leaveAttribute(uri, local, qname);
    }

    public UnmarshallingEventHandler getCurrentHandler()
    {
        return handlers.get(handlers.size() - 1);
    }

    public void pushHandler(UnmarshallingEventHandler handler)
    {
        handlers.add(handler);
    }

    public void popHandler()
    {
        // Makes the parent current again; called when a finished child hands its next event back.
        handlers.remove(handlers.size() - 1);
    }
}
