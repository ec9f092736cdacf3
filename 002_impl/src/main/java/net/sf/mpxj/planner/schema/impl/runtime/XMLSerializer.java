package net.sf.mpxj.planner.schema.impl.runtime;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.marshaller.MinimumEscapeHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes content objects as XML text. The content classes call it in this order for
 * each element: {@code startElement}, {@code childAsURIs}*, {@code endNamespaceDecls},
 * ({@code startAttribute}, {@code text}, {@code endAttribute})*, {@code childAsAttributes}*,
 * {@code endAttributes}, {@code childAsBody}*, {@code endElement}.
 * An element without content is written as an empty-element tag. The writer is
 * flushed when the outermost element ends.
 */
public class XMLSerializer
{
    private final Writer out;
    private final List<String> open = new ArrayList<String>();
    /**
     * The start tag is buffered so attributes can be added before anything reaches out. It is null
     * from endAttributes until the next startElement.
     */
    private StringWriter startTag;
    /**
     * True while a start tag has been written without its ">": child content closes it with ">",
     * endElement with "/>".
     */
    private boolean empty;
    private String attribute;
    private final StringBuilder value = new StringBuilder();

    public XMLSerializer(Writer out)
    {
        this.out = out;
    }

    public void startElement(String uri, String local) throws SAXException
    {
        checkNoNamespace(uri, local);
        // A child element first closes its parent's pending start tag.
        closeStartTag();
        open.add(local);
        startTag = new StringWriter();
        startTag.write("<" + local);
    }

    /** Nothing to declare: no element or attribute here has a namespace. */
    public void endNamespaceDecls()
    {
    }

    public void startAttribute(String uri, String local) throws SAXException
    {
        checkNoNamespace(uri, local);
        // An empty name would write an attribute with no name, so it is rejected.
        if (local.length() == 0)
        {
            throw new SAXException("<" + current() + ">: an attribute has no name");
        }
        attribute = local;
        // Cleared so a new attribute does not inherit the previous value.
        value.setLength(0);
    }

    /**
     * Adds to the value of the current attribute or, outside one, writes character data.
     * @param field the name of the field the value comes from
     */
    public void text(String text, String field) throws SAXException
    {
        if (text == null)
        {
            throw new SAXException("<" + current() + ">: missing required value " + field);
        }
        if (attribute != null)
        {
            value.append(text);
        }
        else
        {
            // Character data closes the start tag first: "<a" followed by text "x" becomes "<a>x".
            closeStartTag();
            escape(text, false, out);
        }
    }

    public void endAttribute() throws SAXException
    {
        startTag.write(" " + attribute + "=\"");
        // Escaped in attribute mode, so quotes in the value cannot end it early.
        escape(value.toString(), true, startTag);
        startTag.write('"');
        attribute = null;
    }

    public void endAttributes() throws SAXException
    {
        // The start tag is written without ">" so that endElement can still turn it into an
        // empty-element tag.
        write(startTag.toString());
        startTag = null;
        empty = true;
    }

    public void endElement() throws SAXException
    {
        String local = open.remove(open.size() - 1);
        // A <properties> with no children is written as "<properties/>"; with one child it ends
        // "</properties>".
        write(empty ? "/>" : "</" + local + ">");
        empty = false;
        // Only the outermost element flushes, so a whole document goes out in one flush.
        if (open.isEmpty())
        {
            try
            {
                out.flush();
            }
            catch (IOException e)
            {
                throw new SAXException(e);
            }
        }
    }

    /** Declares the namespace URIs of a child; tolerates an absent child. */
    public void childAsURIs(JAXBObject child, String field) throws SAXException
    {
        if (child != null)
        {
            ((XMLSerializable) child).serializeURIs(this);
        }
    }

    /** Writes the attributes a child adds to the current element; tolerates an absent child. */
    public void childAsAttributes(JAXBObject child, String field) throws SAXException
    {
        if (child != null)
        {
            ((XMLSerializable) child).serializeAttributes(this);
        }
    }

    /** Writes a child element, which must be present. */
    public void childAsBody(JAXBObject child, String field) throws SAXException
    {
        if (child == null)
        {
            throw new SAXException("<" + current() + ">: missing required child " + field);
        }
        ((XMLSerializable) child).serializeBody(this);
    }

    private String current()
    {
        return open.get(open.size() - 1);
    }

    private void checkNoNamespace(String uri, String local) throws SAXException
    {
        // Elements and attributes with a namespace cannot be written.
        if (uri.length() != 0)
        {
            throw new SAXException(local + ": namespace " + uri + " cannot be written");
        }
    }

    private void closeStartTag() throws SAXException
    {
        if (empty)
        {
            write(">");
            empty = false;
        }
    }

    private void write(String s) throws SAXException
    {
        try
        {
            out.write(s);
        }
        catch (IOException e)
        {
            throw new SAXException(e);
        }
    }

    private void escape(String s, boolean attributeValue, Writer target) throws SAXException
    {
        char[] chars = s.toCharArray();
        for (char c : chars)
        {
            // XML 1.0 allows no control characters except tab, LF and CR. The whole string is
            // checked before anything is written, so a bad value leaves no partial output.
            if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
            {
                throw new SAXException("<" + current() + ">: character #" + (int) c + " cannot be written in XML");
            }
        }
        try
        {
            MinimumEscapeHandler.theInstance.escape(chars, 0, chars.length, attributeValue, target);
        }
        catch (IOException e)
        {
            throw new SAXException(e);
        }
    }
}
