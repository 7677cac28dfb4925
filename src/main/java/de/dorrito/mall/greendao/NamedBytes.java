/*
 * Holds a mutable name and byte array pair; the array reference is stored and returned as is, so
 * callers share it.
 */
package de.dorrito.mall.greendao;

public class NamedBytes {

    private String name;
    private byte[] data;

    /**
     * Leaves both fields null until the setters are called.
     */
    public NamedBytes() {
    }

    public NamedBytes(final String name, final byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
