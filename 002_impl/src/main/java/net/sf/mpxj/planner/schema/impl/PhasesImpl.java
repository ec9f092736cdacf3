/*
 * Maps a predecessors XML element to and from a list of predecessor child objects. serializeBody
 * writes the element by walking the list three times: once for namespace declarations, once for
 * attributes and once for body content. The inner Unmarshaller takes SAX events through a small
 * state machine and appends each phase child it spawns to that same list. The list is created
 * lazily by _getPhase, so a null field stands for an empty element, and getPhase returns the live
 * list rather than a copy.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Phases;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhasesImpl
    implements Phases, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until _getPhase first runs, and serializeBody reads null as zero children, so
     * serializing an instance whose list was never touched allocates nothing.
     */
    protected ListImpl _Phase = null;
    public final static Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return Phases.class;
    }

    /**
     * Together with the local name below, this gives the element name that serializeBody writes
     * and that the Unmarshaller matches on entry and exit.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "phases";
    }

    /**
     * Creates the backing list on the first call and returns that same instance afterwards, so the
     * unmarshaller's additions and the list a caller gets from getPhase are one object.
     */
    protected ListImpl _getPhase() {
        if (_Phase == null) {
            _Phase = new ListImpl( new ArrayList() );
        }
        return _Phase;
    }

    public List getPhase() {
        return _getPhase();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PhasesImpl.Unmarshaller(context);
    }

    /**
     * Each loop casts an entry to JAXBObject, so every item in the list must implement it, or a
     * ClassCastException stops serialization. With two phases, len is 2 and each loop visits
     * indexes 0 and 1; with none, len is 0 and an empty phases element is written.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = _Phase == null?0 :_Phase.size();
        context.startElement("", "phases");
        // The three passes follow the serializer's order: namespace declarations are closed before
        // any attribute, and attributes before any body content, so merging the loops would break
        // that sequence.
        idx = 0;
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _Phase.get(idx++)), "Phase");
        }
        context.endNamespaceDecls();
        idx = 0;
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _Phase.get(idx++)), "Phase");
        }
        context.endAttributes();
        idx = 0;
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _Phase.get(idx++)), "Phase");
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_Phase) == null)?0 :_Phase.size();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_Phase) == null)?0 :_Phase.size();
    }

    public Class getPrimaryInterface() {
        return Phases.class;
    }

    /**
     * The grammar is deserialized on the first call and kept in the static schemaFragment, which
     * all instances share; each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }

        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment = null;

    /**
     * State 0 waits for the opening phases element, states 1 and 2 accept phase children, and
     * state 3 means the element has closed, so every further event goes back to the parent
     * handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler partway through the element, at a chosen state rather
         * than 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PhasesImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("phases" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    if (("phase" == ___local)&&("" == ___uri)) {
                        // The child handler is spawned with 2 as the state to resume in, so after
                        // the first phase the handler stays in state 2. For
                        // <phases><phase/><phase/></phases>, the start tag moves 0 to 1, each
                        // phase adds one entry, and the closing tag in state 2 gives state 3,
                        // leaving two entries.
                        PhasesImpl.this._getPhase().add(((PhaseImpl) spawnChildFromEnterElement((PhaseImpl.class),2,___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    // Any other element in state 1 means no phase children remain, so the state
                    // moves to 2 before the event is passed to the base class.
                    state = 2;
                    break;
                case  2 :
                    if (("phase" == ___local)&&("" == ___uri)) {
                        PhasesImpl.this._getPhase().add(((PhaseImpl) spawnChildFromEnterElement((PhaseImpl.class),2,___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The loop lets state 1 fall through to state 2 within a single event, so an empty
            // <phases/> closes correctly. State 1 becomes 2, the end tag matches, the attributes
            // pushed at the start are popped, and the state becomes 3.
            while (true) {
                switch (state) {
                    case  1 :
                        state = 2;
                        continue;
                    case  2 :
                        if (("phases" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // As in leaveElement, state 1 is first advanced to 2 and retried; only state 3 hands
            // the attribute to the parent, and every other state passes it to the base class.
            while (true) {
                switch (state) {
                    case  1 :
                        state = 2;
                        continue;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  1 :
                        state = 2;
                        continue;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Text in state 1 only advances the state, and text in states 0 and 2 is ignored. A
         * RuntimeException raised here goes to handleUnexpectedTextException instead of
         * propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        state = 2;
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
