/*
 * Passes the type, file name and bytes straight to Attachment, adding no state.
 */
package com.fr.stable.xml;

import com.fr.cache.Attachment;

/**
 * A file kept as a cell's value.
 */
public class FRFile extends Attachment {
    public FRFile(String type, String filename, byte[] bytes) {
        super(type, filename, bytes);
    }
}
