/*
 * Adds to a template cell a style and optional fill-in attributes, each null until set; write
 * cells made from this cell read widget, present and GUI attribute from it on each call, so
 * setting them later shows in every copy.
 */
package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.form.ui.Widget;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.Present;

/**
 * A cell of a template report, with its style and, in a fill-in form, its widget, expand
 * attribute, present and GUI attribute.
 */
public class TemplateCellElement extends CellElement {
    /**
     * Starts as the shared DEFAULT_STYLE; sharing it leaves other cells unaffected, because Style
     * changes only through copies.
     */
    private Style style = Style.DEFAULT_STYLE;
    private Widget widget;
    /**
     * A non-null value puts this cell in the expand area that WriteECReport copies block by block.
     */
    private CellExpandAttr cellExpandAttr;
    private Present present;
    private CellGUIAttr cellGUIAttr;

    public TemplateCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        super(column, row, columnSpan, rowSpan, value);
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public CellExpandAttr getCellExpandAttr() {
        return cellExpandAttr;
    }

    public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
        this.cellExpandAttr = cellExpandAttr;
    }

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }

    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
    }
}
