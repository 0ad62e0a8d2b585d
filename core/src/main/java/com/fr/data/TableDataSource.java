package com.fr.data;

/**
 * Stand-in for the product's data sources: only a parameter type here, nothing is called on it.
 */
public interface TableDataSource {
}
