package torveno.api.network.radial;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

import torveno.api.WRGApi;

/**
 * Sent by the client when an entry of an item's radial menu is chosen: the index of the entry,
 * which becomes the held stack's ITEM_STANCE.
 */
public record RadialItemPayload(int index) implements class_8710 {
    public static final class_8710.Id<RadialItemPayload> ID = new class_8710.Id<>(class_2960.method_60655(WRGApi.modid, "radial_item"));

    public static final Codec<RadialItemPayload> CODEC = RecordCodecBuilder.<RadialItemPayload>mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("index").forGetter(RadialItemPayload::index)
    ).apply(instance, RadialItemPayload::new)).codec();

    @Override
    public class_8710.Id<? extends class_8710> getId() {
        return ID;
    }
}
