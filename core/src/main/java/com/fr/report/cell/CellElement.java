/*
 * Records where a cell sits, how many columns and rows it covers, and its value; place and value
 * can change, while spans are fixed at construction.
 */
package com.fr.report.cell;

/**
 * A cell of a report: its place, its span and its value.
 */
public abstract class CellElement {
    /**
     * The cell's top-left place; not final because WriteECReport moves cells when it inserts
     * blocks.
     */
    private int column;
    private int row;
    /**
     * A cell covers columnSpan columns starting at its column, so a span of 1 means an unmerged
     * cell; Report's lookups and counts use these spans.
     */
    private final int columnSpan;
    private final int rowSpan;
    private Object value;

    protected CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
