// Stand-in for Minecraft's item tint source (the interface of class_10396, class_10400), only what the data generation stand-ins need.
package net.minecraft.data;

import com.google.gson.JsonObject;

/** Where an item model layer takes its tint colour from, as written in an item definition. */
public interface TintSource {
    JsonObject toJson();
}
