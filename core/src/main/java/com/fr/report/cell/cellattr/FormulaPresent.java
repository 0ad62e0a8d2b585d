/*
 * Computes a shown value by storing the cell's value in the given calculator under $$$ and
 * evaluating the fixed formula, returning the result as is.
 */
package com.fr.report.cell.cellattr;

import com.fr.script.Calculator;

/**
 * Shows the result of a formula in which $$$ names the cell's value, such as "$$$ * 100".
 */
public class FormulaPresent implements Present {
    private final String formula;

    public FormulaPresent(String formula) {
        this.formula = formula;
    }

    public Object present(Object value, Calculator calculator) {
        calculator.setAttribute("$$$", value);
        return calculator.eval(formula);
    }
}
