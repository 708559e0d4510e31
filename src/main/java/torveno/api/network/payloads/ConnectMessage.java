package torveno.api.network.payloads;

import com.mojang.serialization.Codec;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

import torveno.api.WRGApi;

/**
 * Sent by a client each time it joins a world. It carries nothing; the server answers with the
 * current calendar.
 */
public record ConnectMessage() implements class_8710 {
    public static final class_8710.Id<ConnectMessage> ID = new class_8710.Id<>(class_2960.method_60655(WRGApi.modid, "connect"));

    public static final Codec<ConnectMessage> CODEC = Codec.unit(new ConnectMessage());

    @Override
    public class_8710.Id<? extends class_8710> getId() {
        return ID;
    }
}
