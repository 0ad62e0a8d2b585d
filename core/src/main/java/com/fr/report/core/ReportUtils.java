/*
 * Returns the settings object the report holds, not a copy.
 */
package com.fr.report.core;

import com.fr.report.Report;
import com.fr.report.stable.ReportSettings;

public class ReportUtils {
    public static ReportSettings getReportSettings(Report report) {
        return report.getReportSettings();
    }
}
