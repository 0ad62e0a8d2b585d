/*
 * A shared sentinel, distinct from null, recognised only by identity comparison.
 */
package com.fr.stable;

public interface Constants {
    /**
     * Marks a value that was never set.
     */
    Object INIT_NULL = new Object();
}
