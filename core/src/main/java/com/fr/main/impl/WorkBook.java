/*
 * Keeps report names and reports in two lists that only addReport fills, together, so one index
 * gives a report and its name; names may repeat, and an index out of range throws
 * IndexOutOfBoundsException.
 */
package com.fr.main.impl;

import com.fr.main.TemplateWorkBook;
import com.fr.report.ECReport;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * The template workbook: its reports, each under its name.
 */
public class WorkBook implements TemplateWorkBook {
    private final List<String> names = new ArrayList<>();
    private final List<ECReport> reports = new ArrayList<>();

    public void addReport(String name, ECReport report) {
        names.add(name);
        reports.add(report);
    }

    public String getReportName(int index) {
        return names.get(index);
    }

    public int getReportCount() {
        return reports.size();
    }

    public Report getReport(int index) {
        return reports.get(index);
    }
}
