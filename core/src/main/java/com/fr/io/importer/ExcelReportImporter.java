/*
 * Turns a binary Excel (HSSF) workbook read from a stream into a report workbook, and separately
 * copies the values of an already loaded Excel workbook into a fill-in (write) workbook. The
 * reading path makes one report per sheet and copies page setup, row heights, column widths,
 * merged spans, cell values and converted styles into it. The import path pairs reports by index.
 * Where the write report has an uncertain expanding region, it lines Excel rows or columns up with
 * the expanding block, appends copies of the block and writes the block values; otherwise it
 * copies values cell by cell at the same positions. Changed cells that have a present are gathered
 * per report. Once every report is filled, each report is recalculated, those cells' present
 * values are refreshed, and row heights and column widths are adjusted to fit.
 */
package com.fr.io.importer;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.ExcelUtils;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Margin;
import com.fr.base.ResultFormula;
import com.fr.base.Style;
import com.fr.base.TextFormat;
import com.fr.base.background.ColorBackground;
import com.fr.cache.Attachment;
import com.fr.data.TableDataSource;
import com.fr.general.FRFont;
import com.fr.general.Inter;
import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.main.write.WriteWorkBook;
import com.fr.page.stable.PaperSetting;
import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.WriteECReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.WriteCellElement;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.core.A.A_2;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.namespace.SimpleCellValueNameSpace;
import com.fr.report.stable.ReportSettings;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.stable.Constants;
import com.fr.stable.StringUtils;
import com.fr.stable.unit.INCH;
import com.fr.stable.unit.OLDPIX;
import com.fr.stable.unit.PT;
import com.fr.stable.xml.FRFile;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCell;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFCellStyle;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFDataFormat;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFFont;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFRow;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFSheet;
import com.fr.third.org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.fr.third.org.apache.poi.hssf.util.HSSFColor;
import com.fr.third.org.apache.poi.hssf.util.Region;
import com.fr.third.org.apache.poi.poifs.filesystem.POIFSFileSystem;
import com.fr.write.WriteException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

public class ExcelReportImporter {
    /**
     * Number of secondary anchor cells allowed to disagree when a candidate alignment is checked
     * in dealWithUCImport; with 0, a single mismatch or missing cell rejects the candidate.
     */
    private static final int EXCEL_IMPORT_UC_MAPPING_ERR_SIZE = 0;

    /**
     * 解析Excel文件
     * @param fileInputStream 文件流
     * @return 工作簿
     * @throws Exception 读取失败的异常
     */
    public WorkBook generateWorkBookByStream(InputStream fileInputStream) throws Exception{
        // The cast needs the adapter's book instance to be a WorkBook; any other FineBook would
        // raise a ClassCastException here.
        return (WorkBook) this.generate(fileInputStream,new TemplateBookAdapter());
    }

    /**
     * Reads the POI file system, then handles each sheet in order. Page settings go into the
     * report's settings, and every present row and cell is added through the adapter, so the book
     * returned is the one the adapter created at the start.
     */
    private FineBook generate(InputStream inputStream, TemplateBookAdapter adapter) throws Exception {
        POIFSFileSystem fsFileSystem;
        try{
             fsFileSystem = new POIFSFileSystem(inputStream);
        }catch (IOException ioe){
            // A read failure becomes an IOException carrying only the localized message.
            throw new IOException(Inter.getLocText("NS_exception_readExcelError"));
        }
        HSSFWorkbook wb = new HSSFWorkbook(fsFileSystem);
        HSSFSheet sheet;

        HSSFRow row;
        HSSFCell cell;

        int row_size;
        short cell_size;

        FineBook book = adapter.getBookInstance();
        int sheet_size;
        String rep_name;

        sheet_size = wb.getNumberOfSheets();
        // One child report is requested per sheet, named after the sheet and handled in sheet
        // index order.
        for(int sheetIndex = 0; sheetIndex < sheet_size; sheetIndex++){
            sheet = wb.getSheetAt(sheetIndex);
            rep_name = wb.getSheetName(sheetIndex);
            ECReport rep = adapter.getChildReportInstance(rep_name);
            ReportSettings rs = rep.getReportSettings();

            PaperSetting ps = rs.getPaperSetting();
            HSSFPrintSetup ps_setup = sheet.getPrintSetup();

            // POI gives header and footer margins in inches, so they are wrapped directly as INCH
            // values.
            rs.setHeaderHeight(new INCH((float)ps_setup.getHeaderMargin()));
            rs.setFooterHeight(new INCH((float)ps_setup.getFooterMargin()));

            // 1：横向，0：纵向
            if(ps_setup.getLandscape()){
                ps.setOrientation(1);
            } else {
                ps.setOrientation(0);
            }

            // Left-to-right print order maps to page order 1; any other order maps to 0.
            if(ps_setup.getLeftToRight()){
                rs.setPageOrder(1);
            } else {
                rs.setPageOrder(0);
            }

            Margin margin = ps.getMargin();
            // The four sheet margins are also in inches and are written into the paper setting's
            // Margin object in place.
            margin.setTop(new INCH((float)sheet.getMargin(HSSFSheet.TopMargin)));
            margin.setLeft(new INCH((float)sheet.getMargin(HSSFSheet.LeftMargin)));
            margin.setBottom(new INCH((float)sheet.getMargin(HSSFSheet.BottomMargin)));
            margin.setRight(new INCH((float)sheet.getMargin(HSSFSheet.RightMargin)));

            // getLastRowNum is an inclusive index, so the loop uses <=; rows POI never created
            // come back null and are skipped.
            row_size = sheet.getLastRowNum();
            for(int r = sheet.getFirstRowNum(); r <= row_size; r++) {
                row = sheet.getRow(r);
                if (row != null) {
                    // POI stores row height in twentieths of a point, so a height of 300 becomes
                    // 15 pt.
                    rep.setRowHeight(r, new PT(row.getHeight()/20f));
                    //cells--
                    cell_size = row.getLastCellNum();
                    // getFirstCellNum can be -1 for a row without cells, which Math.max clamps to
                    // 0; the bound is inclusive of getLastCellNum.
                    for(int c = Math.max(0, row.getFirstCellNum()); c <= cell_size; c++){
                        //不是POI默认列宽，才设置列宽
                        if(sheet.getColumnWidth((short)c) != 8){
                            // Column widths are set while cells are visited, so a column used in
                            // several rows gets the same width written once per row.
                            rep.setColumnWidth(c, new OLDPIX((short)(sheet.getColumnWidth((short)c)/34.742)));
                        }
                        cell = row.getCell((short)c);
                        // Only the top-left cell of a merged region is imported; the other cells
                        // it covers are skipped, so the value and span come from the anchor alone.
                        if(cell != null && !this.isHiddenMergedCell(sheet, c, r)){
                            int[] merged_colRow;
                            int col_span = 1;
                            int row_span = 1;
                            // For a cell anchoring a region spanning B2:D3, the returned array is
                            // {3, 2}, giving col_span 3 and row_span 2; cells outside any region
                            // keep 1 by 1.
                            if((merged_colRow = this.getMergedColumnRow(sheet, c, r)) != null){
                                col_span = merged_colRow[0];
                                row_span = merged_colRow[1];
                            }

                            // The value comes from ExcelUtils and the style is built separately
                            // for each cell, so identical Excel styles yield separate Style
                            // derivations.
                            adapter.addNewCellElement(rep, c, r, col_span, row_span, ExcelUtils.getHSSFCellValue(cell))
                                    .setStyle(this.createStyle(wb, cell));
                        }
                    }
                }
            }
        }
        // The caller's stream is closed here, after all sheets have been read.
        inputStream.close();

        return book;
    }

    /**
     * Checks the merged regions in order and lets the first one containing (col, row) decide: true
     * if the position is inside it but not its top-left corner. With region B2:D3, C2 gives true,
     * B2 gives false, and a cell in no region gives false.
     */
    private boolean isHiddenMergedCell(HSSFSheet sheet, int col, int row){
        Region region ;
        for(int i = 0; i < sheet.getNumMergedRegions(); i++){
            region = sheet.getMergedRegionAt(i);
            if(region.getColumnFrom() <= col && region.getColumnTo() >= col && region.getRowFrom() <= row && region.getRowTo() >= row){
                if(region.getColumnFrom() == col && region.getRowFrom() == row){
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {column count, row count} of the first merged region containing the position, or
     * null when none contains it; the caller uses it only for anchor cells.
     */
    private int[] getMergedColumnRow(HSSFSheet sheet, int col, int row){
        Region region ;
        for(int i = 0; i < sheet.getNumMergedRegions(); i++){
            region = sheet.getMergedRegionAt(i);
            if(region.getColumnFrom() <= col && region.getColumnTo() >= col && region.getRowFrom() <= row && region.getRowTo() >= row){
                return new int[]{region.getColumnTo() - region.getColumnFrom() + 1, region.getRowTo() - region.getRowFrom() + 1};
            }
        }
        return null;
    }

    /**
     * Starts from the default style and derives format, font, background, alignment, wrapping,
     * rotation and borders one after another. Each derive call returns a new Style, which is why
     * every result is reassigned to style.
     */
    private Style createStyle(HSSFWorkbook wb, HSSFCell cell){
        Style style = Style.DEFAULT_STYLE;

        HSSFCellStyle cell_style = cell.getCellStyle();
        //format--
        short df_index = cell_style.getDataFormat();
        // The data format object resolves the cell's format index to its pattern text, which
        // format() then converts.
        HSSFDataFormat format = wb.createDataFormat();
        style = format(format.getFormat(df_index), style);

        //font--
        HSSFFont font = wb.getFontAt(cell_style.getFontIndex());
        // Font.BOLD and Font.ITALIC are the distinct bits 1 and 2, so adding them gives 3 for bold
        // italic, the same as OR-ing them.
        int font_style = 0;
        if(font.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD){
            font_style += Font.BOLD;
        }
        if(font.getItalic()){
            font_style += Font.ITALIC;
        }
        short font_size = font.getFontHeightInPoints();
        FRFont frfont = FRFont.getInstance(font.getFontName(),font_style, font_size);
        // Under the China locale, a font that cannot draw that CJK character is swapped for the
        // named Chinese font, keeping the same style bits and size.
        if(FRContext.getLocale().equals(Locale.CHINA) && !frfont.canDisplay('宋')){
        	frfont = FRFont.getInstance("宋体", font_style, font_size);
        }

        // createColor returns null for automatic or unknown palette entries, and then the font
        // keeps its existing foreground.
        Color font_color = this.createColor(wb, font.getColor());
        if(font_color != null){
            frfont = frfont.applyForeground(font_color);
        }

        if(font.getStrikeout()){
            frfont = frfont.applyStrikethrough(true);
        }
        // Single and single-accounting underlines share one code, as do double and
        // double-accounting; any other underline value leaves the font's underline setting
        // unchanged.
        if(font.getUnderline() == HSSFFont.U_NONE){
            frfont = frfont.applyUnderline(0);
        } else if(font.getUnderline() == HSSFFont.U_SINGLE || font.getUnderline() == HSSFFont.U_SINGLE_ACCOUNTING){
            frfont = frfont.applyUnderline(1);
        } else if(font.getUnderline() == HSSFFont.U_DOUBLE || font.getUnderline() == HSSFFont.U_DOUBLE_ACCOUNTING){
            frfont = frfont.applyUnderline(6);
        }

        style = style.deriveFRFont(frfont);

        //background--
        Color bkge_color = this.createColor(wb, cell_style.getFillForegroundColor());
        // The fill foreground colour is the one HSSF uses for solid fills; a background is derived
        // only when it resolves to a palette colour.
        if(bkge_color != null){
            style = style.deriveBackground(ColorBackground.getInstance(bkge_color));
        }

        //cellstyle--
        style = getStyle(cell_style.getAlignment(), cell_style.getVerticalAlignment(), style);
        // 0：自动换行，1：单行
        if(cell_style.getWrapText()){
            style = style.deriveTextStyle(0);
        } else {
            style = style.deriveTextStyle(1);
        }

        // 角度旋转
        style = style.deriveRotation(cell_style.getRotation());

        //border--
        Color borderTColor = this.createColor(wb, cell_style.getTopBorderColor());
        Color borderLColor = this.createColor(wb, cell_style.getLeftBorderColor());
        Color borderBColor = this.createColor(wb, cell_style.getBottomBorderColor());
        Color borderRColor = this.createColor(wb, cell_style.getRightBorderColor());
        // Border line styles go through getBorderStyle. Each border colour that resolves to null
        // (automatic or absent) keeps the colour the style already has.
        style = style.deriveBorder(ExcelReportImporter.getBorderStyle(cell_style.getBorderTop()),
                borderTColor == null ? style.getBorderTopColor() : borderTColor,
                ExcelReportImporter.getBorderStyle(cell_style.getBorderBottom()),
                borderBColor == null ? style.getBorderBottomColor() : borderBColor,
                ExcelReportImporter.getBorderStyle(cell_style.getBorderLeft()),
                borderLColor == null ? style.getBorderLeftColor() : borderLColor,
                ExcelReportImporter.getBorderStyle(cell_style.getBorderRight()),
                borderRColor == null ? style.getBorderRightColor() : borderRColor);

        return style;
    }

    /**
     * Maps POI alignment codes. Center gives 0, right gives 4, and every other horizontal value
     * (left, general, fill, justify) gives 2. Vertical top gives 1, bottom gives 3, and all others
     * give 0.
     */
    public static Style getStyle(short halign, short valign, Style style) {
        if (halign == HSSFCellStyle.ALIGN_CENTER){
            style = style.deriveHorizontalAlignment(0);
        } else if(halign == HSSFCellStyle.ALIGN_RIGHT){
            style = style.deriveHorizontalAlignment(4);
        } else {
            style = style.deriveHorizontalAlignment(2);
        }
        if (valign == HSSFCellStyle.VERTICAL_TOP){
            style = style.deriveVerticalAlignment(1);
        } else if(valign == HSSFCellStyle.VERTICAL_BOTTOM){
             style = style.deriveVerticalAlignment(3);
        } else {
             style = style.deriveVerticalAlignment(0);
        }
        return style;
    }

    /**
     * Turns an Excel number format into a Java format: "@" becomes text, "General" becomes a null
     * format, and anything else is cut down to a DecimalFormat pattern. For example, "_(*
     * #,##0.00_);_(* (#,##0.00)" is cut at "_);" to "_(* #,##0.00", loses the "_(*" prefix, and
     * then contains "#,##0.00", so it becomes "#,##0.00". A null pattern returns the style
     * unchanged.
     */
    public static Style format(String pattern, Style style){
        try {
            if(pattern == null){
                return style;
            } else {
                Format format = null;
                if(pattern.equals("@")){
                    format = TextFormat.getInstance();
                } else if(pattern.toUpperCase().equals("GENERAL")){
                    format = null;
                } else {
                    //(_-* #,##0.00_-;\-* #,##0.00_-;_-*0.00_-;_-@_-)
                    pattern = pattern.trim();
                    // A trailing underscore is dropped and the other trimming rules are skipped,
                    // so "0.00_" becomes "0.00".
                    if(pattern.endsWith("_")) {
                        pattern = pattern.substring(0, pattern.length()-1);
                    } else {
                        int filterIdx;
                        if((filterIdx = pattern.indexOf("_);")) != -1){
                            pattern = pattern.substring(0, filterIdx);
                        }
                        if(pattern.startsWith("_(*")){
                            pattern = pattern.substring(3);
                        }
                    }
                    // Any pattern containing "#,##0_" or "#,##0.00" is replaced whole by the plain
                    // grouping pattern. The second test runs after the first, so the two-decimal
                    // form wins when both apply.
                    if(pattern.indexOf("#,##0_") != -1){
                        pattern = "#,##0";
                    }
                    if(pattern.indexOf("#,##0.00") != -1){
                        pattern = "#,##0.00";
                    }
                    int mark = -1;
                    // Only the first "+" is removed; any later ones stay in the pattern handed to
                    // DecimalFormat.
                    if((mark = pattern.indexOf("+")) != -1){
                        pattern = pattern.substring(0, mark) + pattern.substring(mark + 1);
                    }
                    DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.applyPattern(pattern);
                    // The CoreDecimalFormat keeps both the DecimalFormat and the cleaned pattern
                    // string.
                    format = new CoreDecimalFormat(decimalFormat, pattern);
                }
                style = style.deriveFormat(format);
            }
        } catch (Exception e) {
            // If applyPattern rejects the pattern, deriveFormat is never reached, so the style
            // passed in is returned without a format change.
            System.err.println("Excel format pattern not supported by java: ");
            e.printStackTrace();
        }
        return style;
    }

    /**
     * Looks up the index in the workbook's custom palette. A missing entry or the automatic colour
     * gives null; any other entry becomes an AWT Color from its RGB triplet.
     */
    private Color createColor(HSSFWorkbook wb, short index){
        HSSFColor color = wb.getCustomPalette().getColor(index);
        if(color == null){
            return null;
        } else if(color instanceof HSSFColor.AUTOMATIC){
            return null;
        }  else {
            short[] rgb = color.getTriplet();
            return new Color(rgb[0], rgb[1], rgb[2]);
        }
    }

    /**
     * Codes 1 through 13 pass through unchanged; 0 and every other value, including negatives,
     * give 0.
     */
    public static int getBorderStyle(short poiStyle) {
        switch (poiStyle) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            default :
            	return 0;
        }
    }

	 /**
     * Excel表单导入设置数据到Excel组件中，之前的不用数据被替换掉
     * @param fr_workbook    FR工作簿
     * @param data          要导入的数据
     * @param template_workbook  excel导入时使用的模板
     * @param parameters     重算时使用的参数
     * @return              导入状态
     * @throws Exception    设置数据出错的异常
     */
     public static String importExcel2Book(WriteWorkBook fr_workbook, TableDataSource data, TemplateWorkBook template_workbook, Map parameters) throws WriteExcelImportException, Exception{
         // Uses true for importToWidgetFlag, so only cells that carry a widget receive Excel
         // values.
         return importExcel2Book(fr_workbook, data, template_workbook, parameters, true);
     }
    /**
     * Excel表单导入设置数据到Excel组件中，之前的不用数据被替换掉
     * @param fr_workbook    FR工作簿
     * @param data          要导入的数据
     * @param template_workbook  excel导入时使用的模板
     * @param parameters     重算时使用的参数
     * @param importToWidgetFlag    是否只导入到有控件的单元格中
     * @return              导入状态
     * @throws Exception    设置数据出错的异常
     */
    public static String importExcel2Book(WriteWorkBook fr_workbook, TableDataSource data, TemplateWorkBook template_workbook, Map parameters, boolean importToWidgetFlag) throws Exception{
        // Returns "success", or "success_dataLack" when any report shows a shape mismatch; a later
        // report never resets the status to "success". If either workbook is null, nothing is
        // imported and only the timing is logged.
        long start = System.currentTimeMillis();
        String status = "success";

        if((template_workbook != null) && (fr_workbook != null)){
            // Reports are paired by index up to the smaller count; extra reports in either
            // workbook are neither filled nor recalculated.
            int min_rep_size = Math.min(template_workbook.getReportCount(), fr_workbook.getReportCount());

            // An entry stays null when a report pair is skipped, and the second loop checks for
            // that before using it.
            List[]  changedCellsArray = new List[min_rep_size];
            for (int i = 0; i < min_rep_size; i++) {
                ECReport blank_report = (ECReport) template_workbook.getReport(i);
                WriteECReport fr_report = fr_workbook.getWriteReport(i);

                if((blank_report == null) || (fr_report == null)){
                    continue;
                }
                List changedCells = new ArrayList();

                // Becomes true only if at least one cell of the uncertain expanding region is
                // kept: with importToWidgetFlag set, only cells with a widget count; without it,
                // every region cell counts.
                boolean u_c_flag = false;
                List cells = fr_report.findUnCertainWriteExpandRect();
                int max_row = -1;
                int max_col = -1;
                List oldWidgetCells = null;
                if ((cells != null) && (cells.size() > 0)) {
                    oldWidgetCells = new ArrayList();
                    int size = cells.size();
                    for (int n = 0; n < size; n++) {
                        TemplateCellElement cell = (TemplateCellElement) cells.get(n);
                        if (importToWidgetFlag) {
                            if (cell.getWidget() != null) {
                                oldWidgetCells.add(cell);
                                u_c_flag = true;
                            }
                        } else {
                            oldWidgetCells.add(cell);
                            u_c_flag = true;
                        }
                        // The maxima include spans over all region cells, whether kept or not; a
                        // cell at row 3 with row span 2 gives end_row 4.
                        int end_row = cell.getRow() + cell.getRowSpan() - 1;
                        int end_col = cell.getColumn() + cell.getColumnSpan() - 1;
                        if (end_row > max_row) {
                            max_row = end_row;
                        }
                        if (end_col > max_col) {
                            max_col = end_col;
                        }
                    }
                }

                if (u_c_flag) {
                    // 一般情况，都是向下展开，并且向下展开区域只有一条的。所以只要方便处理就好了。
                    TemplateCellElement u_c_cell = (TemplateCellElement) cells.get(0);
                    boolean isRow = true;
                    if (u_c_cell.getCellExpandAttr().getDirection() == 1) {
                        isRow = false;
                    }

                    int up_index = u_c_cell.getRow();
                    if (!isRow) {
                        up_index = u_c_cell.getColumn();
                    }

                    // False as soon as one region cell has no widget; this only affects the
                    // data-lack warning.
                    boolean allMapCell = true;
                    for (int j = 0; j < cells.size(); j++){
                        TemplateCellElement cell = (TemplateCellElement) cells.get(j);
                        if(cell.getWidget() == null){
                            allMapCell = false;
                            break ;
                        }
                    }

                    if (isRow) {
                        // The result replaces u_c_flag, so when the expanding path writes nothing,
                        // the plain cell-by-cell copy below runs instead.
                        u_c_flag = dealWithUCImport(fr_report, blank_report, u_c_cell, up_index, importToWidgetFlag, oldWidgetCells,
                                changedCells, max_row, blank_report.getRowCount(),true);
                        // Data lack is flagged when column counts differ, when not every region
                        // cell has a widget, or when the last region cell is not in the last Excel
                        // column; the import still goes ahead.
                        if(fr_report.getColumnCount() != blank_report.getColumnCount()
                                ||!allMapCell
                                || ((TemplateCellElement)cells.get(cells.size()-1)).getColumn() + 1 != blank_report.getColumnCount()){
                            status = "success_dataLack";

                            FRContext.getLogger().log(Level.WARNING, Inter.getLocText("excelImport_dataLack"));
                        }
                    } else {
                        // Column mode mirrors the row case, using the largest end column and the
                        // Excel column count.
                        u_c_flag = dealWithUCImport(fr_report, blank_report, u_c_cell, up_index, importToWidgetFlag, oldWidgetCells,
                                changedCells, max_col, blank_report.getColumnCount(),false);
                        if (fr_report.getRowCount() != blank_report.getRowCount()
                                || !allMapCell
                                || ((TemplateCellElement)cells.get(cells.size()-1)).getRow() + 1!= blank_report.getRowCount()){
                            status = "success_dataLack";
                            FRContext.getLogger().log(Level.WARNING, Inter.getLocText("excelImport_dataLack"));
                        }
                    }
                }

                if (!u_c_flag) {
                    // Flagged when the Excel report has fewer rows or columns than the write
                    // report; cells outside its range simply get no value.
                    if (blank_report.getRowCount() < fr_report.getRowCount() || blank_report.getColumnCount() < fr_report.getColumnCount()) {
                        status = "success_dataLack";
                        FRContext.getLogger().log(Level.WARNING, Inter.getLocText("excelImport_dataLack"));
                    }
                    // Only cells that already exist in the write report are filled, each from the
                    // Excel value at the same column and row; null Excel values leave the cell
                    // untouched.
                    Iterator it = fr_report.cellIterator();
                    while (it.hasNext()) {
                        WriteCellElement wce = (WriteCellElement) it.next();
                        if (importToWidgetFlag) {
                            if (wce.getWidget() != null) {
                                Object obj = blank_report.getCellValue(wce.getColumn(), wce.getRow());
                                if (obj != null) {
                                    setValue4ExcelImport(wce, obj,changedCells);
                                }
                            }
                        } else {
                            Object obj = blank_report.getCellValue(wce.getColumn(), wce.getRow());
                            if (obj != null) {
                                setValue4ExcelImport(wce, obj, changedCells);
                            }
                        }
                    }
                }

                changedCellsArray[i] = changedCells;
            }

            // Runs only after every report has been filled, so each recalculation sees all
            // imported values, and the presents are refreshed after the recalculation.
            for(int i = 0; i < min_rep_size; i++){
                WriteECReport fr_report = fr_workbook.getWriteReport(i);
                List changedCells = changedCellsArray[i];
                fr_report.recalculate(null, parameters);
                if((changedCells != null) && (changedCells.size() > 0)){
                    Calculator c = Calculator.createCalculator();
                    // The calculator resolves cell references through the simple cell value name
                    // space, against the current report set as the Report attribute.
                    c.pushNameSpace(SimpleCellValueNameSpace.getInstance());
                    c.setAttribute(Report.class, fr_report);
                    int s = changedCells.size();
                    for(int j = 0; j < s; j++){
                        WriteCellElement ce = (WriteCellElement)changedCells.get(j);
                        ce.setPresentValue(ce.getPresent().present(ce.getValue(),c));
                    }
                }
            }
            // Row heights and column widths are adjusted across the whole workbook, including
            // reports beyond the paired count.
            modifySizeAfterImport(fr_workbook);
        }
        FRContext.getLogger().info(Inter.getLocText("excelImport_timeConsume")
                + (System.currentTimeMillis() - start) + Inter.getLocText("Milliseconds"));
        return status;
    }
	// 按不确定扩展区域导入Excel数据，数据写入扩展区域时返回true
	private static boolean dealWithUCImport(WriteECReport fr_report,
			ECReport blank_report, TemplateCellElement up_cell, int up_index,
			boolean importToWidgetFlag, List updateCellList, List changedCells,
			int end_index, int excel_size,boolean isRow) throws WriteExcelImportException, Exception {
		// Row mode uses the row mapping array and column mode the column mapping array; its
		// entries are compared with the template-side up_index and end_index to find the matching
		// write positions.
		int[] dataCell =null;
		if(isRow){
			dataCell = fr_report.getRowMappingArray();
		}
		else{
            dataCell = fr_report.getColumnMappingArray();
        }

		int up_valid = -1, end_valid = -1;
        List matchCells = new ArrayList();
        // Scanning from the end, the first entry equal to end_index becomes end_valid. Entries
        // greater than end_index seen before it contribute anchor candidates: cells with no
        // present and no widget whose value is a number or a non-blank string.
        for (int i = dataCell.length - 1; i >= 0; i--) {
            if (dataCell[i] == end_index) {
                end_valid = i;
                break;
            } else if(dataCell[i] > end_index){
                Iterator i_it = isRow ? fr_report.getRow(i) : fr_report.getColumn(i);
                while(i_it.hasNext()){
                    WriteCellElement cell = (WriteCellElement) i_it.next();
                    if(cell != null && cell.getPresent() == null && cell.getWidget() == null){
                        Object obj = cell.getValue();
                        if((obj instanceof String && StringUtils.isNotBlank((String) obj)) || (obj instanceof Number)){
                            matchCells.add(cell);
                        }
                    }
                }
            }
        }

        // Integer.MAX_VALUE means no alignment was found; the later Math.min then lets reading run
        // to the last Excel row or column.
        int offset = Integer.MAX_VALUE;
        // 如果end_valid找到了，同时matchCells有元素，则可以进行匹配确定偏移量。
        if(end_valid >= 0 && matchCells.size() > 0) {
            // The first candidate is searched for from the last Excel row (or column) backwards,
            // in the same column (or row). Only the first textual match found is examined: the
            // break below ends the search whether or not the other candidates confirm it.
            CellElement match = (CellElement) matchCells.get(0);
            for (int i = excel_size - 1; i >= 0; i--) {
	            CellElement ee_cell = getExcelCell4Import(blank_report, match.getColumn(), match.getRow(), i, isRow);
				if (ee_cell != null) {
					Object value = ee_cell.getValue();
					if (value != null
							&& value.toString().trim()
									.equals(match.getValue().toString().trim())) {
						int unMatchCount = 0;
						if (matchCells.size() > 1) {

							int mc_s = matchCells.size();
							for (int j = 1; j < mc_s; j++) {
								CellElement mcc = (CellElement) matchCells
										.get(j);
								// Each further candidate must appear at the same displacement from
								// the match as it has from the first candidate in the write
								// report. Its cell must be anchored exactly there and hold the
								// same trimmed text.
								int col_off = ee_cell.getColumn()
										+ mcc.getColumn() - match.getColumn();
								int row_off = ee_cell.getRow() + mcc.getRow()
										- match.getRow();
                                CellElement cc_cell = blank_report.getCellElement(col_off, row_off);
                                if (cc_cell != null && cc_cell.getColumn() == col_off && cc_cell.getRow() == row_off) {
                                    Object ccv = cc_cell.getValue();
                                    // A mismatch or a missing cell increments unMatchCount and
                                    // stops the check once it passes the allowed error size.
                                    if ((ccv == null || !ccv.toString().trim().equals(mcc.getValue().toString().trim())) && ++unMatchCount > EXCEL_IMPORT_UC_MAPPING_ERR_SIZE) {
                                        break;
                                    }
                                } else if(++unMatchCount > EXCEL_IMPORT_UC_MAPPING_ERR_SIZE){
                                	break;
                                }
                            }
                        }
                        if (unMatchCount <= EXCEL_IMPORT_UC_MAPPING_ERR_SIZE) {
                            // Projects end_valid into Excel coordinates. If end_valid is 10, the
                            // anchor is in write row 14, and the match is found at Excel row 20,
                            // then offset is 10 - 14 + 20 = 16.
                            offset = end_valid - (isRow ? match.getRow() : match.getColumn()) + i;
							// A computed offset equal to Integer.MAX_VALUE is rejected with a
							// WriteExcelImportException.
							if (offset == Integer.MAX_VALUE) {
								throw new WriteExcelImportException(Inter
                                        .getLocText(
                                                "ExcelImport_Write_Match_Error_Info"
                                                ));
                            }
                        }
                        break;
                    }
                }
            }
        }

        // 查找扩展起始行（列）在填报报表中对应的位置
        for (int i = 0; i < dataCell.length; i++) {
            if (dataCell[i] == up_index) {
                up_valid = i;
                break;
            }
        }

        // Without a write position mapped to up_index, nothing is written and false is returned.
        if (up_valid >= 0) {
            // 填报中起始坐标相对于模板左上角单元格的偏移量。
            Point[] offset_array = new Point[updateCellList.size()];
            for (int i = 0; i < offset_array.length; i++) {
            	CellElement ec = (CellElement)updateCellList.get(i);
                if (isRow) {
                    offset_array[i] = new Point(ec.getRow() - up_cell.getRow(), ec.getColumn());
                } else {
                	offset_array[i] = new Point(ec.getRow(), ec.getColumn() - up_cell.getColumn());
                }
            }

            // Each record covers one block length; with up_index 3 and end_index 4, step is 2 and
            // each block reads two Excel rows.
            int step = end_index - up_index + 1;
            // 读取的最大位置不超过Excel中的行（列）数
            offset = Math.min(offset, excel_size - 1);
            int fill_size = up_valid; // 当前读取到的Excel行（列）位置
            int addLineTimes = 0;
            int listCellNumber = offset_array.length;
            int expAttr = fr_report.getBoxExpandSize(up_cell.getColumn(), up_cell.getRow()); //查看模板中本来有的内容的个数
            List updateValues = new ArrayList();
            // Reads blocks starting at up_valid, which is used directly as an Excel row or column.
            // Reading stops at the first block with no non-null value, or once past offset. With
            // up_valid 5, step 2 and offset 12, blocks start at 5, 7, 9 and 11, and fill_size ends
            // at 13 if all have data.
            for (; fill_size <= offset; fill_size += step) {
                List dataList = new ArrayList(listCellNumber);
                for (int k = 0; k < listCellNumber; k++) {
                    CellElement mcce = isRow ? blank_report.getCellElement(
                            offset_array[k].y, fill_size + offset_array[k].x)
                            : blank_report.getCellElement(fill_size
                                    + offset_array[k].y, offset_array[k].x);
                    // Empty positions are skipped, so a block counts as read if any one of its
                    // cells has a value.
                    if ((mcce == null) || (mcce.getValue() == null)) {
                        continue;
                    }
                    dataList.add(mcce);
                }
                if (dataList.size() == 0) {
                    break;
                }
                // 记录读取到数据的行（列）数
                addLineTimes++;
                updateValues.add(dataList);
            }
            // Only when more blocks were read than the template's existing count expAttr are
            // copies inserted and values written; otherwise false makes the caller fall back to
            // the plain copy. With up_valid 5, step 2, expAttr 1 and four blocks ending at
            // fill_size 13, computeStepCount(5, 11, 2) is 4, so 3 copies are appended at position
            // 7.
            if (addLineTimes > expAttr) {
                // Adds copies so the total equals the number of blocks read, from up_valid to the
                // last block before fill_size. New copies start after the expAttr blocks that
                // already exist.
                insertData(fr_report, up_cell, isRow, up_valid + expAttr * step, step, computeStepCount(up_valid, fill_size - step, step) - expAttr);
                // 导入扩展区域之前的单元格数据
                int sft = fill_size - addLineTimes * step;
                // sft equals up_valid when every block read had data; in the example 13 - 4 * 2 =
                // 5, so write rows (or columns) 0 to 4 are filled from the same Excel positions.
                for (int i = 0; i < sft; i++) {
                    Iterator it = isRow ? fr_report.getRow(i) : fr_report
                            .getColumn(i);
                    while (it.hasNext()) {
                        WriteCellElement wce = (WriteCellElement) it.next();
                        if (importToWidgetFlag) {
                            if (wce.getWidget() != null) {
                                Object obj = blank_report.getCellValue(wce
                                        .getColumn(), wce.getRow());
                                if (obj != null) {
                                    setValue4ExcelImport(wce, obj,
                                            changedCells);
                                }
                            }
                        } else {
                            Object obj = blank_report.getCellValue(
                                    wce.getColumn(), wce.getRow());
                            if (obj != null) {
                                setValue4ExcelImport(wce, obj, changedCells);
                            }
                        }
                    }
                }

                int listNumber = updateValues.size();
                //把之前存入的数据再放回模板中影响扩展的那些line和column中。
                for (int m = 0; m < listNumber; m++) {
                    List dataList = (List) updateValues.get(m);
                    int cellNumber = dataList.size();
                    for (int a = 0; a < cellNumber; a++) {
                        CellElement ec = (CellElement) dataList.get(a);
                        WriteCellElement wce = fr_report.getWriteCellElement(ec.getColumn(), ec.getRow());
                        setValue4ExcelImport(wce, ec.getValue(),
                                changedCells);
                    }
                }
                // True tells the caller the data went in through the expanding region, so it skips
                // the plain copy; positions after the block are not filled here.
                return true;
            }
        }
        return false;
	}

	/**
	 * Appends number copies through simpleAppendData, anchored one step before the given index in
	 * the expanding direction, with up_cell's other coordinate; an index of 7 with step 2 anchors
	 * at row (or column) 5.
	 */
	private static void insertData(WriteECReport report,
			TemplateCellElement up_cell, boolean isRow, int up_valid, int step,
			int number) throws WriteException {
		if (isRow) {
			report.simpleAppendData(ColumnRow.valueOf(
					up_cell.getColumn(), up_valid - step), false, number, true);
		} else {
			report.simpleAppendData(ColumnRow.valueOf(
					up_valid - step, up_cell.getRow()), false, number, true);
		}
	}

	/**
	 * Counts the positions start, start+step, and so on that do not exceed end; (5, 11, 2) gives
	 * 4, and start > end gives 0.
	 */
	private static int computeStepCount(int start  , int end, int step) {
		if (start > end) {
			return 0;
		} else {
			return (end - start) / step + 1;
		}
	}

	/**
	 * Row mode looks in the given column at row begin_index and ignores row; column mode looks in
	 * the given row at column begin_index and ignores col. A cell is returned only if its own
	 * column and row are exactly those; otherwise the result is null.
	 */
	private static CellElement getExcelCell4Import(ECReport blank_report, int col, int row, int begin_index, boolean isRow){
		if(isRow){
			CellElement cell = blank_report.getCellElement(col, begin_index);
            if(cell != null && cell.getColumn() == col && cell.getRow() == begin_index){
                return cell;
            }
        } else {
        	CellElement cell = blank_report.getCellElement(begin_index, row);
            if(cell != null && cell.getColumn() == begin_index && cell.getRow() == row){
                return cell;
            }
        }
        return null;
	}

	private static void setValue4ExcelImport(WriteCellElement cell, Object obj, List changedCells){
		// The original value is recorded only the first time, while it still holds the INIT_NULL
		// marker, so repeated imports keep the value from before the first import.
		if(cell.getOriValue() == Constants.INIT_NULL){
            cell.setOriValue(cell.getValue());
        }

        // Attachments are stored as FRFile built from their type, filename and bytes, and formulas
        // are wrapped in ResultFormula before being set.
        if(obj instanceof Attachment){
        	Attachment attachment = (Attachment)obj;
            obj = new FRFile(attachment.getType(), attachment.getFilename(), attachment.getBytes());
        } else if(obj instanceof Formula){
            obj = new ResultFormula((Formula)obj);
        }

        cell.setValue(obj);

        // Only cells with a present are queued, for their present value to be refreshed after
        // recalculation in importExcel2Book.
        if(cell.getPresent() != null){
            changedCells.add(cell);
        }
	}

	/**
     * 导入后根据报表和单元格的自适应设置调整单元格大小。
     * 目前的操作有 行高适应和列宽适应。
     */
    private static void modifySizeAfterImport(WriteWorkBook book){
        int report_size = book.getReportCount();
        for(int i = 0; i < report_size; i++){
            WriteECReport report = (WriteECReport)book.getReport(i);
            // The report-level shrink mode applies to cells without a GUI attribute, and only the
            // values 1 and 2 have an effect there.
            int s_scale = ReportUtils.getReportSettings(report).getShrinkToFitMode();
            Iterator iterator = report.cellIterator();
            while (iterator.hasNext()) {
                A_2 cell = (A_2) iterator.next();
                CellGUIAttr ca = cell.getCellGUIAttr();
                // 1：行高自适应，2：列宽自适应，3：两者
                if (ca == null) {
                    // A report-level mode of 3 does nothing for cells lacking a GUI attribute,
                    // since only 1 and 2 are tested.
                    if (s_scale == 1) {
                        report.shrinkTOFitRowHeightForCellElement(cell);
                    } else if (s_scale == 2) {
                        report.shrinkTOFitColumnWidthForCellElement(cell);
                    }
                } else {
                    // 进行行高或列宽自适应时，不使用全局设置，而是单元格优先取个别调整
                    if ((s_scale == 1 && ca.getAdjustMode() == 3) ||
                    	(ca.getAdjustMode() == 1)) {
                        report.shrinkTOFitRowHeightForCellElement(cell);
                    } else if ((s_scale == 2 && ca.getAdjustMode() == 3) ||
                    		(ca.getAdjustMode() == 2)) {
                        report.shrinkTOFitColumnWidthForCellElement(cell);
                    }
                }
            }
        }
    }

}
