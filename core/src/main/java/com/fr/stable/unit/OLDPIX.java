/*
 * Multiplies by 0.75 in float, so 40 pixels become 30 points.
 */
package com.fr.stable.unit;

/**
 * Screen pixels at 96 to the inch.
 */
public class OLDPIX extends UNIT {
    public OLDPIX(int pixels) {
        super(pixels * 72f / 96);
    }
}
