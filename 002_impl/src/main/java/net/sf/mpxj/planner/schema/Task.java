/*
 * Exposes a task element: its scalar values, dates, work, duration and percent complete among
 * them, are all read and written as Strings, while predecessors, constraint and properties are
 * single child objects replaced as a whole through their setters.
 */
package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for task element declaration.
 */
public interface Task extends javax.xml.bind.Element
{
    String getType();

    void setType(String value);

    String getPercentComplete();

    void setPercentComplete(String value);

    String getWorkStart();

    void setWorkStart(String value);

    String getEnd();

    void setEnd(String value);

    String getPriority();

    void setPriority(String value);

    String getWork();

    void setWork(String value);

    String getStart();

    void setStart(String value);

    String getNote();

    void setNote(String value);

    String getDuration();

    void setDuration(String value);

    String getEffort();

    void setEffort(String value);

    String getName();

    void setName(String value);

    String getScheduling();

    void setScheduling(String value);

    String getId();

    void setId(String value);

    /**
     * Returns nested task entries as a raw List, so callers cast each element themselves.
     */
    List getTask();

    Predecessors getPredecessors();

    void setPredecessors(Predecessors value);

    Constraint getConstraint();

    void setConstraint(Constraint value);

    Properties getProperties();

    void setProperties(Properties value);
}
