/*
 * Holds a configuration row as a Long key and a raw byte array, and is registered with the
 * session's CenterConfigDao. getData and setData hand over the array reference itself, not a copy.
 */
package de.dorrito.mall.greendao;

public class CenterConfig2 {
    private Long configKey;
    private byte[] data;

    public CenterConfig2() {
    }

    public CenterConfig2(Long configKey, byte[] data) {
        this.configKey = configKey;
        this.data = data;
    }

    public Long getConfigKey() {
        return configKey;
    }

    public void setConfigKey(Long configKey) {
        this.configKey = configKey;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
