package com.fr.data;

/**
 * The data sources a report is calculated with.
 */
public interface TableDataSource {
}
