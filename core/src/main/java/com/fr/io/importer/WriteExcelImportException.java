/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.fr.io.importer;

/**
 * Excel data that cannot be placed in the fill-in report.
 */
public class WriteExcelImportException extends Exception {
    public WriteExcelImportException(String message) {
        super(message);
    }
}
