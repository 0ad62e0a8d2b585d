/*
 * Converts inches to points at 72 per inch, so 1.5 becomes 108.
 */
package com.fr.stable.unit;

public class INCH extends UNIT {
    public INCH(float inches) {
        super(inches * 72);
    }
}
