/*
 * Copies the content and result of the given Formula into a new object; the given formula is left
 * unchanged.
 */
package com.fr.base;

/**
 * A formula imported with its result: recalculation leaves that result as it is.
 */
public class ResultFormula extends Formula {
    public ResultFormula(Formula formula) {
        super(formula.getContent(), formula.getResult());
    }
}
