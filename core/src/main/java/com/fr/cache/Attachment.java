/*
 * Keeps a file's type, name and content exactly as passed in; the byte array is held by reference,
 * so later changes to it by the caller show through getBytes.
 */
package com.fr.cache;

/**
 * A file attached to a cell.
 */
public class Attachment {
    private final String type;
    private final String filename;
    private final byte[] bytes;

    public Attachment(String type, String filename, byte[] bytes) {
        this.type = type;
        this.filename = filename;
        this.bytes = bytes;
    }

    public String getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
