/*
 * Builds one WorkBook per adapter during import: each child report call appends a new ECReport
 * under the sheet's name in call order, and each new cell is added to the given report and
 * returned so the caller can set its style and attributes.
 */
package com.fr.io.importer;

import com.fr.main.FineBook;
import com.fr.main.impl.WorkBook;
import com.fr.report.ECReport;
import com.fr.report.cell.TemplateCellElement;

/**
 * Builds the template workbook that an Excel file is read into: one report a sheet.
 */
class TemplateBookAdapter {
    private final WorkBook book = new WorkBook();

    public FineBook getBookInstance() {
        return book;
    }

    public ECReport getChildReportInstance(String sheetName) {
        ECReport report = new ECReport();
        book.addReport(sheetName, report);
        return report;
    }

    public TemplateCellElement addNewCellElement(ECReport report, int column, int row, int columnSpan, int rowSpan, Object value) {
        TemplateCellElement cell = new TemplateCellElement(column, row, columnSpan, rowSpan, value);
        report.addCellElement(cell);
        return cell;
    }
}
