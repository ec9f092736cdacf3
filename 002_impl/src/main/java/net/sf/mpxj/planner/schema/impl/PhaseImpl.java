/*
 * Binds a phase XML element whose only data is a name attribute. serializeBody writes the element
 * with that attribute. The nested Unmarshaller is a state machine that reads the attribute in one
 * of two ways. It either takes the attribute from the attribute set pushed at the start tag, or
 * receives it as separate enter-attribute, text and leave-attribute events. Both ways store the
 * value through eatText1 and meet at the state that waits for the end tag, after which control
 * returns to the parent handler.
 */
package net.sf.mpxj.planner.schema.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import net.sf.mpxj.planner.schema.Phase;
import net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.Util;
import net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PhaseImpl implements Phase, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

   /**
    * Value of the name attribute. It is null until set or unmarshalled.
    */
   protected String _Name;
   public final static Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);
   private static com.sun.msv.grammar.Grammar schemaFragment;

   private final static Class PRIMARY_INTERFACE_CLASS() {
      return Phase.class;
   }

   public String ____jaxb_ri____getNamespaceURI() {
      return "";
   }

   public String ____jaxb_ri____getLocalName() {
      return "phase";
   }

   public String getName() {
      return _Name;
   }

   public void setName(String value) {
      _Name = value;
   }

   public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new PhaseImpl.Unmarshaller(context);
   }

   /**
    * Writes an empty phase element that carries only the name attribute. A print-conversion
    * failure goes to Util.handlePrintConversionException instead of escaping here, so endAttribute
    * and the closing calls still run.
    */
   public void serializeBody(XMLSerializer context)
      throws SAXException
   {
      context.startElement("", "phase");
      context.endNamespaceDecls();
      context.startAttribute("", "name");
      try {
         context.text(_Name, "Name");
      } catch (Exception e) {
         Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
      context.endAttributes();
      context.endElement();
   }

   /**
    * Adds nothing, because the element's only attribute is written inside serializeBody.
    */
   public void serializeAttributes(XMLSerializer context)
      throws SAXException
   {
   }

   public void serializeURIs(XMLSerializer context)
      throws SAXException
   {
   }

   public Class getPrimaryInterface() {
      return Phase.class;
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
    * States: 0 is before the start tag and 1 is inside it with the name not yet read. 2 and 3 are
    * inside a name attribute event, before and after its text. 4 means the name is stored and the
    * end tag is awaited, and 5 hands events back to the parent.
    */
   public class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
   {


      public Unmarshaller(UnmarshallingContext context) {
         super(context, "------");
      }

      protected Unmarshaller(UnmarshallingContext context, int startState) {
         this(context);
         state = startState;
      }

      public Object owner() {
         return PhaseImpl.this;
      }

      public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
         throws SAXException
      {
         int attIdx;
         while (true) {
            switch (state) {
               case  1 :
                  // In state 1 any event first looks for name among the pushed attributes. A found
                  // value is eaten so it is not reported again, then stored, and the loop
                  // continues in state 4 so the same event is handled there. For example,
                  // leaveElement for phase then pops the attributes at once and reaches state 5.
                  attIdx = context.getAttribute("", "name");
                  if (attIdx >= 0) {
                     eatText1(context.eatAttribute(attIdx));
                     state = 4;
                     continue;
                  }
                  break;
               case  0 :
                  if (("phase" == ___local)&&("" == ___uri)) {
                     context.pushAttributes(__atts, false);
                     state = 1;
                     return ;
                  }
                  break;
               case  5 :
                  revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                  return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
            return ;
         }
      }

      /**
       * Normalizes whitespace with the schema replace rule, turning tabs, carriage returns and
       * line feeds into spaces, before storing the name. Conversion failures go to
       * handleParseConversionException.
       */
      private void eatText1(String value)
         throws SAXException
      {
         try {
            _Name = com.sun.xml.bind.WhiteSpaceProcessor.replace(value);
         } catch (Exception e) {
            handleParseConversionException(e);
         }
      }

      public void leaveElement(String ___uri, String ___local, String ___qname)
         throws SAXException
      {
         int attIdx;
         while (true) {
            switch (state) {
               case  1 :
                  attIdx = context.getAttribute("", "name");
                  if (attIdx >= 0) {
                     eatText1(context.eatAttribute(attIdx));
                     state = 4;
                     continue;
                  }
                  break;
               case  4 :
                  // Only the phase end tag leaves state 4. It pops the attributes pushed at the
                  // start tag, which keeps the stack balanced.
                  if (("phase" == ___local)&&("" == ___uri)) {
                     context.popAttributes();
                     state = 5;
                     return ;
                  }
                  break;
               case  5 :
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
            case  1 :
               // The event-driven path: enterAttribute for name moves to 2, the text in state 2 is
               // stored and moves to 3, and leaveAttribute for name in state 3 finishes at 4.
               if (("name" == ___local)&&("" == ___uri)) {
                  state = 2;
                  return ;
               }
               break;
            case  5 :
               revertToParentFromEnterAttribute(___uri, ___local, ___qname);
               return ;
         }
         super.enterAttribute(___uri, ___local, ___qname);
      }

      public void leaveAttribute(String ___uri, String ___local, String ___qname)
         throws SAXException
      {
         int attIdx;
         while (true) {
            switch (state) {
               case  1 :
                  attIdx = context.getAttribute("", "name");
                  if (attIdx >= 0) {
                     eatText1(context.eatAttribute(attIdx));
                     state = 4;
                     continue;
                  }
                  break;
               case  3 :
                  if (("name" == ___local)&&("" == ___uri)) {
                     state = 4;
                     return ;
                  }
                  break;
               case  5 :
                  revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                  return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
         }
      }

      public void handleText(String value) throws SAXException {
         try {
            int attIdx;
            switch (state) {
               case  1 :
                  attIdx = context.getAttribute("", "name");
                  // Unlike the other handlers, this branch returns after reaching state 4 instead
                  // of dispatching again, so this text is not processed further.
                  if (attIdx >= 0) {
                     eatText1(context.eatAttribute(attIdx));
                     state = 4;
                     return ;
                  }
                  break;
               case  2 :
                  // The attribute's text value arrives here in state 2 and is stored through the
                  // same eatText1 as the pushed-attribute path.
                  eatText1(value);
                  state = 3;
                  return ;
               case  5 :
                  revertToParentFromText(value);
                  return ;
            }
         } catch (RuntimeException e) {
            // A RuntimeException raised while handling text is passed to
            // handleUnexpectedTextException instead of escaping the handler.
            handleUnexpectedTextException(value, e);
         }
      }

   }

}
