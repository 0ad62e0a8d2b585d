/*
 * Stores a report's cells in one list and its row heights and column widths in index-addressed
 * lists, and answers grid queries by scanning the cells, so counts come from the cells present
 * rather than from a fixed grid. ECReport and WriteECReport add the cells; WriteECReport also
 * moves them and grows the size lists.
 */
package com.fr.report;

import com.fr.report.cell.CellElement;
import com.fr.report.stable.ReportSettings;
import com.fr.stable.unit.UNIT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The type both reports share: cells, row heights, column widths and settings.
 */
public abstract class Report<T extends CellElement> {
    protected final List<T> cells = new ArrayList<>();
    /**
     * The index is the row or column number; entries in gaps that were never set hold null.
     */
    protected final List<UNIT> rowHeights = new ArrayList<>();
    protected final List<UNIT> columnWidths = new ArrayList<>();
    protected ReportSettings reportSettings = new ReportSettings();

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setRowHeight(int row, UNIT height) {
        set(rowHeights, row, height);
    }

    public void setColumnWidth(int column, UNIT width) {
        set(columnWidths, column, width);
    }

    /**
     * Null for a row whose height was never set.
     */
    public UNIT getRowHeight(int row) {
        return get(rowHeights, row);
    }

    public UNIT getColumnWidth(int column) {
        return get(columnWidths, column);
    }

    /**
     * Pads the list with nulls up to the index first, so setting index 3 on an empty list gives
     * [null, null, null, size]; a negative index throws IndexOutOfBoundsException.
     */
    static void set(List<UNIT> sizes, int index, UNIT size) {
        while (sizes.size() <= index) {
            sizes.add(null);
        }
        sizes.set(index, size);
    }

    static UNIT get(List<UNIT> sizes, int index) {
        return index < sizes.size() ? sizes.get(index) : null;
    }

    public int getRowCount() {
        // One past the last row any cell reaches: a cell at row 3 with row span 2 gives 5, and no
        // cells give 0.
        return cells.stream().mapToInt(c -> c.getRow() + c.getRowSpan()).max().orElse(0);
    }

    public int getColumnCount() {
        return cells.stream().mapToInt(c -> c.getColumn() + c.getColumnSpan()).max().orElse(0);
    }

    /**
     * The cell that covers the place, its own or a merged one's; null if none does.
     */
    public T getCellElement(int column, int row) {
        // A linear scan in list order, so where cells overlap the one added first wins.
        for (T c : cells) {
            if (c.getColumn() <= column && column < c.getColumn() + c.getColumnSpan()
                    && c.getRow() <= row && row < c.getRow() + c.getRowSpan()) {
                return c;
            }
        }
        return null;
    }

    /**
     * The value of the cell that stands at the place; null for none or a place a merged cell covers.
     */
    public Object getCellValue(int column, int row) {
        T c = getCellElement(column, row);
        return c != null && c.getColumn() == column && c.getRow() == row ? c.getValue() : null;
    }

    public Iterator<T> cellIterator() {
        return cells.iterator();
    }
}
