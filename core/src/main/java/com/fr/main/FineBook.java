/*
 * Lets code read any workbook's reports by index, from 0 to getReportCount() - 1.
 */
package com.fr.main;

import com.fr.report.Report;

/**
 * A workbook: an ordered list of reports.
 */
public interface FineBook {
    int getReportCount();

    Report getReport(int index);
}
