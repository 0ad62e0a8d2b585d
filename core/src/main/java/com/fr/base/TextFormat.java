/*
 * Formats any value as its string form and parses text back unchanged; the single shared instance
 * keeps no state.
 */
package com.fr.base;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows a value as text, as it is.
 */
public class TextFormat extends Format {
    private static final TextFormat INSTANCE = new TextFormat();

    public static TextFormat getInstance() {
        return INSTANCE;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // StringBuffer.append(Object) uses String.valueOf, so a null value appends the text null.
        return toAppendTo.append(obj);
    }

    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return source;
    }
}
