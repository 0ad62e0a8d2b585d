/*
 * Holds a fixed adjust-mode code, which a write cell reads from its template cell.
 */
package com.fr.report.cell.cellattr;

/**
 * How a cell adjusts its size to its content.
 */
public class CellGUIAttr {
    private final int adjustMode;

    public CellGUIAttr(int adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * 1 row height, 2 column width, 3 as the report's shrink-to-fit mode says.
     */
    public int getAdjustMode() {
        return adjustMode;
    }
}
