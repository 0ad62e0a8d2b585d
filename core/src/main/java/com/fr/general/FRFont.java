/*
 * Extends AWT Font with a text colour, a strikethrough flag and an underline code, and never
 * changes after construction: the constructor is private, getInstance starts from black, no
 * strikethrough and underline 0, and each apply method builds a new FRFont that keeps name, style
 * and size and changes one extra field.
 */
package com.fr.general;

import java.awt.Color;
import java.awt.Font;

/**
 * A font with a colour, strikethrough and underline. Immutable: each apply method returns a changed copy.
 */
public class FRFont extends Font {
    private final Color foreground;
    private final boolean strikethrough;
    private final int underline;

    private FRFont(String name, int style, int size, Color foreground, boolean strikethrough, int underline) {
        // Name, style and size live in Font, which the apply methods read back through getName,
        // getStyle and getSize.
        super(name, style, size);
        this.foreground = foreground;
        this.strikethrough = strikethrough;
        this.underline = underline;
    }

    public static FRFont getInstance(String name, int style, int size) {
        return new FRFont(name, style, size, Color.BLACK, false, 0);
    }

    public FRFont applyForeground(Color foreground) {
        return new FRFont(getName(), getStyle(), getSize(), foreground, strikethrough, underline);
    }

    public FRFont applyStrikethrough(boolean strikethrough) {
        return new FRFont(getName(), getStyle(), getSize(), foreground, strikethrough, underline);
    }

    /**
     * 0 none, 1 single, 6 double.
     */
    public FRFont applyUnderline(int underline) {
        return new FRFont(getName(), getStyle(), getSize(), foreground, strikethrough, underline);
    }

    public Color getForeground() {
        return foreground;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public int getUnderline() {
        return underline;
    }
}
