/*
 * Immutable; each subclass converts its own unit once in its constructor, and toPT returns the
 * result.
 */
package com.fr.stable.unit;

/**
 * A length, kept in points so that lengths of any unit compare.
 */
public abstract class UNIT {
    private final float points;

    protected UNIT(float points) {
        this.points = points;
    }

    public float toPT() {
        return points;
    }
}
