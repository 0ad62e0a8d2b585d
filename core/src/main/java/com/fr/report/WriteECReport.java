/*
 * Turns a template report into an editable fill-in report: each template cell gets a write cell at
 * the same place, sizes and settings are taken over, and the mapping arrays start as identity.
 * simpleAppendData inserts copies of the expand block and extends the mappings and sizes so every
 * new row or column still points at its template one; recalculate evaluates formulas against this
 * report, and the fit methods grow rows or columns to a cell's shown text.
 */
package com.fr.report;

import com.fr.base.Formula;
import com.fr.base.ResultFormula;
import com.fr.data.TableDataSource;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.core.A.A_2;
import com.fr.report.core.namespace.SimpleCellValueNameSpace;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.stable.unit.PT;
import com.fr.stable.unit.UNIT;
import com.fr.write.WriteException;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * A fill-in report opened from a template report: a write cell for each template cell, and for
 * each write row (column) the template row (column) it comes from.
 */
public class WriteECReport extends Report<A_2> {
    private final ECReport template;
    private int[] rowMappingArray;
    private int[] columnMappingArray;

    public WriteECReport(ECReport template) {
        this.template = template;
        for (TemplateCellElement c : template.cells) {
            cells.add(new A_2(c, c.getColumn(), c.getRow()));
        }
        rowHeights.addAll(template.rowHeights);
        columnWidths.addAll(template.columnWidths);
        reportSettings = template.getReportSettings();
        // The index is the write row or column and the entry is its template one; each array
        // starts as 0, 1, 2 and so on, as long as the template's row or column count.
        rowMappingArray = IntStream.range(0, template.getRowCount()).toArray();
        columnMappingArray = IntStream.range(0, template.getColumnCount()).toArray();
    }

    /**
     * The template cells of the expand area, row by row; empty without one.
     */
    public List<TemplateCellElement> findUnCertainWriteExpandRect() {
        // Any cell with an expand attribute belongs, however far apart; sorting by row then column
        // puts the top-left cell first, and simpleAppendData takes the direction for the whole
        // area from it.
        List<TemplateCellElement> area = new ArrayList<>();
        for (TemplateCellElement c : template.cells) {
            if (c.getCellExpandAttr() != null) {
                area.add(c);
            }
        }
        area.sort((a, b) -> a.getRow() != b.getRow() ? a.getRow() - b.getRow() : a.getColumn() - b.getColumn());
        return area;
    }

    public int[] getRowMappingArray() {
        return rowMappingArray;
    }

    public int[] getColumnMappingArray() {
        return columnMappingArray;
    }

    public Iterator<A_2> getRow(int row) {
        return cells.stream().filter(c -> c.getRow() == row).iterator();
    }

    public Iterator<A_2> getColumn(int column) {
        return cells.stream().filter(c -> c.getColumn() == column).iterator();
    }

    public A_2 getWriteCellElement(int column, int row) {
        return getCellElement(column, row);
    }

    /**
     * How many copies of the expand block the template cell at the place has now: 1 when opened.
     */
    public int getBoxExpandSize(int column, int row) {
        // Compares by reference against the template cell that covers the place, so every block
        // copy counts: after 3 blocks are appended behind a block holding it, the count is 4. A
        // place no template cell covers gives 0, since every write cell has a template.
        CellElement origin = template.getCellElement(column, row);
        return (int) cells.stream().filter(c -> c.getTemplate() == origin).count();
    }

    /**
     * Inserts number copies of the expand block right after the block that starts at start, with
     * the template's values; what follows moves down (right when the area expands across).
     */
    public void simpleAppendData(ColumnRow start, boolean unused, int number, boolean unused2) throws WriteException {
        List<TemplateCellElement> area = findUnCertainWriteExpandRect();
        if (number <= 0 || area.isEmpty()) {
            return;
        }
        boolean across = area.get(0).getCellExpandAttr().getDirection() == 1;
        int from = Integer.MAX_VALUE;
        int to = -1;
        for (TemplateCellElement c : area) {
            from = Math.min(from, across ? c.getColumn() : c.getRow());
            to = Math.max(to, across ? c.getColumn() + c.getColumnSpan() - 1 : c.getRow() + c.getRowSpan() - 1);
        }
        // Example: expand cells on rows 2 and 3, going down, give from 2, to 3 and step 2; with
        // start at row 2 and number 3, at is 4 and shift 6, cells from row 4 onward move 6 rows
        // down, the cells on rows 2 and 3 are copied to rows 4 to 9, and mapping entries 4 to 9
        // read 2, 3, 2, 3, 2, 3.
        int step = to - from + 1;
        int first = across ? start.getColumn() : start.getRow();
        int at = first + step;
        int shift = number * step;
        List<A_2> copies = new ArrayList<>();
        // Cells at or past at move by the whole insertion, cells inside the block are copied once
        // per new block, k * step further on, and cells before start stay; copies are added after
        // the loop, since adding to cells while iterating it would throw
        // ConcurrentModificationException.
        for (A_2 c : cells) {
            int place = across ? c.getColumn() : c.getRow();
            if (place >= at && across) {
                c.setColumn(place + shift);
            } else if (place >= at) {
                c.setRow(place + shift);
            } else if (place >= first) {
                for (int k = 1; k <= number; k++) {
                    copies.add(new A_2(c.getTemplate(), c.getColumn() + (across ? k * step : 0), c.getRow() + (across ? 0 : k * step)));
                }
            }
        }
        cells.addAll(copies);
        int[] mapping = across ? columnMappingArray : rowMappingArray;
        int[] grown = new int[mapping.length + shift];
        System.arraycopy(mapping, 0, grown, 0, at);
        System.arraycopy(mapping, at, grown, at + shift, mapping.length - at);
        List<UNIT> sizes = across ? columnWidths : rowHeights;
        while (sizes.size() < at) {
            sizes.add(null);
        }
        for (int k = 0; k < shift; k++) {
            // k % step cycles through the original block, so each new row or column maps to, and
            // copies the size of, the matching row or column of that block.
            grown[at + k] = mapping[first + k % step];
            sizes.add(at + k, sizes.get(first + k % step));
        }
        if (across) {
            columnMappingArray = grown;
        } else {
            rowMappingArray = grown;
        }
    }

    /**
     * Evaluates every formula that is no ResultFormula, with cell names and the parameters as
     * variables.
     */
    public void recalculate(TableDataSource dataSource, Map parameters) {
        // A new Calculator per call: the cell-name namespace reads this report from the attribute
        // stored under Report.class, and each parameter entry becomes an attribute under its own
        // key; parameters may be null.
        Calculator calculator = Calculator.createCalculator();
        calculator.pushNameSpace(SimpleCellValueNameSpace.getInstance());
        calculator.setAttribute(Report.class, this);
        if (parameters != null) {
            parameters.forEach(calculator::setAttribute);
        }
        // Cells are evaluated in list order, and each formula is replaced by a new plain Formula
        // with the same content, so it is evaluated again on the next call, while a ResultFormula
        // keeps its imported result.
        for (A_2 c : cells) {
            if (c.getValue() instanceof Formula && !(c.getValue() instanceof ResultFormula)) {
                String content = ((Formula) c.getValue()).getContent();
                c.setValue(new Formula(content, calculator.eval(content)));
            }
        }
    }

    public void shrinkTOFitRowHeightForCellElement(A_2 cell) {
        fit(cell, false);
    }

    public void shrinkTOFitColumnWidthForCellElement(A_2 cell) {
        fit(cell, true);
    }

    /**
     * Grows the cell's row (column) to what its shown text needs in its font; never shrinks it.
     */
    private void fit(A_2 cell, boolean across) {
        // The present value takes precedence over the raw one, and a formula is measured by its
        // result; with nothing to show, the size stays unchanged.
        Object shown = cell.getPresentValue() != null ? cell.getPresentValue() : cell.getValue();
        if (shown instanceof Formula) {
            shown = ((Formula) shown).getResult();
        }
        if (shown == null) {
            return;
        }
        Font font = cell.getTemplate().getStyle().getFRFont();
        FontRenderContext context = new FontRenderContext(null, true, true);
        float need = 0;
        // Across, the widest line sets the need; down, line heights add up, so two lines need the
        // sum of both heights. split drops trailing empty strings, so a final newline adds no
        // line.
        for (String line : shown.toString().split("\n")) {
            need = across ? Math.max(need, (float) font.getStringBounds(line, context).getWidth())
                    : need + font.getLineMetrics(line, context).getHeight();
        }
        List<UNIT> sizes = across ? columnWidths : rowHeights;
        int index = across ? cell.getColumn() : cell.getRow();
        UNIT now = get(sizes, index);
        // The current size is compared through toPT(); for example a 30 pt need replaces an unset
        // or 20 pt size but leaves a 40 pt one.
        if (now == null || now.toPT() < need) {
            set(sizes, index, new PT(need));
        }
    }
}
