/*
 * Carries the position of a structure block from server to client, so the client can open that
 * block's screen. The record's id names the packet, and its codec writes the position as three
 * separate integers.
 */
package torveno.api.network.payloads;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

import torveno.api.WRGApi;

/**
 * Sent by the server to open the structure block screen on the client, for the structure block at
 * pos.
 */
public record StructureBlockPayload(class_2338 pos) implements class_8710 {
    public static final class_8710.Id<StructureBlockPayload> ID = new class_8710.Id<>(class_2960.method_60655(WRGApi.modid, "structure_block"));

    /**
     * The position travels as the int fields x, y and z, and decoding builds a new position from
     * them; the map codec is turned into a plain codec with codec().
     */
    public static final Codec<StructureBlockPayload> CODEC = RecordCodecBuilder.<StructureBlockPayload>mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("x").forGetter(payload -> payload.pos().method_10263()),
            Codec.INT.fieldOf("y").forGetter(payload -> payload.pos().method_10264()),
            Codec.INT.fieldOf("z").forGetter(payload -> payload.pos().method_10260())
    ).apply(instance, (x, y, z) -> new StructureBlockPayload(new class_2338(x, y, z)))).codec();

    @Override
    public class_8710.Id<? extends class_8710> getId() {
        return ID;
    }
}
