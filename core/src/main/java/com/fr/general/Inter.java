/*
 * Looks a key up in the bundle for FRContext's locale; ResourceBundle.getString throws
 * MissingResourceException when the key is absent.
 */
package com.fr.general;

import com.fr.base.FRContext;

import java.util.ResourceBundle;

/**
 * Localized texts, from the bundle com/fr/general/locale/fr.properties.
 */
public class Inter {
    public static String getLocText(String key) {
        return ResourceBundle.getBundle("com/fr/general/locale/fr", FRContext.getLocale()).getString(key);
    }
}
