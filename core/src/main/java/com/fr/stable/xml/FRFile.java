package com.fr.stable.xml;

/**
 * A file kept as a cell's value.
 */
public class FRFile {
    private final String type;
    private final String filename;
    private final byte[] bytes;

    public FRFile(String type, String filename, byte[] bytes) {
        this.type = type;
        this.filename = filename;
        this.bytes = bytes;
    }
}
