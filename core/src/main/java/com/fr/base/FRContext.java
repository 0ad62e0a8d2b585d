/*
 * Supplies the library-wide locale, read from the JVM default on every call so a changed default
 * takes effect at once, and one shared logger named com.fr.
 */
package com.fr.base;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * The locale and logger that the library works with.
 */
public class FRContext {
    private static final Logger LOGGER = Logger.getLogger("com.fr");

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
