/*
 * Tests the parsing side of ExcelReportImporter: one test writes an .xls in memory with POI, reads
 * it back through generateWorkBookByStream and checks sheets, page setup, sizes, merges, values
 * and styles; the others call the static helpers format, getStyle and getBorderStyle directly.
 * Styles are compared through Style getters, so the mapping of POI codes to style ints is pinned
 * here.
 */
package com.fr.io.importer;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.Formula;
import com.fr.base.Style;
import com.fr.base.TextFormat;
import com.fr.general.FRFont;
import com.fr.general.Inter;
import com.fr.main.impl.WorkBook;
import com.fr.report.ECReport;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.stable.ReportSettings;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCell;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCellStyle;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFFont;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFRichTextString;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFRow;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFSheet;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.fr.third.org.apache.poi.hssf.util.HSSFColor;
import com.fr.third.org.apache.poi.hssf.util.Region;
import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExcelReportImporterTest {

    @Test
    public void readsEachSheetWithSizesValuesSpansAndStyles() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Sales");
        // A second sheet, created after Sales, checks that sheet order and names survive and that
        // plain text is read back as a String.
        wb.createSheet("Notes").createRow(0).createCell((short) 0).setCellValue(new HSSFRichTextString("plain"));
        // Landscape and a 0.5 inch header margin are expected as orientation 1 and a header height
        // of 0.5 * 72 = 36 points.
        sheet.getPrintSetup().setLandscape(true);
        sheet.getPrintSetup().setHeaderMargin(0.5);
        // The top margin is in inches, so 1 must become 72 points.
        sheet.setMargin(HSSFSheet.TopMargin, 1);
        // 2560 is ten characters in POI's 1/256 units; the test expects 73 pixels, read at 0.75
        // points each, so 54.75 points.
        sheet.setColumnWidth((short) 1, (short) 2560);
        HSSFRow first = sheet.createRow(1);
        // Row heights are in twentieths of a point, so 600 must become 30 points.
        first.setHeight((short) 600);
        first.createCell((short) 1).setCellValue(new HSSFRichTextString("Title"));
        // This value sits inside the merge and is expected to be dropped.
        first.createCell((short) 2).setCellValue(new HSSFRichTextString("covered"));
        // Rows 1 to 2 and columns 1 to 3, hence the column span 3 and row span 2 asserted below.
        sheet.addMergedRegion(new Region(1, (short) 1, 2, (short) 3));

        HSSFFont font = wb.createFont();
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        font.setItalic(true);
        font.setColor(HSSFColor.RED.index);
        HSSFCellStyle style = wb.createCellStyle();
        style.setFont(font);
        style.setFillForegroundColor(HSSFColor.YELLOW.index);
        style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setBorderTop(HSSFCellStyle.BORDER_THIN);
        // The importer must turn this pattern into a decimal format that prints 2.5 as "2.50".
        style.setDataFormat(wb.createDataFormat().getFormat("0.00"));
        HSSFRow second = sheet.createRow(3);
        HSSFCell number = second.createCell((short) 0);
        number.setCellValue(2.5);
        number.setCellStyle(style);
        HSSFCellStyle dateStyle = wb.createCellStyle();
        // With data format 14 on its style, the cell is expected back as a Date, not a number.
        dateStyle.setDataFormat((short) 14);
        HSSFCell date = second.createCell((short) 1);
        date.setCellValue(new Date(0));
        date.setCellStyle(dateStyle);
        // Formulas come back as Formula objects whose content gains a leading "=".
        second.createCell((short) 2).setCellFormula("A4*2");
        second.createCell((short) 3).setCellValue(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);

        WorkBook book = new ExcelReportImporter().generateWorkBookByStream(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(2, book.getReportCount());
        assertEquals("Sales", book.getReportName(0));
        assertEquals("Notes", book.getReportName(1));
        assertEquals("plain", book.getReport(1).getCellValue(0, 0));
        ECReport report = (ECReport) book.getReport(0);
        ReportSettings settings = report.getReportSettings();
        assertEquals(1, settings.getPaperSetting().getOrientation());
        assertEquals(36, settings.getHeaderHeight().toPT(), 0.01);
        assertEquals(72, settings.getPaperSetting().getMargin().getTop().toPT(), 0.01);
        assertEquals(30, report.getRowHeight(1).toPT(), 0.01);
        assertEquals(73 * 0.75, report.getColumnWidth(1).toPT(), 0.01);

        // Looked up at column 3, row 2, the merge's bottom-right corner, the title cell is still
        // found, so any covered position resolves to the merged cell.
        TemplateCellElement title = (TemplateCellElement) report.getCellElement(3, 2);
        assertEquals("Title", title.getValue());
        assertEquals(3, title.getColumnSpan());
        assertEquals(2, title.getRowSpan());
        // The covered cell at column 2, row 1 keeps no value of its own.
        assertNull(report.getCellValue(2, 1));

        Style numberStyle = ((TemplateCellElement) report.getCellElement(0, 3)).getStyle();
        assertEquals(2.5, report.getCellValue(0, 3));
        assertEquals("2.50", numberStyle.getFormat().format(2.5));
        FRFont frFont = numberStyle.getFRFont();
        assertEquals(Font.BOLD | Font.ITALIC, frFont.getStyle());
        assertEquals(Color.RED, frFont.getForeground());
        assertEquals(Color.YELLOW, numberStyle.getBackground().getColor());
        assertEquals(0, numberStyle.getHorizontalAlignment());
        assertEquals(1, numberStyle.getTextStyle());
        assertEquals(1, numberStyle.getBorderTop());
        assertTrue(report.getCellValue(1, 3) instanceof Date);
        assertEquals("=A4*2", ((Formula) report.getCellValue(2, 3)).getContent());
        assertEquals(Boolean.TRUE, report.getCellValue(3, 3));
    }

    @Test
    public void bytesThatAreNoExcelFileGiveTheLocalizedReadError() throws Exception {
        try {
            // Plain text bytes are no .xls, so the read must throw; reaching fail means a workbook
            // was returned.
            new ExcelReportImporter().generateWorkBookByStream(new ByteArrayInputStream("no excel".getBytes()));
            fail();
        } catch (IOException e) {
            assertEquals(Inter.getLocText("NS_exception_readExcelError"), e.getMessage());
        }
    }

    @Test
    public void formatPatternsBecomeTextDecimalOrNoFormat() {
        Style style = Style.DEFAULT_STYLE;
        assertSame(style, ExcelReportImporter.format(null, style));
        assertSame(TextFormat.getInstance(), ExcelReportImporter.format("@", style).getFormat());
        // "General" removes a format already present, here a text format, leaving null.
        assertNull(ExcelReportImporter.format("General", style.deriveFormat(TextFormat.getInstance())).getFormat());
        // Only the first, positive section is kept, and the "_)" padding is dropped.
        assertEquals("#,##0.00", pattern("#,##0.00_);(#,##0.00)"));
        // Accounting patterns lose padding, the "* " fill and the negative, zero and text
        // sections, leaving "#,##0".
        assertEquals("#,##0", pattern("_-* #,##0_-;\\-* #,##0_-;_-* \"-\"_-;_-@_-"));
        assertEquals("0.0", pattern("+0.0"));
    }

    private static String pattern(String excelPattern) {
        // Casts to CoreDecimalFormat, so a pattern that yields another format type fails with
        // ClassCastException.
        return ((CoreDecimalFormat) ExcelReportImporter.format(excelPattern, Style.DEFAULT_STYLE).getFormat()).getPattern();
    }

    @Test
    public void alignmentCodesMapToStyleAlignments() {
        // getStyle takes the horizontal code, then the vertical one: 2 and 0 map to 0 and 1, and 3
        // and 2 map to 4 and 3.
        Style centreTop = ExcelReportImporter.getStyle((short) 2, (short) 0, Style.DEFAULT_STYLE);
        assertEquals(0, centreTop.getHorizontalAlignment());
        assertEquals(1, centreTop.getVerticalAlignment());
        Style rightBottom = ExcelReportImporter.getStyle((short) 3, (short) 2, Style.DEFAULT_STYLE);
        assertEquals(4, rightBottom.getHorizontalAlignment());
        assertEquals(3, rightBottom.getVerticalAlignment());
        // Codes outside those cases fall back to horizontal 2 and vertical 0.
        Style other = ExcelReportImporter.getStyle((short) 1, (short) 1, Style.DEFAULT_STYLE);
        assertEquals(2, other.getHorizontalAlignment());
        assertEquals(0, other.getVerticalAlignment());
    }

    @Test
    public void borderCodesOneToThirteenPassAndOthersBecomeNone() {
        // Codes 1 through 13 pass through unchanged; 14, just past that range, becomes 0.
        assertEquals(1, ExcelReportImporter.getBorderStyle((short) 1));
        assertEquals(13, ExcelReportImporter.getBorderStyle((short) 13));
        assertEquals(0, ExcelReportImporter.getBorderStyle((short) 14));
    }
}
