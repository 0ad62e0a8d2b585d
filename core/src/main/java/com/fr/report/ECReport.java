/*
 * A template report that grows by appending cells in the order given, with no check for overlaps.
 */
package com.fr.report;

import com.fr.report.cell.TemplateCellElement;

/**
 * A template report.
 */
public class ECReport extends Report<TemplateCellElement> {
    public void addCellElement(TemplateCellElement cell) {
        cells.add(cell);
    }
}
