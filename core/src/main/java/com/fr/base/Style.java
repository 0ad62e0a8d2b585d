/*
 * Describes how a cell looks (number format, font, fill, alignment, wrapping, rotation and each
 * border's width and colour) and changes only through derive methods that clone it and edit the
 * clone, so DEFAULT_STYLE and any style shared by many cells keep their values.
 */
package com.fr.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.FRFont;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.util.function.Consumer;

/**
 * A cell's look. Immutable: each derive method returns a changed copy.
 */
public class Style implements Cloneable {
    /**
     * Used by every TemplateCellElement that gets no style of its own; its values are the field
     * initialisers below: a Dialog plain 9 font, black borders of width 0, alignments 0, no format
     * and no background.
     */
    public static final Style DEFAULT_STYLE = new Style();

    private Format format;
    private FRFont frFont = FRFont.getInstance(Font.DIALOG, Font.PLAIN, 9);
    private ColorBackground background;
    private int horizontalAlignment;
    private int verticalAlignment;
    private int textStyle;
    private int rotation;
    private int borderTop;
    private int borderBottom;
    private int borderLeft;
    private int borderRight;
    private Color borderTopColor = Color.BLACK;
    private Color borderBottomColor = Color.BLACK;
    private Color borderLeftColor = Color.BLACK;
    private Color borderRightColor = Color.BLACK;

    /**
     * Object.clone copies fields shallowly, so the copy shares the Format, font, background and
     * colour objects with this style and differs only in what the change sets. The exception
     * cannot occur because Style implements Cloneable; it is wrapped only to satisfy the checked
     * signature.
     */
    private Style derive(Consumer<Style> change) {
        try {
            Style style = (Style) clone();
            change.accept(style);
            return style;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Style deriveFormat(Format format) {
        // For example DEFAULT_STYLE.deriveFormat(f) returns a new style whose format is f, while
        // DEFAULT_STYLE keeps a null format.
        return derive(s -> s.format = format);
    }

    public Style deriveFRFont(FRFont frFont) {
        return derive(s -> s.frFont = frFont);
    }

    public Style deriveBackground(ColorBackground background) {
        return derive(s -> s.background = background);
    }

    public Style deriveHorizontalAlignment(int horizontalAlignment) {
        return derive(s -> s.horizontalAlignment = horizontalAlignment);
    }

    public Style deriveVerticalAlignment(int verticalAlignment) {
        return derive(s -> s.verticalAlignment = verticalAlignment);
    }

    /**
     * 0 wraps the text, 1 keeps it on a single line.
     */
    public Style deriveTextStyle(int textStyle) {
        return derive(s -> s.textStyle = textStyle);
    }

    public Style deriveRotation(int rotation) {
        return derive(s -> s.rotation = rotation);
    }

    /**
     * All four sides are set in one copy, so a caller that changes one side must pass the current
     * values of the other three as well.
     */
    public Style deriveBorder(int top, Color topColor, int bottom, Color bottomColor,
                              int left, Color leftColor, int right, Color rightColor) {
        return derive(s -> {
            s.borderTop = top;
            s.borderTopColor = topColor;
            s.borderBottom = bottom;
            s.borderBottomColor = bottomColor;
            s.borderLeft = left;
            s.borderLeftColor = leftColor;
            s.borderRight = right;
            s.borderRightColor = rightColor;
        });
    }

    public Format getFormat() {
        return format;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public ColorBackground getBackground() {
        return background;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public int getBorderTop() {
        return borderTop;
    }

    public Color getBorderTopColor() {
        return borderTopColor;
    }

    public Color getBorderBottomColor() {
        return borderBottomColor;
    }

    public Color getBorderLeftColor() {
        return borderLeftColor;
    }

    public Color getBorderRightColor() {
        return borderRightColor;
    }
}
