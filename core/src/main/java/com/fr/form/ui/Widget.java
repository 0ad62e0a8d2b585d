package com.fr.form.ui;

/**
 * An input of a fill-in form; a cell that has one takes the user's (or an import's) value.
 */
public class Widget {
}
