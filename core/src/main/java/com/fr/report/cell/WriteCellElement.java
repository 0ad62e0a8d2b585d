/*
 * Gives fill-in code a cell's place, its stored and shown values, its value before import, and the
 * widget and present it takes from its template.
 */
package com.fr.report.cell;

import com.fr.form.ui.Widget;
import com.fr.report.cell.cellattr.Present;

/**
 * A cell of a fill-in report.
 */
public interface WriteCellElement {
    int getColumn();

    int getRow();

    Object getValue();

    void setValue(Object value);

    Widget getWidget();

    Present getPresent();

    /**
     * The value the cell had before its first import; Constants.INIT_NULL until then.
     */
    Object getOriValue();

    void setOriValue(Object oriValue);

    Object getPresentValue();

    void setPresentValue(Object presentValue);
}
