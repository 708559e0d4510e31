// Stand-in for Minecraft's GenerationSettings (net.minecraft.class_5485), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The features a biome places, by key. */
public class class_5485 {
    private final List<class_5321<class_6796>> features;

    public class_5485(List<class_5321<class_6796>> features) {
        this.features = new ArrayList<>(features);
    }

    public List<class_5321<class_6796>> getFeatures() {
        return features;
    }

    /** removeFeature(key): true if it was there */
    public boolean removeFeature(class_5321<class_6796> key) {
        return features.remove(key);
    }

    public void addFeature(class_5321<class_6796> key) {
        features.add(key);
    }
}
