package com.fr.form.ui;

/**
 * Stand-in for the product's form widgets: only whether a cell has one matters here, as a cell with
 * one is an input of the fill-in form.
 */
public class Widget {
}
