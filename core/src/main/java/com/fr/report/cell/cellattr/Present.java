/*
 * Maps a value to its shown form, using the supplied calculator for any evaluation.
 */
package com.fr.report.cell.cellattr;

import com.fr.script.Calculator;

/**
 * Turns a cell's value into what the cell shows.
 */
public interface Present {
    Object present(Object value, Calculator calculator);
}
