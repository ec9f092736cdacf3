/*
 * Binds the unnamespaced "tasks" XML element to a Java object holding an ordered list of task
 * children, as a JAXB reference-implementation element class. Reading runs through the inner
 * Unmarshaller, a state machine that consumes SAX-style events, creates one TaskImpl per "task"
 * child and appends it to the list. Writing runs through serializeBody, which walks the same list
 * three times in the order the serializer demands. getTask and the unmarshaller both go through
 * _getTask, so the list is created on first use and shared between reading, writing and callers.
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

import net.sf.mpxj.planner.schema.Tasks;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TasksImpl implements Tasks, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the task children in document order; stays null until _getTask first runs, and the
     * serialize methods treat null as an empty list.
     */
    protected ListImpl _Task;
    public final static Class version = (JAXBVersion.class);
    /**
     * Cached validation grammar, built once by createRawValidator and then shared by every
     * instance because the field is static.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return (Tasks.class);
    }

    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "tasks";
    }

    /**
     * Creates the backing list on first call so getTask never returns null; later calls return the
     * same list, so edits made by callers change what is serialized.
     */
    protected ListImpl _getTask()
    {
        if (_Task == null)
        {
            _Task = new ListImpl(new ArrayList());
        }
        return _Task;
    }

    public List getTask()
    {
        return this._getTask();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new TasksImpl.Unmarshaller(context);
    }

    /**
     * Writes the element in three passes over the same children because the serializer must see
     * all namespace declarations, then all attributes, then the body content; each pass starts
     * again at index 0. With two tasks the calls run childAsURIs twice, childAsAttributes twice,
     * then childAsBody twice, then endElement. A null list gives len1 of 0, so an empty tasks
     * element is written without creating the list.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1;
        if (_Task == null)
        {
            len1 = 0;
        } else
        {
            len1 = _Task.size();
        }
        context.startElement("", "tasks");
        int idx_0 = idx1;
        while (idx_0!= len1)
        {
            context.childAsURIs(((JAXBObject) _Task.get(idx_0++)), "Task");
        }
        context.endNamespaceDecls();
        int idx_1 = idx1;
        while (idx_1!= len1)
        {
            context.childAsAttributes(((JAXBObject) _Task.get(idx_1++)), "Task");
        }
        context.endAttributes();
        // Last pass, so idx1 itself is advanced rather than a copy.
        while (idx1!= len1)
        {
            context.childAsBody(((JAXBObject) _Task.get(idx1++)), "Task");
        }
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1;
        if (_Task == null)
        {
            len1 = 0;
        } else
        {
            len1 = _Task.size();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1;
        if (_Task == null)
        {
            len1 = 0;
        } else
        {
            len1 = _Task.size();
        }
    }

    public Class getPrimaryInterface()
    {
        return (Tasks.class);
    }

    /**
     * Builds the grammar from the serialized schema fragment only on the first call, then wraps it
     * in a fresh REDocumentDeclaration on every call.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
        {
            schemaFragment = SchemaDeserializer.deserialize((
                ""
            ));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills the enclosing TasksImpl. State 0 waits for the opening tasks
     * element, 1 is just inside it, 2 accepts task children or the closing tag, and 3 means the
     * element is finished so events go back to the parent handler.
     */
    @SuppressWarnings("unused")
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        @SuppressWarnings("unused")
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (TasksImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int action0 = 0;
         OUTER:
            while (true) {
                switch (state) {
                    case  0 :
                        if (("tasks" == ___local)&&("" == ___uri)) {
                            // The attributes of tasks are pushed on the context stack here and
                            // popped when the matching end tag arrives in state 2.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        if (("task" == ___local)&&("" == ___uri)) {
                            action0 = 1;
                            break OUTER;
                        }
                        // Anything other than a task in state 1 is retried in state 2, so a tasks
                        // element with zero task children is accepted.
                        state = 2;
                        continue OUTER;
                    case  2 :
                        if (("task" == ___local)&&("" == ___uri)) {
                            action0 = 1;
                            break OUTER;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Events that no state accepts go to the base handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            switch (action0) {
                case  1 :
                    // Spawns a TaskImpl handler for the child; the 2 is the state this handler
                    // returns to once the child ends, so further task siblings can follow.
                    _getTask().add(((TaskImpl) spawnChildFromEnterElement(TaskImpl.class, 2, ___uri, ___local, ___qname, __atts)));
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
         OUTER:
            while (true) {
                switch (state) {
                    case  1 :
                        // Ending right after the start tag means an empty tasks element; the event
                        // is reprocessed in state 2, where the closing tag is matched.
                        state = 2;
                        continue OUTER;
                    case  2 :
                        if (("tasks" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            // State 3 marks this element complete, so later events are handed to
                            // the parent.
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
            switch (state) {
                // An attribute seen in state 1 moves the machine to state 2 and is then passed to
                // the base handler, since this handler matches no attribute names.
                case  1 :
                    state = 2;
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    state = 2;
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
             OUTER:
                while (true) {
                    switch (state) {
                        // Text in state 1 is re-examined in state 2, where no case matches and it
                        // is dropped by returning.
                        case  1 :
                            state = 2;
                            continue OUTER;
                        case  3 :
                            revertToParentFromText(value);
                            break;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text is passed on together with the
                // text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
