/*
 * Represents one copy of a template cell in a fill-in report: spans and the starting value come
 * from the template cell at construction, while widget, present and GUI attribute are read from it
 * on each call; place, value, original value and shown value belong to this cell alone.
 */
package com.fr.report.core.A;

import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.WriteCellElement;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.Present;
import com.fr.stable.Constants;

/**
 * The write cell: a template cell's copy in a fill-in report, at its place there, starting with
 * the template's value and taking the template's widget, present and GUI attribute.
 */
public class A_2 extends CellElement implements WriteCellElement {
    /**
     * Shared by the first write cell and every block copy made from it; WriteECReport counts
     * copies by comparing this reference.
     */
    private final TemplateCellElement template;
    private Object oriValue = Constants.INIT_NULL;
    private Object presentValue;

    public A_2(TemplateCellElement template, int column, int row) {
        // The template's value object itself becomes the starting value, so both cells hold the
        // same object until setValue replaces it.
        super(column, row, template.getColumnSpan(), template.getRowSpan(), template.getValue());
        this.template = template;
    }

    public TemplateCellElement getTemplate() {
        return template;
    }

    public Widget getWidget() {
        return template.getWidget();
    }

    public Present getPresent() {
        return template.getPresent();
    }

    public CellGUIAttr getCellGUIAttr() {
        return template.getCellGUIAttr();
    }

    public Object getOriValue() {
        return oriValue;
    }

    public void setOriValue(Object oriValue) {
        this.oriValue = oriValue;
    }

    public Object getPresentValue() {
        return presentValue;
    }

    public void setPresentValue(Object presentValue) {
        this.presentValue = presentValue;
    }
}
