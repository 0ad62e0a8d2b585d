/*
 * Chains the two importer entry points: the WorkBook parsed from the file is printed, then used
 * unchanged as the source of importExcel2Book for a form built in code, so no template file is
 * needed. The form has the same layout as recordsFillRowsAppendedToTheExpandArea in
 * ImportExcel2BookTest.
 */
package com.fr.io.importer;

import com.fr.form.ui.Widget;
import com.fr.main.impl.WorkBook;
import com.fr.main.write.WriteWorkBook;
import com.fr.report.ECReport;
import com.fr.report.WriteECReport;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.FormulaPresent;
import com.fr.report.core.A.A_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Example, not a test: reads the .xls named on the command line and prints its cells, then imports
 * its first sheet into a small fill-in form ("Item" and "Qty" labels, one row of inputs that
 * expands down, a "Total" label under it) and prints the status and the filled cells.
 */
public class ExcelImportExample {
    /**
     * Expects the file path in args[0]; without it the call throws ArrayIndexOutOfBoundsException
     * before anything is read.
     */
    public static void main(String[] args) throws Exception {
        WorkBook excel;
        try (InputStream in = new FileInputStream(args[0])) {
            // The stream is closed by try-with-resources; a read failure, including bytes that are
            // no Excel file, prints its message and ends main.
            excel = new ExcelReportImporter().generateWorkBookByStream(in);
        } catch (IOException e) {
            System.err.println(e.getMessage());
            return;
        }
        for (int i = 0; i < excel.getReportCount(); i++) {
            System.out.println("Sheet " + excel.getReportName(i));
            for (Iterator<TemplateCellElement> it = ((ECReport) excel.getReport(i)).cellIterator(); it.hasNext(); ) {
                TemplateCellElement c = it.next();
                // Positions are zero-based; a merged block prints as one cell with its span, such
                // as 3x2.
                System.out.printf("  (%d, %d) span %dx%d: %s%n", c.getColumn(), c.getRow(), c.getColumnSpan(), c.getRowSpan(), c.getValue());
            }
        }

        ECReport template = new ECReport();
        template.addCellElement(new TemplateCellElement(0, 0, 1, 1, "Item"));
        template.addCellElement(new TemplateCellElement(1, 0, 1, 1, "Qty"));
        for (int column = 0; column < 2; column++) {
            TemplateCellElement input = new TemplateCellElement(column, 1, 1, 1, null);
            input.setWidget(new Widget());
            // Direction 0 makes both inputs expand down, so each imported record gets its own row
            // and the Total label moves below them.
            input.setCellExpandAttr(new CellExpandAttr(0));
            template.addCellElement(input);
        }
        ((TemplateCellElement) template.getCellElement(1, 1)).setPresent(new FormulaPresent("$$$ * 100"));
        template.addCellElement(new TemplateCellElement(0, 2, 1, 1, "Total"));
        WorkBook book = new WorkBook();
        book.addReport("Form", template);
        WriteWorkBook form = new WriteWorkBook(book);

        // Prints the status, such as success or success_dataLack; the empty HashMap supplies no
        // parameters.
        System.out.println(ExcelReportImporter.importExcel2Book(form, null, excel, new HashMap()));
        WriteECReport report = form.getWriteReport(0);
        for (Iterator<A_2> it = report.cellIterator(); it.hasNext(); ) {
            A_2 c = it.next();
            // Filters to widget cells, the ones the import fills; for Qty the shown value is the
            // present's result, so 3 shows 300.0.
            if (c.getWidget() != null) {
                System.out.printf("  (%d, %d): %s, shown %s%n", c.getColumn(), c.getRow(), c.getValue(), c.getPresentValue());
            }
        }
    }
}
