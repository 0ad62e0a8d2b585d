/*
 * Immutable zero-based cell position, built from two ints or parsed from a name made of uppercase
 * letters followed by a row number.
 */
package com.fr.stable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A cell's place: column and row, both from 0.
 */
public class ColumnRow {
    /**
     * Uppercase letters only and no leading zero in the row, so "b3", "B0" and "B03" all give
     * null.
     */
    private static final Pattern NAME = Pattern.compile("([A-Z]+)([1-9][0-9]*)");
    private final int column;
    private final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    /**
     * From a cell name such as "B3"; null for a name that is no cell's.
     */
    public static ColumnRow valueOf(String name) {
        Matcher matcher = NAME.matcher(name);
        if (!matcher.matches()) {
            return null;
        }
        int column = 0;
        for (char c : matcher.group(1).toCharArray()) {
            // Letters count in bijective base 26: "AB" gives 1 * 26 + 2 = 28, so column 27 after
            // the subtraction below; "B3" becomes (1, 2).
            column = column * 26 + c - 'A' + 1;
        }
        return new ColumnRow(column - 1, Integer.parseInt(matcher.group(2)) - 1);
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
}
