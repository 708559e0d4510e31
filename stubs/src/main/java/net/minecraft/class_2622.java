// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (net.minecraft.class_2622), only the members this project calls.
package net.minecraft;

import java.util.Map;

/** Tells clients the data of a block entity. */
public record class_2622(class_2338 pos, Map<String, Object> data) implements class_2596<class_2602> {
    /** create(blockEntity) */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.save());
    }
}
