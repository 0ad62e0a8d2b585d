/*
 * Resolves names to cell values for a Calculator; one stateless instance serves every calculator,
 * because the report is read from the calculator's Report.class attribute on each lookup.
 */
package com.fr.report.core.namespace;

import com.fr.report.Report;
import com.fr.script.Calculator;
import com.fr.script.NameSpace;
import com.fr.stable.ColumnRow;

/**
 * Resolves a cell name such as "B3" to that cell's value in the Report the Calculator holds.
 */
public class SimpleCellValueNameSpace implements NameSpace {
    private static final SimpleCellValueNameSpace INSTANCE = new SimpleCellValueNameSpace();

    public static SimpleCellValueNameSpace getInstance() {
        return INSTANCE;
    }

    public Object getVariable(String name, Calculator calculator) {
        Report report = (Report) calculator.getAttribute(Report.class);
        ColumnRow columnRow = ColumnRow.valueOf(name);
        // Gives null when the calculator holds no report or valueOf gives no place; a place
        // covered by a merged cell also yields null through getCellValue.
        if (report == null || columnRow == null) {
            return null;
        }
        return report.getCellValue(columnRow.getColumn(), columnRow.getRow());
    }
}
