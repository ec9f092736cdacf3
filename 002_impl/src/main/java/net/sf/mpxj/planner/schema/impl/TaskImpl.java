/*
 * Maps a "task" XML element to a mutable object and back again. Most attributes are kept as plain
 * strings. The properties, constraint and predecessors children are held as objects, and nested
 * task elements go into a list that is created on first use. serializeBody writes the whole
 * element in one call, visiting the child objects three times around this element's own
 * attributes. The inner Unmarshaller is a state machine that receives element, attribute and text
 * events, stores attribute values in a fixed order, accepts the child elements, and hands control
 * back to its parent after the closing tag.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.unmarshaller.DatatypeDeserializer;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.Constraint;
import net.sf.mpxj.planner.schema.Predecessors;
import net.sf.mpxj.planner.schema.Properties;
import net.sf.mpxj.planner.schema.Task;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.Util;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.relaxng.datatype.Datatype;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TaskImpl implements Task, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Holds the type attribute. The unmarshaller stores it only after one of the two type
     * datatypes accepts the text, collapsing its whitespace first. serializeBody writes it only
     * when it is non-null.
     */
    protected String _Type;
    /**
     * Nested task elements, in the order they were read or added. The list stays null until
     * _getTask is first called. serializeBody treats null as an empty list, so a task whose
     * children were never touched writes none.
     */
    protected ListImpl _Task;
    /**
     * Like the other plain string attributes in this class, the unmarshaller stores this after
     * WhiteSpaceProcessor.replace, while the setter stores the string exactly as given. Nothing in
     * this class parses it as a number or a date.
     */
    protected String _PercentComplete;
    /**
     * Child object for the predecessors element. serializeBody writes it only when non-null, after
     * properties and constraint. The unmarshaller accepts it only in state 42.
     */
    protected Predecessors _Predecessors;
    /**
     * Optional attribute. It is read in state 19, after work and before percent-complete, and
     * written only when non-null.
     */
    protected String _WorkStart;
    /**
     * Required attribute, read in state 7. If it is missing, the unmarshaller cannot get past
     * state 7, so no later attribute or child element is read into this object.
     */
    protected String _End;
    protected String _Priority;
    /**
     * Child object for the constraint element. It is accepted only after any properties element
     * and before predecessors, and written only when non-null.
     */
    protected Constraint _Constraint;
    protected String _Work;
    protected String _Start;
    protected String _Note;
    protected String _Duration;
    protected String _Effort;
    /**
     * Required attribute, read in state 31. Like start, end and id, it is always opened as an
     * attribute by serializeBody, whatever its value.
     */
    protected String _Name;
    /**
     * Holds the scheduling attribute. It is stored only by handleText state 26, after one of the
     * two scheduling datatypes accepts the text, using the collapse rule rather than replace.
     */
    protected String _Scheduling;
    /**
     * Filled in state 13 and always written by serializeBody. Like start, end and name it is
     * required: a missing value leaves the state at 13 and passes the event to the base class.
     */
    protected String _Id;
    /**
     * Child object for the properties element, the first child in every serialization pass and the
     * first child the unmarshaller looks for, in state 40.
     */
    protected Properties _Properties;
    /**
     * Public constant pointing at the JAXBVersion class of this package.
     */
    public final static Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);
    /**
     * The two scheduling datatypes are tried in order in handleText state 26. The first one that
     * accepts the text decides whether eatSchedulingFirst or eatSchedulingSecond stores it. Text
     * accepted by neither is not stored.
     */
    private static final Datatype schedulingDatatypeA = DatatypeDeserializer.deserialize("");
    private static final Datatype schedulingDatatypeB = DatatypeDeserializer.deserialize("");
    /**
     * The same two-step check, applied to the type attribute in handleText state 5, with
     * eatTypeFirst and eatTypeSecond as the matching storers.
     */
    private static final Datatype typeDatatypeA = DatatypeDeserializer.deserialize("");
    private static final Datatype typeDatatypeB = DatatypeDeserializer.deserialize("");
    /**
     * Grammar shared by every instance. createRawValidator fills it on the first call that finds
     * it null and reuses it afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return (Task.class);
    }

    /**
     * Returns the empty URI, the same value the Unmarshaller compares against in every name test
     * ("" == ___uri).
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    /**
     * Local name used when this object is written as an element. The unmarshaller recognises its
     * own start and end tags by the same name, in states 0 and 44.
     */
    public String ____jaxb_ri____getLocalName()
    {
        return "task";
    }

    public String getType()
    {
        return _Type;
    }

    /**
     * The value is not checked here. serializeBody writes any non-null string as the type
     * attribute, so the type datatypes only see it when the document is read back.
     */
    public void setType(String value)
    {
        _Type = value;
    }

    /**
     * Creates the backing ArrayList, wrapped in ListImpl, on the first call, and returns that same
     * instance afterwards. The getter, the unmarshaller's add calls and all three serialization
     * passes therefore work on one list.
     */
    protected ListImpl _getTask()
    {
        if (_Task == null) {
            _Task = new ListImpl(new ArrayList<Task>());
        }
        return _Task;
    }

    /**
     * Never returns null, and it returns the stored list itself. Tasks added to or removed from it
     * are exactly the nested tasks that serializeBody writes.
     */
    public List getTask()
    {
        return _getTask();
    }

    public String getPercentComplete()
    {
        return _PercentComplete;
    }

    public void setPercentComplete(String value)
    {
        _PercentComplete = value;
    }

    public Predecessors getPredecessors()
    {
        return _Predecessors;
    }

    public void setPredecessors(Predecessors predecessors)
    {
        _Predecessors = predecessors;
    }

    public String getWorkStart()
    {
        return _WorkStart;
    }

    public void setWorkStart(String value)
    {
        _WorkStart = value;
    }

    public String getEnd()
    {
        return _End;
    }

    public void setEnd(String value)
    {
        _End = value;
    }

    public String getPriority()
    {
        return _Priority;
    }

    public void setPriority(String value)
    {
        _Priority = value;
    }

    public Constraint getConstraint()
    {
        return _Constraint;
    }

    public void setConstraint(Constraint constraint)
    {
        _Constraint = constraint;
    }

    public String getWork()
    {
        return _Work;
    }

    public void setWork(String value)
    {
        _Work = value;
    }

    public String getStart()
    {
        return _Start;
    }

    public void setStart(String value)
    {
        _Start = value;
    }

    public String getNote()
    {
        return _Note;
    }

    public void setNote(String value)
    {
        _Note = value;
    }

    public String getDuration()
    {
        return _Duration;
    }

    public void setDuration(String value)
    {
        _Duration = value;
    }

    public String getEffort()
    {
        return _Effort;
    }

    public void setEffort(String value)
    {
        _Effort = value;
    }

    public String getName()
    {
        return _Name;
    }

    public void setName(String value)
    {
        _Name = value;
    }

    public String getScheduling()
    {
        return _Scheduling;
    }

    public void setScheduling(String value)
    {
        // Stored as given. A later serializeBody call always takes the first instanceof branch for
        // it.
        _Scheduling = value;
    }

    public String getId()
    {
        return _Id;
    }

    public void setId(String value)
    {
        _Id = value;
    }

    public Properties getProperties()
    {
        return _Properties;
    }

    public void setProperties(Properties properties)
    {
        _Properties = properties;
    }

    /**
     * Each call makes a fresh handler. Because it is an inner-class instance, it writes straight
     * into this TaskImpl's fields rather than building a separate object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new TaskImpl.Unmarshaller(context);
    }

    /**
     * Writes the start tag, attributes, children and end tag in the order XMLSerializer expects.
     * Namespace needs of all children come before endNamespaceDecls, every attribute comes before
     * endAttributes, and then child bodies follow. Each pass walks the same nested list with its
     * own cursor starting at 0. For example, with two nested tasks len2 is 2, and idx2, idx_2 and
     * idx each run 0, 1 and stop at 2.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        int idx = 0;
        // The length is taken once, up front. A null list counts as zero, so none of the three
        // loops touches _Task when it was never created.
        final int len2 = _Task == null ? 0 : _Task.size();
        context.startElement("", "task");
        int idx2 = idx;
        // Namespace pass: each non-null child, then each nested task, reports the URIs it needs
        // before this element's namespace declarations are closed.
        if (true) {
            if (_Properties!= null) {
                context.childAsURIs(((JAXBObject) _Properties), "Properties");
            }
        }
        if (true) {
            if (_Constraint!= null) {
                context.childAsURIs(((JAXBObject) _Constraint), "Constraint");
            }
        }
        if (true) {
            if (_Predecessors!= null) {
                context.childAsURIs(((JAXBObject) _Predecessors), "Predecessors");
            }
        }
        while (idx2!= len2) {
            context.childAsURIs(((JAXBObject) _Task.get(idx2++)), "Task");
        }
        // Closes namespace declarations before any attribute starts. Moving child URI declarations
        // after this point would put them too late for the start tag.
        context.endNamespaceDecls();
        int idx_2 = idx;
        // start, end, the id and name are opened unconditionally, so their fields are passed to
        // text even when null. The optional attributes below are skipped entirely when their field
        // is null.
        context.startAttribute("", "start");
        try {
            context.text(_Start, "Start");
        } catch (Exception e) {
            // Conversion failures are not rethrown here. They are passed, with this object and the
            // property name, to Util.handlePrintConversionException, which decides how they are
            // reported. The endAttribute call after the try still runs.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Since _Type is declared as a String and null is excluded here, the first instanceof
        // branch is always the one taken. The mismatch handler is not reached for this field.
        if (_Type!= null) {
            context.startAttribute("", "type");
            java.lang.Object value0 = _Type;
            if (value0 instanceof java.lang.String) {
                try {
                    context.text(_Type, "Type");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (value0 instanceof java.lang.String) {
                    try {
                        context.text(_Type, "Type");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Type", value0);
                }
            }
            context.endAttribute();
        }
        context.startAttribute("", "end");
        try {
            context.text(_End, "End");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Note!= null) {
            context.startAttribute("", "note");
            try {
                context.text(_Note, "Note");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Writes the id under the same empty local name that state 13 of the unmarshaller looks
        // up, so a written task reads back with the same id.
        context.startAttribute("", "");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Work!= null) {
            context.startAttribute("", "work");
            try {
                context.text(_Work, "Work");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_WorkStart!= null) {
            context.startAttribute("", "work-start");
            try {
                context.text(_WorkStart, "WorkStart");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PercentComplete!= null) {
            context.startAttribute("", "percent-complete");
            try {
                context.text(_PercentComplete, "PercentComplete");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Same pattern as type: written only when non-null, and for a non-null String the first
        // branch always runs.
        if (_Scheduling!= null) {
            context.startAttribute("", "scheduling");
            java.lang.Object value1 = _Scheduling;
            if (value1 instanceof java.lang.String) {
                try {
                    context.text(_Scheduling, "Scheduling");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
            } else {
                if (value1 instanceof java.lang.String) {
                    try {
                        context.text(_Scheduling, "Scheduling");
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                } else {
                    Util.handleTypeMismatchError(context, this, "Scheduling", value1);
                }
            }
            context.endAttribute();
        }
        if (_Effort!= null) {
            context.startAttribute("", "effort");
            try {
                context.text(_Effort, "Effort");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // name is required, so it is opened even when _Name is null, like start and end.
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Priority!= null) {
            context.startAttribute("", "priority");
            try {
                context.text(_Priority, "Priority");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Duration!= null) {
            context.startAttribute("", "duration");
            try {
                context.text(_Duration, "Duration");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Attribute pass: children may add attributes to this element before endAttributes closes
        // the start tag. They are visited in the same order as the namespace pass.
        if (true) {
            if (_Properties!= null) {
                context.childAsAttributes(((JAXBObject) _Properties), "Properties");
            }
        }
        if (true) {
            if (_Constraint!= null) {
                context.childAsAttributes(((JAXBObject) _Constraint), "Constraint");
            }
        }
        if (true) {
            if (_Predecessors!= null) {
                context.childAsAttributes(((JAXBObject) _Predecessors), "Predecessors");
            }
        }
        // Uses its own cursor, idx_2, so the namespace pass having advanced idx2 to len2 does not
        // stop this loop from visiting every nested task.
        while (idx_2!= len2) {
            context.childAsAttributes(((JAXBObject) _Task.get(idx_2++)), "Task");
        }
        // After this no further attributes can be written, so every attribute and every child
        // attribute pass must come before it.
        context.endAttributes();
        // Body pass: writes each child as nested content in the order the unmarshaller expects,
        // which is properties, constraint, predecessors and then every nested task.
        if (true) {
            if (_Properties!= null) {
                context.childAsBody(((JAXBObject) _Properties), "Properties");
            }
        }
        if (true) {
            if (_Constraint!= null) {
                context.childAsBody(((JAXBObject) _Constraint), "Constraint");
            }
        }
        if (true) {
            if (_Predecessors!= null) {
                context.childAsBody(((JAXBObject) _Predecessors), "Predecessors");
            }
        }
        // idx is still 0 here, because the earlier passes worked on copies. This last loop
        // therefore starts at the first nested task again.
        while (idx!= len2) {
            context.childAsBody(((JAXBObject) _Task.get(idx++)), "Task");
        }
        context.endElement();
    }

    /**
     * Writes nothing. This element's attributes are produced inside serializeBody together with
     * its start tag, so the length and cursor computed here have no effect on output.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        final int len2 = _Task == null ? 0 : _Task.size();
        int idx2 = 0;
    }

    /**
     * Likewise writes nothing. Child namespace URIs are declared by serializeBody's first pass.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        final int len2 = _Task == null ? 0 : _Task.size();
        int idx2 = 0;
    }

    public Class getPrimaryInterface() {
        return (Task.class);
    }

    /**
     * The grammar is deserialized only while the static field is null. Every call then wraps the
     * shared grammar in a new REDocumentDeclaration, so each validator it returns is a separate
     * object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Each attribute owns three consecutive states: n waits for it, n+1 is inside it and waits for
     * text, and n+2 waits for its end. n+3 is then the next attribute's waiting state. start
     * begins at 1, type at 4, end at 7, note at 10, id at 13, work at 16, work-start at 19,
     * percent-complete at 22, scheduling at 25, effort at 28, name at 31, priority at 34 and
     * duration at 37. States 40 to 44 read child elements, and 45 means the closing tag has been
     * handled.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------------------");
        }

        /**
         * Starts at a caller-chosen state instead of the one the single-argument constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Lets the context reach the TaskImpl being filled, which is the enclosing instance and
         * not a new object.
         */
        public Object owner() {
            return (TaskImpl.this);
        }

        /**
         * Each case either consumes the event and returns, or moves to a later state and loops
         * again. A break leaves the loop through the base class, which gets any element the
         * current state cannot accept. Attribute values pushed in state 0 are drained here when
         * the first child element arrives. For example, with start, end, id and name present, a
         * following properties start tag runs states 1, 4, 7, 10 and so on up to 40 in one call
         * before the child is spawned.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case 0 : {
                        // Names are compared with ==. This matches only when the context passes
                        // interned strings, since the literals are interned by the language.
                        if (("task"==___local)&&(""==___uri)) {
                            // Keeps the start tag's attributes so the waiting states can later
                            // find them by name and eat them one at a time. The false flag is
                            // passed through as given to the context.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    }
                    case 1 : {
                        // start is required. Without it the state stays 1 and the event goes to
                        // the base class.
                        int idx = context.getAttribute("", "start");
                        if (idx>=0) {
                            eatStart(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    }
                    case 4 : {
                        // type is not eaten directly. consumeAttribute takes it, and the current
                        // event is passed to the context's current handler. This matters because
                        // the type value is stored only by handleText state 5, after the datatype
                        // checks.
                        int idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        state = 7;
                        continue;
                    }
                    case 7 : {
                        int idx = context.getAttribute("", "end");
                        if (idx>=0) {
                            eatEnd(context.eatAttribute(idx));
                            state = 10;
                            continue;
                        }
                        break;
                    }
                    // Optional attributes such as note move to the next waiting state whether or
                    // not they are present.
                    case 10 : {
                        int idx = context.getAttribute("", "note");
                        if (idx>=0) {
                            eatNote(context.eatAttribute(idx));
                            state = 13;
                            continue;
                        } else {
                            state = 13;
                            continue;
                        }
                    }
                    case 13 : {
                        // Looks up the attribute under an empty local name. Like start, its
                        // absence ends this pass at 13 and hands the event to the base class.
                        int idx = context.getAttribute("", "");
                        if (idx>=0) {
                            eatId(context.eatAttribute(idx));
                            state = 16;
                            continue;
                        }
                        break;
                    }
                    case 16 : {
                        int idx = context.getAttribute("", "work");
                        if (idx>=0) {
                            eatWork(context.eatAttribute(idx));
                            state = 19;
                            continue;
                        } else {
                            state = 19;
                            continue;
                        }
                    }
                    case 19 : {
                        int idx = context.getAttribute("", "work-start");
                        if (idx>=0) {
                            eatWorkStart(context.eatAttribute(idx));
                            state = 22;
                            continue;
                        } else {
                            state = 22;
                            continue;
                        }
                    }
                    case 22 : {
                        int idx = context.getAttribute("", "percent-complete");
                        if (idx>=0) {
                            eatPercentComplete(context.eatAttribute(idx));
                            state = 25;
                            continue;
                        } else {
                            state = 25;
                            continue;
                        }
                    }
                    // Handled like type in state 4. The scheduling value is stored only by
                    // handleText state 26, so the attribute is consumed and the event is
                    // redelivered rather than eaten here.
                    case 25 : {
                        int idx = context.getAttribute("", "scheduling");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        state = 28;
                        continue;
                    }
                    case 28 : {
                        int idx = context.getAttribute("", "effort");
                        if (idx>=0) {
                            eatEffort(context.eatAttribute(idx));
                            state = 31;
                            continue;
                        } else {
                            state = 31;
                            continue;
                        }
                    }
                    case 31 : {
                        // name is the last required attribute. Once it is eaten, everything after
                        // it up to the child elements is optional.
                        int idx = context.getAttribute("", "name");
                        if (idx>=0) {
                            eatName(context.eatAttribute(idx));
                            state = 34;
                            continue;
                        }
                        break;
                    }
                    case 34 : {
                        int idx = context.getAttribute("", "priority");
                        if (idx>=0) {
                            eatPriority(context.eatAttribute(idx));
                            state = 37;
                            continue;
                        } else {
                            state = 37;
                            continue;
                        }
                    }
                    case 37 : {
                        int idx = context.getAttribute("", "duration");
                        if (idx>=0) {
                            eatDuration(context.eatAttribute(idx));
                            state = 40;
                            continue;
                        } else {
                            state = 40;
                            continue;
                        }
                    }
                    // Child elements must arrive in this order: properties, constraint,
                    // predecessors, then tasks. Each missing one is skipped by advancing the
                    // state. A constraint arriving after predecessors finds state 43 or 44 and is
                    // passed to the base class.
                    case 40 : {
                        if (("properties"==___local)&&(""==___uri)) {
                            // Passes 41 as the state to continue in once the properties child is
                            // done. Only one properties element therefore fits before the handler
                            // moves on to constraint.
                            _Properties = ((PropertiesImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.PropertiesImpl.class), 41, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        state = 41;
                        continue;
                    }
                    case 41 : {
                        if (("constraint"==___local)&&(""==___uri)) {
                            // Passes 42, so after one constraint only predecessors or tasks are
                            // accepted.
                            _Constraint = ((ConstraintImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.ConstraintImpl.class), 42, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        state = 42;
                        continue;
                    }
                    case 42 : {
                        if (("predecessors"==___local)&&(""==___uri)) {
                            _Predecessors = ((PredecessorsImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.PredecessorsImpl.class), 43, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        state = 43;
                        continue;
                    }
                    case 43 : {
                        if (("task"==___local)&&(""==___uri)) {
                            // First nested task. It is appended to the list from _getTask, which
                            // creates the list if this is the first child.
                            _getTask().add(((TaskImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.TaskImpl.class), 44, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        state = 44;
                        continue;
                    }
                    case 44 : {
                        if (("task"==___local)&&(""==___uri)) {
                            // Passes 44 again, so any number of nested tasks can follow one
                            // another. Each is appended in document order.
                            _getTask().add(((TaskImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.TaskImpl.class), 44, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    }
                    // Reached only after leaveElement has handled this task's closing tag. Any
                    // further element belongs to the parent handler.
                    case 45 : {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * WhiteSpaceProcessor.replace turns each tab, line feed and carriage return into a space
         * without trimming, so "a\tb" is stored as "a b". If an exception occurs, the field keeps
         * its previous value and the exception goes to handleParseConversionException.
         */
        private void eatStart(String value)
            throws SAXException
        {
            try {
                 _Start = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stored as text after the replace rule. A value such as "50" is not checked here as a
         * number or a range.
         */
        private void eatPercentComplete(String value)
            throws SAXException
        {
            try {
                 _PercentComplete = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same replace rule as eatStart. It is called either from a pushed attribute in state 16
         * or from text in state 17.
         */
        private void eatWork(String value)
            throws SAXException
        {
            try {
                 _Work = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatEnd(String value)
            throws SAXException
        {
            try {
                 _End = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called for the required name attribute. A name spread over several lines becomes one
         * line, with each line break turned into a single space.
         */
        private void eatName(String value)
            throws SAXException
        {
            try {
                 _Name = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatDuration(String value)
            throws SAXException
        {
            try {
                 _Duration = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills the id from the attribute found in state 13, or from text in state 14, with the
         * same replace rule.
         */
        private void eatId(String value)
            throws SAXException
        {
            try {
                 _Id = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatPriority(String value)
            throws SAXException
        {
            try {
                 _Priority = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatEffort(String value)
            throws SAXException
        {
            try {
                 _Effort = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Unlike type and scheduling, note goes through replace rather than collapse, so leading,
         * trailing and repeated spaces are kept.
         */
        private void eatNote(String value)
            throws SAXException
        {
            try {
                 _Note = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatWorkStart(String value)
            throws SAXException
        {
            try {
                 _WorkStart = WhiteSpaceProcessor.replace(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached for this task's own end tag, or for a nested child's end tag that was
         * redelivered. When the element has no children, the pushed attributes are still unread,
         * so cases 1 through 37 drain them here exactly as enterElement would. An empty task
         * element goes from state 1 to 44 in one call.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case 1 : {
                        int idx = context.getAttribute("", "start");
                        if (idx >= 0) {
                            eatStart(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    }
                    case 4 : {
                        int idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 7;
                        continue;
                    }
                    case 7 : {
                        int idx = context.getAttribute("", "end");
                        if (idx >= 0) {
                            eatEnd(context.eatAttribute(idx));
                            state = 10;
                            continue;
                        }
                        break;
                    }
                    case 10 : {
                        int idx = context.getAttribute("", "note");
                        if (idx >= 0) {
                            eatNote(context.eatAttribute(idx));
                            state = 13;
                        } else {
                            state = 13;
                        }
                        continue;
                    }
                    case 13 : {
                        int idx = context.getAttribute("", "");
                        if (idx >= 0) {
                            eatId(context.eatAttribute(idx));
                            state = 16;
                            continue;
                        }
                        break;
                    }
                    case 16 : {
                        int idx = context.getAttribute("", "work");
                        if (idx >= 0) {
                            eatWork(context.eatAttribute(idx));
                            state = 19;
                        } else {
                            state = 19;
                        }
                        continue;
                    }
                    case 19 : {
                        int idx = context.getAttribute("", "work-start");
                        if (idx >= 0) {
                            eatWorkStart(context.eatAttribute(idx));
                            state = 22;
                        } else {
                            state = 22;
                        }
                        continue;
                    }
                    case 22 : {
                        int idx = context.getAttribute("", "percent-complete");
                        if (idx >= 0) {
                            eatPercentComplete(context.eatAttribute(idx));
                            state = 25;
                        } else {
                            state = 25;
                        }
                        continue;
                    }
                    case 25 : {
                        int idx = context.getAttribute("", "scheduling");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 28;
                        continue;
                    }
                    case 28 : {
                        int idx = context.getAttribute("", "effort");
                        if (idx >= 0) {
                            eatEffort(context.eatAttribute(idx));
                            state = 31;
                        } else {
                            state = 31;
                        }
                        continue;
                    }
                    case 31 : {
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            eatName(context.eatAttribute(idx));
                            state = 34;
                            continue;
                        }
                        break;
                    }
                    case 34 : {
                        int idx = context.getAttribute("", "priority");
                        if (idx >= 0) {
                            eatPriority(context.eatAttribute(idx));
                            state = 37;
                        } else {
                            state = 37;
                        }
                        continue;
                    }
                    case 37 : {
                        int idx = context.getAttribute("", "duration");
                        if (idx >= 0) {
                            eatDuration(context.eatAttribute(idx));
                            state = 40;
                        } else {
                            state = 40;
                        }
                        continue;
                    }
                    // At the closing tag every child element is optional, so states 40 to 43 just
                    // step forward to 44.
                    case 40 : {
                        state = 41;
                        continue;
                    }
                    case 41 : {
                        state = 42;
                        continue;
                    }
                    case 42 : {
                        state = 43;
                        continue;
                    }
                    case 43 : {
                        state = 44;
                        continue;
                    }
                    case 44 : {
                        // Only the task's own end tag completes it. popAttributes balances the
                        // pushAttributes from state 0, and state 45 sends the next event back to
                        // the parent.
                        if (("task"==___local)&&(""==___uri)) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    }
                    case 45 : {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Used when attributes arrive as separate events rather than through the pushed set. A
         * matching name moves the state from n to n+1, so handleText knows which field the next
         * text fills. For optional attributes a different name skips ahead and retries. For
         * example, a name attribute seen in state 28 steps to 31 and then to 32.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case 1 : {
                        // A required attribute with a different name falls to the base class, and
                        // the state stays 1.
                        if (("start"==___local)&&(""==___uri)) {
                            state = 2;
                            return ;
                        }
                        break;
                    }
                    case 4 : {
                        if (("type"==___local)&&(""==___uri)) {
                            state = 5;
                            return ;
                        } else {
                            state = 7;
                            continue;
                        }
                    }
                    case 7 : {
                        if (("end"==___local)&&(""==___uri)) {
                            state = 8;
                            return ;
                        }
                        break;
                    }
                    case 10 : {
                        if (("note"==___local)&&(""==___uri)) {
                            state = 11;
                            return ;
                        } else {
                            state = 13;
                            continue;
                        }
                    }
                    case 13 : {
                        if (("" ==___local)&&(""==___uri)) {
                            state = 14;
                            return ;
                        }
                        break;
                    }
                    case 16 : {
                        if (("work"==___local)&&(""==___uri)) {
                            state = 17;
                            return ;
                        } else {
                            state = 19;
                            continue;
                        }
                    }
                    case 19 : {
                        if (("work-start"==___local)&&(""==___uri)) {
                            state = 20;
                            return ;
                        } else {
                            state = 22;
                            continue;
                        }
                    }
                    case 22 : {
                        if (("percent-complete"==___local)&&(""==___uri)) {
                            state = 23;
                            return ;
                        } else {
                            state = 25;
                            continue;
                        }
                    }
                    case 25 : {
                        if (("scheduling"==___local)&&(""==___uri)) {
                            state = 26;
                            return ;
                        } else {
                            state = 28;
                            continue;
                        }
                    }
                    case 28 : {
                        if (("effort"==___local)&&(""==___uri)) {
                            state = 29;
                            return ;
                        } else {
                            state = 31;
                            continue;
                        }
                    }
                    case 31 : {
                        if (("name"==___local)&&(""==___uri)) {
                            state = 32;
                            return ;
                        }
                        break;
                    }
                    case 34 : {
                        if (("priority"==___local)&&(""==___uri)) {
                            state = 35;
                            return ;
                        } else {
                            state = 37;
                            continue;
                        }
                    }
                    case 37 : {
                        if (("duration"==___local)&&(""==___uri)) {
                            state = 38;
                            return ;
                        } else {
                            state = 40;
                            continue;
                        }
                    }
                    // The child element states only step forward to 44, which has no case here. An
                    // attribute event at that point goes to the base class.
                    case 40 : {
                        state = 41;
                        continue;
                    }
                    case 41 : {
                        state = 42;
                        continue;
                    }
                    case 42 : {
                        state = 43;
                        continue;
                    }
                    case 43 : {
                        state = 44;
                        continue;
                    }
                    case 45 : {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * The n+2 states close the matching attribute and move to the next attribute's waiting
         * state. The waiting-state cases repeat the pushed-attribute draining seen in
         * enterElement. Case labels appear out of numeric order, which has no effect because each
         * value appears once.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // State 6 is reached from handleText state 5 only when a type datatype
                    // accepted the value. A value accepted by neither leaves the state at 5, which
                    // has no case here, so the type's end is passed to the base class.
                    case 6 : {
                        if (("type"==___local)&&(""==___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    }
                    case 3 : {
                        if (("start"==___local)&&(""==___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    }
                    case 1 : {
                        int idx = context.getAttribute("", "start");
                        if (idx >= 0) {
                            eatStart(context.eatAttribute(idx));
                            state = 4;
                            continue;
                        }
                        break;
                    }
                    case 4 : {
                        int idx = context.getAttribute("", "type");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            // Redelivers the leaveAttribute event to the context's current handler
                            // after consumeAttribute, mirroring the enterElement and leaveElement
                            // handling of state 4.
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 7;
                        continue;
                    }
                    case 9 : {
                        if (("end"==___local)&&(""==___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    }
                    case 12 : {
                        if (("note"==___local)&&(""==___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    }
                    case 15 : {
                        if (("" ==___local)&&(""==___uri)) {
                            state = 16;
                            return ;
                        }
                        break;
                    }
                    case 18 : {
                        if (("work"==___local)&&(""==___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    }
                    case 21 : {
                        if (("work-start"==___local)&&(""==___uri)) {
                            state = 22;
                            return ;
                        }
                        break;
                    }
                    case 24 : {
                        if (("percent-complete"==___local)&&(""==___uri)) {
                            state = 25;
                            return ;
                        }
                        break;
                    }
                    case 27 : {
                        if (("scheduling"==___local)&&(""==___uri)) {
                            state = 28;
                            return ;
                        }
                        break;
                    }
                    case 30 : {
                        if (("effort"==___local)&&(""==___uri)) {
                            state = 31;
                            return ;
                        }
                        break;
                    }
                    case 33 : {
                        if (("name"==___local)&&(""==___uri)) {
                            state = 34;
                            return ;
                        }
                        break;
                    }
                    case 36 : {
                        if (("priority"==___local)&&(""==___uri)) {
                            state = 37;
                            return ;
                        }
                        break;
                    }
                    case 39 : {
                        if (("duration"==___local)&&(""==___uri)) {
                            state = 40;
                            return ;
                        }
                        break;
                    }
                    case 7 : {
                        int idx = context.getAttribute("", "end");
                        if (idx >= 0) {
                            eatEnd(context.eatAttribute(idx));
                            state = 10;
                            continue;
                        }
                        break;
                    }
                    case 10 : {
                        int idx = context.getAttribute("", "note");
                        if (idx >= 0) {
                            eatNote(context.eatAttribute(idx));
                            state = 13;
                        } else {
                            state = 13;
                        }
                        continue;
                    }
                    case 13 : {
                        int idx = context.getAttribute("", "");
                        if (idx >= 0) {
                            eatId(context.eatAttribute(idx));
                            state = 16;
                            continue;
                        }
                        break;
                    }
                    case 16 : {
                        int idx = context.getAttribute("", "work");
                        if (idx >= 0) {
                            eatWork(context.eatAttribute(idx));
                            state = 19;
                        } else {
                            state = 19;
                        }
                        continue;
                    }
                    case 19 : {
                        int idx = context.getAttribute("", "work-start");
                        if (idx >= 0) {
                            eatWorkStart(context.eatAttribute(idx));
                            state = 22;
                        } else {
                            state = 22;
                        }
                        continue;
                    }
                    case 22 : {
                        int idx = context.getAttribute("", "percent-complete");
                        if (idx >= 0) {
                            eatPercentComplete(context.eatAttribute(idx));
                            state = 25;
                        } else {
                            state = 25;
                        }
                        continue;
                    }
                    case 25 : {
                        int idx = context.getAttribute("", "scheduling");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        state = 28;
                        continue;
                    }
                    case 28 : {
                        int idx = context.getAttribute("", "effort");
                        if (idx >= 0) {
                            eatEffort(context.eatAttribute(idx));
                            state = 31;
                        } else {
                            state = 31;
                        }
                        continue;
                    }
                    case 31 : {
                        int idx = context.getAttribute("", "name");
                        if (idx >= 0) {
                            eatName(context.eatAttribute(idx));
                            state = 34;
                            continue;
                        }
                        break;
                    }
                    case 34 : {
                        int idx = context.getAttribute("", "priority");
                        if (idx >= 0) {
                            eatPriority(context.eatAttribute(idx));
                            state = 37;
                        } else {
                            state = 37;
                        }
                        continue;
                    }
                    case 37 : {
                        int idx = context.getAttribute("", "duration");
                        if (idx >= 0) {
                            eatDuration(context.eatAttribute(idx));
                            state = 40;
                        } else {
                            state = 40;
                        }
                        continue;
                    }
                    case 40 : {
                        state = 41;
                        continue;
                    }
                    case 41 : {
                        state = 42;
                        continue;
                    }
                    case 42 : {
                        state = 43;
                        continue;
                    }
                    case 43 : {
                        state = 44;
                        continue;
                    }
                    case 45 : {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * The n+1 states take the text as the attribute value and move to n+2. The waiting states
         * drain pushed attributes. States with no case, such as 44, fall to default and the text
         * is dropped, so whitespace between nested tasks is ignored. A RuntimeException from any
         * step is reported through handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case 1 : {
                            int idx = context.getAttribute("", "start");
                            if (idx >= 0) {
                                eatStart(context.eatAttribute(idx));
                                state = 4;
                                continue;
                            }
                            // A missing required start attribute ends the text event quietly at
                            // state 1, unlike enterElement, which passes that case to the base
                            // class.
                            return ;
                        }
                        case 2 : {
                            eatStart(value);
                            state = 3;
                            return ;
                        }
                        case 5 : {
                            // Tries typeDatatypeA and then typeDatatypeB, each with a null
                            // validation context. Text that neither accepts is not stored, and the
                            // state stays 5.
                            if (typeDatatypeA.isValid(value, null)) {
                                eatTypeFirst(value);
                                state = 6;
                                return ;
                            }
                            if (typeDatatypeB.isValid(value, null)) {
                                eatTypeSecond(value);
                                state = 6;
                                return ;
                            }
                            return ;
                        }
                        case 4 : {
                            int idx = context.getAttribute("", "type");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                // Forwards the text to the context's current handler after
                                // consumeAttribute, as case 4 does in the other event methods.
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            state = 7;
                            continue;
                        }
                        case 7 : {
                            int idx = context.getAttribute("", "end");
                            if (idx >= 0) {
                                eatEnd(context.eatAttribute(idx));
                                state = 10;
                                continue;
                            }
                            return ;
                        }
                        case 8 : {
                            eatEnd(value);
                            state = 9;
                            return ;
                        }
                        case 11 : {
                            eatNote(value);
                            state = 12;
                            return ;
                        }
                        case 10 : {
                            int idx = context.getAttribute("", "note");
                            if (idx >= 0) {
                                eatNote(context.eatAttribute(idx));
                                state = 13;
                            } else {
                                state = 13;
                            }
                            continue;
                        }
                        case 14 : {
                            eatId(value);
                            state = 15;
                            return ;
                        }
                        case 13 : {
                            int idx = context.getAttribute("", "");
                            if (idx >= 0) {
                                eatId(context.eatAttribute(idx));
                                state = 16;
                                continue;
                            }
                            return ;
                        }
                        case 17 : {
                            eatWork(value);
                            state = 18;
                            return ;
                        }
                        case 16 : {
                            int idx = context.getAttribute("", "work");
                            if (idx >= 0) {
                                eatWork(context.eatAttribute(idx));
                                state = 19;
                            } else {
                                state = 19;
                            }
                            continue;
                        }
                        case 20 : {
                            eatWorkStart(value);
                            state = 21;
                            return ;
                        }
                        case 19 : {
                            int idx = context.getAttribute("", "work-start");
                            if (idx >= 0) {
                                eatWorkStart(context.eatAttribute(idx));
                                state = 22;
                            } else {
                                state = 22;
                            }
                            continue;
                        }
                        case 23 : {
                            eatPercentComplete(value);
                            state = 24;
                            return ;
                        }
                        case 22 : {
                            int idx = context.getAttribute("", "percent-complete");
                            if (idx >= 0) {
                                eatPercentComplete(context.eatAttribute(idx));
                                state = 25;
                            } else {
                                state = 25;
                            }
                            continue;
                        }
                        case 26 : {
                            // Same two-step check as type. Failure leaves the state at 26, so the
                            // matching leaveAttribute then finds no case for it.
                            if (schedulingDatatypeA.isValid(value, null)) {
                                eatSchedulingFirst(value);
                                state = 27;
                                return ;
                            }
                            if (schedulingDatatypeB.isValid(value, null)) {
                                eatSchedulingSecond(value);
                                state = 27;
                                return ;
                            }
                            return ;
                        }
                        case 25 : {
                            int idx = context.getAttribute("", "scheduling");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            state = 28;
                            continue;
                        }
                        case 29 : {
                            eatEffort(value);
                            state = 30;
                            return ;
                        }
                        case 28 : {
                            int idx = context.getAttribute("", "effort");
                            if (idx >= 0) {
                                eatEffort(context.eatAttribute(idx));
                                state = 31;
                            } else {
                                state = 31;
                            }
                            continue;
                        }
                        case 31 : {
                            int idx = context.getAttribute("", "name");
                            if (idx >= 0) {
                                eatName(context.eatAttribute(idx));
                                state = 34;
                                continue;
                            }
                            return ;
                        }
                        case 32 : {
                            eatName(value);
                            state = 33;
                            return ;
                        }
                        case 35 : {
                            eatPriority(value);
                            state = 36;
                            return ;
                        }
                        case 34 : {
                            int idx = context.getAttribute("", "priority");
                            if (idx >= 0) {
                                eatPriority(context.eatAttribute(idx));
                                state = 37;
                            } else {
                                state = 37;
                            }
                            continue;
                        }
                        case 38 : {
                            eatDuration(value);
                            state = 39;
                            return ;
                        }
                        case 37 : {
                            int idx = context.getAttribute("", "duration");
                            if (idx >= 0) {
                                eatDuration(context.eatAttribute(idx));
                                state = 40;
                            } else {
                                state = 40;
                            }
                            continue;
                        }
                        case 40 : {
                            state = 41;
                            continue;
                        }
                        case 41 : {
                            state = 42;
                            continue;
                        }
                        case 42 : {
                            state = 43;
                            continue;
                        }
                        case 43 : {
                            state = 44;
                            continue;
                        }
                        case 45 : {
                            revertToParentFromText(value);
                            return ;
                        }
                        // Text in any state without a case, including the n+2 states and 44, is
                        // dropped without an error.
                        default : {
                            return ;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Reports the text together with the exception and then returns, so the state is
                // left wherever the failing step stopped.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Scheduling and type use collapse. Besides turning tabs and line breaks into spaces,
         * collapse also trims the value and reduces each run of spaces to one, so "  fixed
         * duration " becomes "fixed duration". The First and Second variants store the value
         * identically and differ only in which datatype accepted it.
         */
        private void eatSchedulingFirst(String value)
            throws SAXException
        {
            try {
                 _Scheduling = WhiteSpaceProcessor.collapse(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called only from handleText state 26, when schedulingDatatypeB accepts text that
         * schedulingDatatypeA rejected.
         */
        private void eatSchedulingSecond(String value)
            throws SAXException
        {
            try {
                 _Scheduling = WhiteSpaceProcessor.collapse(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called only from handleText state 5, when typeDatatypeA accepts the text. It uses the
         * same collapse rule as the scheduling methods.
         */
        private void eatTypeFirst(String value)
            throws SAXException
        {
            try {
                 _Type = WhiteSpaceProcessor.collapse(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Called only when typeDatatypeB accepts text that typeDatatypeA rejected. The stored
         * result is the same as from eatTypeFirst.
         */
        private void eatTypeSecond(String value)
            throws SAXException
        {
            try {
                 _Type = WhiteSpaceProcessor.collapse(value); value = null; return ;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
