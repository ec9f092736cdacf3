package com.brabeza;

/**
 * A group of the query that contracts belong to, with its working time.
 */
public class Tag {

    private final int id;
    private final String name;
    private final Schedule schedule;

    /**
     * Package-private; schedule may be null, so callers of getSchedule have to check for it.
     */
    Tag(int id, String name, Schedule schedule) {
        this.id = id;
        this.name = name;
        this.schedule = schedule;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** @return the tag's working time, null when the document gives none */
    public Schedule getSchedule() {
        return schedule;
    }
}
