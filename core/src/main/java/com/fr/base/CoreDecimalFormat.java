/*
 * Formats and parses numbers by handing every call to the wrapped DecimalFormat, and keeps beside
 * it the pattern string it was built from.
 */
package com.fr.base;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A number format: formats with its DecimalFormat and keeps the pattern it was made from.
 */
public class CoreDecimalFormat extends Format {
    private final DecimalFormat format;
    private final String pattern;

    public CoreDecimalFormat(DecimalFormat format, String pattern) {
        this.format = format;
        this.pattern = pattern;
    }

    /**
     * Returns the string given to the constructor, not one read back from the DecimalFormat, so it
     * can differ from that format's own pattern.
     */
    public String getPattern() {
        return pattern;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(obj, toAppendTo, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }
}
