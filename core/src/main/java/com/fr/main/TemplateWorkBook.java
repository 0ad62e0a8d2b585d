package com.fr.main;

/**
 * A workbook of template reports.
 */
public interface TemplateWorkBook extends FineBook {
}
