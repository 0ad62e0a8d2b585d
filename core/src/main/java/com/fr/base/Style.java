package com.fr.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.FRFont;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

/**
 * A cell's look. Immutable: each derive method returns a changed copy.
 */
public class Style implements Cloneable {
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

    private Style copy() {
        try {
            return (Style) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Style deriveFormat(Format format) {
        Style style = copy();
        style.format = format;
        return style;
    }

    public Style deriveFRFont(FRFont frFont) {
        Style style = copy();
        style.frFont = frFont;
        return style;
    }

    public Style deriveBackground(ColorBackground background) {
        Style style = copy();
        style.background = background;
        return style;
    }

    public Style deriveHorizontalAlignment(int horizontalAlignment) {
        Style style = copy();
        style.horizontalAlignment = horizontalAlignment;
        return style;
    }

    public Style deriveVerticalAlignment(int verticalAlignment) {
        Style style = copy();
        style.verticalAlignment = verticalAlignment;
        return style;
    }

    /**
     * 0 wraps the text, 1 keeps it on a single line.
     */
    public Style deriveTextStyle(int textStyle) {
        Style style = copy();
        style.textStyle = textStyle;
        return style;
    }

    public Style deriveRotation(int rotation) {
        Style style = copy();
        style.rotation = rotation;
        return style;
    }

    public Style deriveBorder(int top, Color topColor, int bottom, Color bottomColor,
                              int left, Color leftColor, int right, Color rightColor) {
        Style style = copy();
        style.borderTop = top;
        style.borderTopColor = topColor;
        style.borderBottom = bottom;
        style.borderBottomColor = bottomColor;
        style.borderLeft = left;
        style.borderLeftColor = leftColor;
        style.borderRight = right;
        style.borderRightColor = rightColor;
        return style;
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
