package com.zennolor.registeries;

/**
 * A registry key built from its two parts, joined the same way as RegisteryObject.getKey.
 */
public class RegistryKey {

    private final String modId;
    private final String name;

    public RegistryKey(String modId, String name) {
        this.modId = modId;
        this.name = name;
    }

    public static RegistryKey of(String modId, String name) {
        return new RegistryKey(modId, name);
    }

    /**
     * @return the key formatted as 'modID:objName'
     */
    public String get() {
        return modId + ":" + name;
    }

    @Override
    public String toString() {
        return get();
    }
}
