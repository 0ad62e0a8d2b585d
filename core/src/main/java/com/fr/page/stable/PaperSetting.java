/*
 * Keeps a report's page orientation, 0 until set, and one Margin object created with it; getMargin
 * returns that object, which callers edit in place.
 */
package com.fr.page.stable;

import com.fr.base.Margin;

/**
 * The paper a report prints on.
 */
public class PaperSetting {
    private int orientation;
    private final Margin margin = new Margin();

    /**
     * 0 portrait, 1 landscape.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public Margin getMargin() {
        return margin;
    }
}
