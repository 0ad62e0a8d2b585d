/*
 * Both parts are fixed at construction, so a new result needs a new Formula; toString gives =A1*2
 * (4) for content =A1*2 and result 4.
 */
package com.fr.base;

/**
 * A formula's text, such as "=A1*2", and its result.
 */
public class Formula {
    private final String content;
    private final Object result;

    public Formula(String content, Object result) {
        this.content = content;
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public Object getResult() {
        return result;
    }

    public String toString() {
        return content + " (" + result + ")";
    }
}
