package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for tasks element declaration.
 */
public interface Tasks extends javax.xml.bind.Element
{
    /**
     * Raw list of the top-level task children; callers cast entries to Task.
     */
    List getTask();
}
