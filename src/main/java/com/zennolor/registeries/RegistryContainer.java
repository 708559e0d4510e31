package com.zennolor.registeries;

import com.zennolor.registeries.data.RegisteryObject;

/**
 * What a registry hands back on registration: the key and the registered instance. Callers that
 * keep only the key look the object up again later, so a replacement registered under the same
 * key is seen by them, while getInstance keeps returning the object that was registered here.
 */
public class RegistryContainer<T extends RegisteryObject> {

    private final String key;
    private final T instance;

    public RegistryContainer(String key, T instance) {
        this.key = key;
        this.instance = instance;
    }

    /**
     * @return the key formatted as 'modID:objName'
     */
    public String getKey() {
        return key;
    }

    public T getInstance() {
        return instance;
    }

    @Override
    public String toString() {
        return key;
    }
}
