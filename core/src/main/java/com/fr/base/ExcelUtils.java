/*
 * Turns a POI HSSF cell of an .xls sheet into a plain Java value by branching on the cell's type,
 * so an importer can store the result as a report cell's value.
 */
package com.fr.base;

import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCell;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFDateUtil;

public class ExcelUtils {
    /**
     * A number gives a Double (a Date when the cell has a date format), text a String, a boolean a
     * Boolean, a formula a Formula of its text with Excel's cached result; blank or error null.
     */
    public static Object getHSSFCellValue(HSSFCell cell) {
        switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_NUMERIC:
                // Excel stores a date as a number with a date format, so the cell's format decides
                // between Date and Double.
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    return cell.getDateCellValue();
                }
                return cell.getNumericCellValue();
            case HSSFCell.CELL_TYPE_STRING:
                return cell.getRichStringCellValue().getString();
            case HSSFCell.CELL_TYPE_BOOLEAN:
                return cell.getBooleanCellValue();
            case HSSFCell.CELL_TYPE_FORMULA:
                // A formula with a text result keeps it as a string; POI gives "" for a number result.
                String text = cell.getRichStringCellValue().getString();
                // POI returns the formula text without its leading equals sign, so one is added;
                // SUM(A1:A3) becomes =SUM(A1:A3), matching the content form Formula uses.
                return new Formula("=" + cell.getCellFormula(), text.length() > 0 ? text : (Object) cell.getNumericCellValue());
            default:
                return null;
        }
    }
}
