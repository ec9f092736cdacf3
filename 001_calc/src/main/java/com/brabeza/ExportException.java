package com.brabeza;

/**
 * Thrown when a query cannot be written to a file.
 */
public class ExportException extends Exception {

    /**
     * cause is the IOException from opening, writing or closing the file.
     */
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
