/*
 * Wraps one fixed colour for a cell's fill; getInstance builds a new object on each call, so equal
 * colours still give distinct backgrounds.
 */
package com.fr.base.background;

import java.awt.Color;

/**
 * A cell filled with one colour.
 */
public class ColorBackground {
    private final Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }
}
