/*
 * Stores four page margins as mutable UNIT values, one per side; each is null until its setter is
 * called, and each getter returns the stored object itself.
 */
package com.fr.base;

import com.fr.stable.unit.UNIT;

/**
 * The page margins.
 */
public class Margin {
    private UNIT top;
    private UNIT left;
    private UNIT bottom;
    private UNIT right;

    public UNIT getTop() {
        return top;
    }

    public void setTop(UNIT top) {
        this.top = top;
    }

    public UNIT getLeft() {
        return left;
    }

    public void setLeft(UNIT left) {
        this.left = left;
    }

    public UNIT getBottom() {
        return bottom;
    }

    public void setBottom(UNIT bottom) {
        this.bottom = bottom;
    }

    public UNIT getRight() {
        return right;
    }

    public void setRight(UNIT right) {
        this.right = right;
    }
}
