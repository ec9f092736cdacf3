package com.brabeza;

/**
 * The kind of value a portfolio field holds (see FieldRegistry), with the
 * Java type Portfolio.getValue returns for it.
 */
public enum FieldType {
    /** String */
    TEXT,
    /** Integer */
    INTEGER,
    /** Double */
    NUMBER,
    /** Boolean */
    BOOLEAN,
    /** java.util.Date */
    DATE,
    /** Rating */
    RATING,
    /** Quality */
    QUALITY,
    /** Amount, a working time with its frequency */
    DURATION,
    /** DetailList, links to other portfolios of the query */
    LINKS
}
