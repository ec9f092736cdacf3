package net.sf.mpxj.planner.schema.impl;

/**
 * JAXB Runtime Version
 * <p>
 * The class that the {@code version} field of each content class refers to.
 */
public final class JAXBVersion
{
}
