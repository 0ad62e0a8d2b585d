package com.fr.script;

/**
 * Gives the Calculator the values of the names it does not hold itself.
 */
public interface NameSpace {
    /**
     * The value of the name, or null where this name space does not know it.
     */
    Object getVariable(String name, Calculator calculator);
}
