package net.sf.mpxj.planner.schema.impl.runtime;

/**
 * A content object that can be read from XML.
 */
public interface UnmarshallableObject
{
    /** @return a new handler that fills this object from the events of its element */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
