package com.fr.write;

/**
 * A change to a fill-in report that failed.
 */
public class WriteException extends Exception {
}
