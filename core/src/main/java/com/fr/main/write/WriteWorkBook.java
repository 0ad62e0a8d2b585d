/*
 * Builds a fill-in copy of a template workbook at construction, one WriteECReport per template
 * report at the same index; the list does not change afterwards, and getWriteReport returns the
 * fill-in type directly.
 */
package com.fr.main.write;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.WriteECReport;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill-in workbook opened from a template workbook: one fill-in report for each of its reports.
 */
public class WriteWorkBook implements FineBook {
    private final List<WriteECReport> reports = new ArrayList<>();

    public WriteWorkBook(TemplateWorkBook template) {
        for (int i = 0; i < template.getReportCount(); i++) {
            // The cast requires every template report to be an ECReport; any other Report type
            // throws ClassCastException.
            reports.add(new WriteECReport((ECReport) template.getReport(i)));
        }
    }

    public int getReportCount() {
        return reports.size();
    }

    public Report getReport(int index) {
        return reports.get(index);
    }

    public WriteECReport getWriteReport(int index) {
        return reports.get(index);
    }
}
