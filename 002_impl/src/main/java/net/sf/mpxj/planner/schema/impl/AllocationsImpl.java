/*
 * Binds the allocations XML element and its list of allocation children to Java objects. The list
 * is created lazily, written out by serializeBody, and filled by the inner Unmarshaller as SAX
 * events arrive. serializeBody walks the list three times, for namespace URIs, then attributes,
 * then element bodies, because namespace declarations and attributes must be finished before child
 * content is written. The Unmarshaller is a small state machine: state 0 waits for the opening
 * allocations tag, states 1 and 2 accept allocation children, and state 3 hands later events back
 * to the parent handler.
 */
package net.sf.mpxj.planner.schema.impl;

import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingContext;
import net.sf.mpxj.planner.schema.impl.runtime.UnmarshallingEventHandler;
import net.sf.mpxj.planner.schema.impl.runtime.XMLSerializer;

/**
 * Java content class for allocations element declaration.
 * <p>
 * The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * 
 * <pre>
 * &lt;elementDecl name="allocations" xmlns="http://www.w3.org/2001/XMLSchema">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element ref="allocation" maxOccurs="unbounded" minOccurs="0" xmlns="http://www.w3.org/2001/XMLSchema"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/elementDecl>
 * </pre>
 * 
 */
public class AllocationsImpl implements net.sf.mpxj.planner.schema.Allocations, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, net.sf.mpxj.planner.schema.impl.runtime.UnmarshallableObject, net.sf.mpxj.planner.schema.impl.runtime.XMLSerializable, net.sf.mpxj.planner.schema.impl.runtime.ValidatableObject
{

	/**
	 * Backing list of allocation children; it stays null until first requested, so the serialize
	 * methods treat null as an empty list.
	 */
	protected com.sun.xml.bind.util.ListImpl _Allocation;
	/**
	 * JAXB Runtime Version
	 * <p>
	 * Display generation information identified at build time.
	 * 
	 */
	public final static java.lang.Class version = (net.sf.mpxj.planner.schema.impl.JAXBVersion.class);
	/**
	 * Grammar built on the first createRawValidator call and then shared by every instance.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static Class PRIMARY_INTERFACE_CLASS()
	{
		return (net.sf.mpxj.planner.schema.Allocations.class);
	}

	@Override
	public String ____jaxb_ri____getNamespaceURI()
	{
		return "";
	}

	@Override
	public String ____jaxb_ri____getLocalName()
	{
		return "allocations";
	}

	/**
	 * Creates the list on first access so callers of getAllocation can add items at once; later
	 * calls return the same list.
	 */
	protected com.sun.xml.bind.util.ListImpl _getAllocation()
	{
		if (_Allocation == null)
		{
			_Allocation = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
		}
		return _Allocation;
	}

	@Override
	public java.util.List getAllocation()
	{
		return this._getAllocation();
	}

	@Override
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
	{
		return new AllocationsImpl.Unmarshaller(context);
	}

	@Override
	public void serializeBody(XMLSerializer context) throws org.xml.sax.SAXException
	{
		int idx0 = 0;
		// len0 counts the children, so two allocations give len0 = 2 and each do-while below runs
		// twice; with zero children all three loops are skipped and only an empty allocations
		// element is written.
		final int len0 = (_Allocation == null) ? 0 : _Allocation.size();
		context.startElement("", "allocations");
		// Each pass uses its own copy of the index so it starts again at 0, because the do-while
		// post-increments the counter it reads.
		int idx_0 = idx0;
		if (idx_0 != len0)
		{
			do
			{
				context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Allocation.get(idx_0++)), "Allocation");
			}
			while (idx_0 != len0);
		}
		// endNamespaceDecls and endAttributes mark the phase boundaries, so the three passes must
		// run in this order.
		context.endNamespaceDecls();
		int idx_1 = idx0;
		if (idx_1 != len0)
		{
			do
			{
				context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Allocation.get(idx_1++)), "Allocation");
			}
			while (idx_1 != len0);
		}
		context.endAttributes();
		if (idx0 != len0)
		{
			do
			{
				context.childAsBody(((com.sun.xml.bind.JAXBObject) _Allocation.get(idx0++)), "Allocation");
			}
			while (idx0 != len0);
		}
		context.endElement();
	}

	@Override
	public void serializeAttributes(XMLSerializer context) throws org.xml.sax.SAXException
	{
		int idx0 = 0;
		final int len0 = (_Allocation == null) ? 0 : _Allocation.size();
	}

	@Override
	public void serializeURIs(XMLSerializer context) throws org.xml.sax.SAXException
	{
		int idx0 = 0;
		final int len0 = (_Allocation == null) ? 0 : _Allocation.size();
	}

	@Override
	public Class getPrimaryInterface()
	{
		return (net.sf.mpxj.planner.schema.Allocations.class);
	}

	@Override
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
	{
		if (schemaFragment == null)
		{
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer
			        .deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends net.sf.mpxj.planner.schema.impl.runtime.AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context)
		{
			super(context, "----");
		}

		protected Unmarshaller(UnmarshallingContext context, int startState)
		{
			this(context);
			// Lets the parent start this handler at a chosen state instead of 0.
			state = startState;
		}

		public Object owner()
		{
			return (AllocationsImpl.this);
		}

		@Override
		public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException
		{
			while (true)
			{
				switch (state)
				{
					case (0):
						// Only the allocations element with an empty namespace starts this object;
						// any other element breaks out to the superclass handler.
						if (("allocations" != ___local) || ("" != ___uri))
						{ break; }
						// Attributes pushed here are popped in leaveElement state 2, which keeps
						// the context stack balanced.
						context.pushAttributes(__atts, false);
						state = 1;
						return;
					case (1):
						// A non-allocation element in state 1 moves to state 2 and the same event
						// is examined again there, where it is rejected unless it is an
						// allocation.
						if (("allocation" != ___local) || ("" != ___uri))
						{
							state = 2;
							continue;
						}
						// spawnChildFromEnterElement passes the event to a new AllocationImpl
						// handler, which returns control here in state 2; children are appended in
						// document order.
						_getAllocation().add(((AllocationImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.AllocationImpl.class), 2, ___uri, ___local, ___qname, __atts)));
						return;
					case (2):
						if (("allocation" != ___local) || ("" != ___uri))
						{ break; }
						_getAllocation().add(((AllocationImpl) spawnChildFromEnterElement((net.sf.mpxj.planner.schema.impl.AllocationImpl.class), 2, ___uri, ___local, ___qname, __atts)));
						return;
					case (3):
						// Once the element is closed, further events belong to the parent handler.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		@Override
		public void leaveElement(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException
		{
			while (true)
			{
				switch (state)
				{
					// An empty allocations element closes straight from state 1 by moving to state
					// 2 and retrying.
					case (1):
						state = 2;
						continue;
					case (2):
						if (("allocations" != ___local) || ("" != ___uri))
						{ break; }
						context.popAttributes();
						// State 3 marks the element as finished.
						state = 3;
						return;
					case (3):
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		@Override
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException
		{
			while (true)
			{
				switch (state)
				{
					// No attributes are declared, so state 1 moves to 2 and, with no case for
					// state 2, the attribute goes to the superclass.
					case (1):
						state = 2;
						continue;
					case (3):
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		@Override
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws org.xml.sax.SAXException
		{
			while (true)
			{
				switch (state)
				{
					case (1):
						state = 2;
						continue;
					case (3):
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		@Override
		public void handleText(String value) throws org.xml.sax.SAXException
		{
			try
			{
				while (true)
				{
					switch (state)
					{
						// Text in state 1 or 2 is dropped without error, since nothing runs after
						// the loop.
						case (1):
							state = 2;
							continue;
						case (3):
							revertToParentFromText(value);
							return;
					}
					break;
				}
			}
			catch (RuntimeException e)
			{
				// Any RuntimeException raised while handling text is passed on together with the
				// text value.
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
