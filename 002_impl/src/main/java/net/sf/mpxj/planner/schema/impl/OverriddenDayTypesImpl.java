/*
 * Turns an overridden-day-types XML element into a list of child day-type objects, and writes that
 * list back out. The unmarshaller is a state machine driven by SAX-style events. It pushes the
 * element's attributes and hands each child overridden-day-type tag to OverriddenDayTypeImpl's own
 * handler. It appends each parsed child to the shared list, then returns control to its parent at
 * the end tag. serializeBody reads the same list in three passes, and the public getter exposes
 * the list directly, so what a caller adds is what gets written.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.planner.schema.OverriddenDayTypes;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OverriddenDayTypesImpl implements OverriddenDayTypes, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

   /**
    * Child day-type objects in document order. The list stays null until something asks for it, so
    * serialization treats null as zero children instead of creating the list.
    */
   protected ListImpl _OverriddenDayType;
   public final static Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);
   private static com.sun.msv.grammar.Grammar schemaFragment;

   private final static Class PRIMARY_INTERFACE_CLASS() {
      return OverriddenDayTypes.class;
   }

   public String ____jaxb_ri____getNamespaceURI() {
      return "";
   }

   public String ____jaxb_ri____getLocalName() {
      return "overridden-day-types";
   }

   /**
    * Creates the backing list on first use. Both the public getter and the unmarshaller call this,
    * so children added by either end up in the same list.
    */
   protected ListImpl _getOverriddenDayType() {
      if (_OverriddenDayType == null) {
         _OverriddenDayType = new ListImpl(new ArrayList());
      }
      return _OverriddenDayType;
   }

   /**
    * Returns the live list, not a copy. Callers add or remove children by changing it, and
    * serializeBody writes whatever it holds at that moment.
    */
   public List getOverriddenDayType() {
      return this._getOverriddenDayType();
   }

   public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new OverriddenDayTypesImpl.Unmarshaller(context);
   }

   public void serializeBody(XMLSerializer context)
      throws SAXException
   {
      // A null list counts as zero children, so an object that was never filled writes an empty
      // element without allocating a list.
      int len = (_OverriddenDayType == null)?0 :_OverriddenDayType.size();
      context.startElement("", "overridden-day-types");
      // Every child is visited three times in a fixed order: namespace URIs, then attributes, then
      // body. The serializer must close this element's namespace declarations and attributes
      // before any child content is written. Each list entry must be a JAXBObject, or the cast
      // throws ClassCastException.
      for (int i = 0; i != len;) {
         context.childAsURIs(((JAXBObject) _OverriddenDayType.get(i++)), "OverriddenDayType");
      }
      context.endNamespaceDecls();
      for (int i = 0; i != len;) {
         context.childAsAttributes(((JAXBObject) _OverriddenDayType.get(i++)), "OverriddenDayType");
      }
      context.endAttributes();
      for (int i = 0; i != len;) {
         context.childAsBody(((JAXBObject) _OverriddenDayType.get(i++)), "OverriddenDayType");
      }
      context.endElement();
   }

   public void serializeAttributes(XMLSerializer context)
      throws SAXException
   {
      int idx = 0;
      int len = (_OverriddenDayType == null)?0 :_OverriddenDayType.size();
   }

   public void serializeURIs(XMLSerializer context)
      throws SAXException
   {
      int idx = 0;
      int len = (_OverriddenDayType == null)?0 :_OverriddenDayType.size();
   }

   public Class getPrimaryInterface() {
      return OverriddenDayTypes.class;
   }

   /**
    * Builds the grammar once into a static field shared by all instances, then wraps it in a new
    * declaration on every call.
    */
   public DocumentDeclaration createRawValidator() {
      if (schemaFragment == null) {
         schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
      }
      return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
   }

   /**
    * Event-driven state machine. State 0 waits for the start tag, 1 is just inside it, 2 accepts
    * more children or the end tag, and 3 hands every further event back to the parent handler.
    */
   public class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
   {


      public Unmarshaller(UnmarshallingContext context) {
         super(context, "----");
      }

      /**
       * Lets a caller start the machine at a chosen state instead of 0.
       */
      protected Unmarshaller(UnmarshallingContext context, int startState) {
         this(context);
         state = startState;
      }

      public Object owner() {
         return OverriddenDayTypesImpl.this;
      }

      public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
         throws SAXException
      {
         while (true) {
            switch (state) {
               case  1 :
                  // In state 1 a child start tag spawns OverriddenDayTypeImpl's handler, which
                  // comes back here in state 2, and the result is appended to the list. Any other
                  // element moves to state 2 and is dispatched again, so state 2's check handles
                  // it.
                  if (("overridden-day-type" == ___local)&&("" == ___uri)) {
                     _getOverriddenDayType().add(((OverriddenDayTypeImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.OverriddenDayTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                     return ;
                  }
                  state = 2;
                  continue;
               case  0 :
                  if (("overridden-day-types" == ___local)&&("" == ___uri)) {
                     // The attributes pushed here stay available to handlers until leaveElement
                     // pops them at the matching end tag, which keeps the attribute stack
                     // balanced.
                     context.pushAttributes(__atts, false);
                     state = 1;
                     return ;
                  }
                  break;
               case  2 :
                  if (("overridden-day-type" == ___local)&&("" == ___uri)) {
                     _getOverriddenDayType().add(((OverriddenDayTypeImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.OverriddenDayTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                     return ;
                  }
                  break;
               case  3 :
                  revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                  return ;
            }
            // Events that no state matches fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
            return ;
         }
      }

      public void leaveElement(String ___uri, String ___local, String ___qname)
         throws SAXException
      {
         while (true) {
            switch (state) {
               case  1 :
                  state = 2;
                  continue;
               case  2 :
                  // Only the matching end tag seen in state 2 finishes the element. State 3 then
                  // forwards the next event to the parent.
                  if (("overridden-day-types" == ___local)&&("" == ___uri)) {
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
         while (true) {
            switch (state) {
               // An attribute event right after the start tag only moves to state 2 and is
               // dispatched again, where the default branch passes it to the base handler.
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

      public void handleText(String value) throws SAXException {
         try {
            switch (state) {
               // Text in state 1 moves to state 2 and is otherwise dropped. Text in state 2
               // matches no branch and is ignored too. A RuntimeException raised on the way is
               // passed to handleUnexpectedTextException.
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
