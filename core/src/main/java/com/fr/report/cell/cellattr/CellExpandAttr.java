/*
 * Holds a fixed expand direction; WriteECReport reads it from the area's top-left cell to decide
 * between rows and columns.
 */
package com.fr.report.cell.cellattr;

/**
 * Marks a cell of a fill-in report's expand area, which grows by a block for each record.
 */
public class CellExpandAttr {
    private final int direction;

    public CellExpandAttr(int direction) {
        this.direction = direction;
    }

    /**
     * 1 expands across columns; anything else down rows.
     */
    public int getDirection() {
        return direction;
    }
}
