/*
 * Tests importExcel2Book, which copies a parsed sheet into a WriteWorkBook form. excel writes
 * small .xls files with POI and parses them through the real importer; form, cell and input
 * assemble the forms in code. Widget cells with an expand direction take records and grow the
 * report, while widget cells without one take the value at the same position.
 */
package com.fr.io.importer;

import com.fr.base.Formula;
import com.fr.base.ResultFormula;
import com.fr.form.ui.Widget;
import com.fr.main.impl.WorkBook;
import com.fr.main.write.WriteWorkBook;
import com.fr.report.ECReport;
import com.fr.report.WriteECReport;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.FormulaPresent;
import com.fr.stable.unit.PT;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCell;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFRichTextString;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFRow;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFSheet;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImportExcel2BookTest {
    /**
     * Laid out to match the forms below: a header row, three records for the expand row and a
     * one-cell Total row, so the records yield three copies of template row 1.
     */
    private static final Object[][] RECORDS = {{"Item", "Qty"}, {"apple", 3}, {"pear", 5}, {"plum", 7}, {"Total"}};

    /**
     * The .xls that holds the rows given, read by generateWorkBookByStream. A string starting with
     * "=" is a formula whose cached result is 42.
     */
    static WorkBook excel(Object[][] rows) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Sheet1");
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                HSSFCell cell = row.createCell((short) c);
                Object value = rows[r][c];
                // Numbers are stored as doubles, which is why the tests compare imported
                // quantities as doubles such as 3.0.
                if (value instanceof Number) {
                    cell.setCellValue(((Number) value).doubleValue());
                } else if (((String) value).startsWith("=")) {
                    cell.setCellFormula(((String) value).substring(1));
                    // Set after the formula, so 42 is the cached result that the recalculation
                    // test expects to be kept.
                    cell.setCellValue(42);
                } else {
                    cell.setCellValue(new HSSFRichTextString((String) value));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return new ExcelReportImporter().generateWorkBookByStream(new ByteArrayInputStream(out.toByteArray()));
    }

    static WriteWorkBook form(TemplateCellElement... cells) {
        ECReport report = new ECReport();
        for (TemplateCellElement cell : cells) {
            report.addCellElement(cell);
        }
        WorkBook book = new WorkBook();
        book.addReport("Form", report);
        return new WriteWorkBook(book);
    }

    static TemplateCellElement cell(int column, int row, Object value) {
        return new TemplateCellElement(column, row, 1, 1, value);
    }

    /**
     * A widget cell; with a direction it is in the expand area.
     */
    static TemplateCellElement input(int column, int row, Integer direction) {
        TemplateCellElement cell = cell(column, row, null);
        cell.setWidget(new Widget());
        // A null direction leaves the cell without a CellExpandAttr, so it is filled cell by cell.
        if (direction != null) {
            cell.setCellExpandAttr(new CellExpandAttr(direction));
        }
        return cell;
    }

    @Test
    public void recordsFillRowsAppendedToTheExpandArea() throws Exception {
        TemplateCellElement qty = input(1, 1, 0);
        qty.setPresent(new FormulaPresent("$$$ * 100"));
        // The template has labels on row 0, inputs with direction 0 on row 1 and Total on row 2;
        // only Qty carries the present.
        WriteWorkBook book = form(cell(0, 0, "Item"), cell(1, 0, "Qty"), input(0, 1, 0), qty, cell(0, 2, "Total"));

        assertEquals("success", ExcelReportImporter.importExcel2Book(book, null, excel(RECORDS), new HashMap()));

        WriteECReport report = book.getWriteReport(0);
        // Records 1 to 3 land on rows 1 to 3 in sheet order; quantities read back as doubles and
        // the present multiplies them, so 3 shows 300.0.
        for (int row = 1; row <= 3; row++) {
            assertEquals(RECORDS[row][0], report.getCellValue(0, row));
            assertEquals(((Integer) RECORDS[row][1]).doubleValue(), report.getCellValue(1, row));
            assertEquals((Integer) RECORDS[row][1] * 100.0, report.getWriteCellElement(1, row).getPresentValue());
        }
        // Rows 1 to 3 of the result all come from template row 1 and row 4 from template row 2,
        // which is why Total is read at row 4.
        assertArrayEquals(new int[]{0, 1, 1, 1, 2}, report.getRowMappingArray());
        assertEquals(3, report.getBoxExpandSize(0, 1));
        assertEquals("Total", report.getCellValue(0, 4));

        WriteWorkBook gap = form(cell(0, 0, "Item"), cell(1, 0, "Qty"), input(0, 1, 0), input(1, 1, 0), cell(0, 2, "Total"));
        // The empty row array ends the records: only apple and pear are imported, plum after it is
        // not, and Total moves down just one row to row 3.
        Object[][] blankRecord = {{"Item", "Qty"}, {"apple", 3}, {"pear", 5}, {}, {"plum", 7}, {"Total"}};
        ExcelReportImporter.importExcel2Book(gap, null, excel(blankRecord), new HashMap());
        assertArrayEquals(new int[]{0, 1, 1, 2}, gap.getWriteReport(0).getRowMappingArray());
        assertEquals("Total", gap.getWriteReport(0).getCellValue(0, 3));

        WriteWorkBook narrow = form(cell(0, 0, "Item"), cell(1, 0, "Qty"), input(0, 1, 0), input(1, 1, 0), cell(0, 2, "Total"));
        // The sheet lacks the Qty column that the second input needs, so the status is
        // success_dataLack rather than success.
        Object[][] itemsOnly = {{"Item"}, {"apple"}, {"pear"}, {"Total"}};
        assertEquals("success_dataLack", ExcelReportImporter.importExcel2Book(narrow, null, excel(itemsOnly), new HashMap()));
    }

    @Test
    public void recordsAcrossColumnsFillAppendedColumns() throws Exception {
        // Direction 1 expands right: labels fill column 0, the inputs sit in column 1 and Total
        // sits in column 2 on row 0.
        WriteWorkBook book = form(cell(0, 0, "Item"), cell(0, 1, "Qty"), input(1, 0, 1), input(1, 1, 1), cell(2, 0, "Total"));
        Object[][] across = {{"Item", "apple", "pear", "plum", "Total"}, {"Qty", 3, 5, 7}};

        assertEquals("success", ExcelReportImporter.importExcel2Book(book, null, excel(across), new HashMap()));

        WriteECReport report = book.getWriteReport(0);
        // Columns 1 to 3 come from template column 1 and column 4 from template column 2, so Total
        // is read at column 4.
        assertArrayEquals(new int[]{0, 1, 1, 1, 2}, report.getColumnMappingArray());
        assertEquals("pear", report.getCellValue(2, 0));
        assertEquals(7.0, report.getCellValue(3, 1));
        assertEquals("Total", report.getCellValue(4, 0));
    }

    @Test
    public void withoutExpandAreaValuesGoCellByCell() throws Exception {
        Object[][] sheet = {{"Name", "Ann"}, {"Age", 30}};
        WriteWorkBook widgetsOnly = form(cell(0, 0, "Label"), input(1, 0, null), input(1, 1, null));
        assertEquals("success", ExcelReportImporter.importExcel2Book(widgetsOnly, null, excel(sheet), new HashMap()));
        WriteECReport report = widgetsOnly.getWriteReport(0);
        // The label keeps its template text although the sheet has "Name" there, so by default
        // only widget cells take sheet values.
        assertEquals("Label", report.getCellValue(0, 0));
        assertEquals("Ann", report.getCellValue(1, 0));
        assertEquals(30.0, report.getCellValue(1, 1));

        WriteWorkBook every = form(cell(0, 0, "Label"), input(1, 0, null));
        // With the extra false argument the non-widget label at column 0, row 0 is overwritten
        // too.
        ExcelReportImporter.importExcel2Book(every, null, excel(sheet), new HashMap(), false);
        assertEquals("Name", every.getWriteReport(0).getCellValue(0, 0));

        Object[][] smaller = {{"Name"}};
        // Reuses the already filled form; the sheet has nothing at the two widget positions, so
        // the status is success_dataLack.
        assertEquals("success_dataLack", ExcelReportImporter.importExcel2Book(widgetsOnly, null, excel(smaller), new HashMap()));
    }

    @Test
    public void eachImportAnswersItsOwnStatus() throws Exception {
        WriteWorkBook lacking = form(input(0, 0, null), input(1, 0, null));
        WorkBook smaller = excel(new Object[][]{{"Name"}});
        WriteWorkBook full = form(input(0, 0, null));
        WorkBook sheet = excel(new Object[][]{{"Ann"}});
        // Another import runs to its end while this one recalculates with these parameters.
        Map parameters = new HashMap() {
            // Runs only if the import calls forEach on its parameters; the nested import uses its
            // own form and sheet and must report success.
            public void forEach(BiConsumer action) {
                try {
                    assertEquals("success", ExcelReportImporter.importExcel2Book(full, null, sheet, new HashMap()));
                } catch (Exception e) {
                    // forEach cannot throw checked exceptions, so a failure of the nested import
                    // is rethrown unchecked and fails the test.
                    throw new IllegalStateException(e);
                }
            }
        };
        // The outer import must still answer success_dataLack after the nested success, so the
        // status is not shared between the two calls.
        assertEquals("success_dataLack", ExcelReportImporter.importExcel2Book(lacking, null, smaller, parameters));
    }

    @Test
    public void recalculationEvaluatesFormulasButKeepsExcelResults() throws Exception {
        TemplateCellElement first = input(0, 0, null);
        first.setValue(1.5);
        WriteWorkBook book = form(first, input(1, 0, null), cell(2, 0, new Formula("=A1*2", null)),
                cell(3, 0, new Formula("=rate*10", null)));
        // Sheet: 3 for the first input, a formula with cached result 42 for the second, and text
        // for the two formula cells, which are no widgets and keep their formulas.
        Object[][] sheet = {{3, "=A1+1", "x", "y"}};

        ExcelReportImporter.importExcel2Book(book, null, excel(sheet), Collections.singletonMap("rate", 4));

        WriteECReport report = book.getWriteReport(0);
        // A1*2 gives 6.0 only if A1 is read as the imported 3, not the template's 1.5.
        assertEquals(6.0, ((Formula) report.getCellValue(2, 0)).getResult());
        assertEquals(40, ((Formula) report.getCellValue(3, 0)).getResult());
        Object imported = report.getCellValue(1, 0);
        // The imported formula is not evaluated: it arrives as a ResultFormula holding the cached
        // 42.0, whereas evaluating A1+1 would give 4.
        assertTrue(imported instanceof ResultFormula);
        assertEquals(42.0, ((Formula) imported).getResult());
        assertEquals(1.5, report.getWriteCellElement(0, 0).getOriValue());
    }

    @Test
    public void sizesGrowToTheImportedTextAndNeverShrink() throws Exception {
        TemplateCellElement wide = input(1, 0, null);
        // The test expects this cell's column, 1, to widen to fit its long line.
        wide.setCellGUIAttr(new CellGUIAttr(2));
        WriteWorkBook book = form(input(0, 0, null), wide, input(0, 1, null));
        WriteECReport report = book.getWriteReport(0);
        // With mode 1 set, row 0 is expected to grow to fit the three-line text.
        report.getReportSettings().setShrinkToFitMode(1);
        report.setRowHeight(1, new PT(500));

        Object[][] sheet = {{"one\ntwo\nthree", "a rather long line of text"}, {"x"}};
        ExcelReportImporter.importExcel2Book(book, null, excel(sheet), new HashMap());

        // Three lines must need more than 3 * 9 = 27 points.
        assertTrue(report.getRowHeight(0).toPT() > 3 * 9);
        assertTrue(report.getColumnWidth(1).toPT() > 60);
        assertEquals(500, report.getRowHeight(1).toPT(), 0);
    }
}
