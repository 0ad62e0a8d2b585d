/*
 * Evaluates JEXL expressions with itself as the context, so every variable JEXL reads or assigns
 * passes through get and set. set and setAttribute write one shared map, which always outranks the
 * name spaces.
 */
package com.fr.script;

import com.fr.base.Formula;
import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the product's own formula language, which no package serves: formulas and
 * presents are evaluated by Apache Commons JEXL, so a formula is a JEXL expression over cell names
 * (B3), parameter names and $$$, not a formula of the product's language. A name is looked up in
 * the attributes first, then in the pushed name spaces; a formula's value stands for its result.
 */
public class Calculator implements JexlContext {
    /**
     * Shared by all instances; eval compiles its expression again on every call.
     */
    private static final JexlEngine JEXL = new JexlBuilder().create();
    private final Map<Object, Object> attributes = new HashMap<>();
    private final List<NameSpace> nameSpaces = new ArrayList<>();

    public static Calculator createCalculator() {
        return new Calculator();
    }

    public void pushNameSpace(NameSpace nameSpace) {
        // Inserts at the front, so the most recently pushed name space is asked first and shadows
        // older ones for the same name.
        nameSpaces.add(0, nameSpace);
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    /**
     * Evaluates an expression; a leading "=" is dropped.
     */
    public Object eval(String expression) {
        return JEXL.createExpression(expression.startsWith("=") ? expression.substring(1) : expression).evaluate(this);
    }

    public Object get(String name) {
        Object value = attributes.get(name);
        // Stops at the first non-null answer; a name mapped to null in the attributes counts as
        // absent and falls through to the name spaces.
        for (int i = 0; value == null && i < nameSpaces.size(); i++) {
            value = nameSpaces.get(i).getVariable(name, this);
        }
        // Only a Formula is unwrapped: if a name space answers a Formula for B3 whose result is 6,
        // the expression B3 * 2 sees 6 and gives 12.
        return value instanceof Formula ? ((Formula) value).getResult() : value;
    }

    public boolean has(String name) {
        // A name whose value resolves to null reports as undefined.
        return get(name) != null;
    }

    public void set(String name, Object value) {
        attributes.put(name, value);
    }
}
