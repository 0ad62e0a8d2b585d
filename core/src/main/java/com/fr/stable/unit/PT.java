/*
 * Points are the stored unit, so the value passes through unchanged.
 */
package com.fr.stable.unit;

public class PT extends UNIT {
    public PT(float points) {
        super(points);
    }
}
