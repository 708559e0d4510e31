package torveno.api.network.radial;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

import torveno.api.WRGApi;

/**
 * Sent by the client when block state properties are chosen in a radial menu. The properties are
 * written as a map's text form, "{name=value, name=value}"; "{}" chooses none.
 */
public record RadialBlockStatePayload(String properties) implements class_8710 {
    public static final class_8710.Id<RadialBlockStatePayload> ID = new class_8710.Id<>(class_2960.method_60655(WRGApi.modid, "radial_block_state"));

    public static final Codec<RadialBlockStatePayload> CODEC = RecordCodecBuilder.<RadialBlockStatePayload>mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("properties").forGetter(RadialBlockStatePayload::properties)
    ).apply(instance, RadialBlockStatePayload::new)).codec();

    /**
     * The properties by name, in the order written. Braces and spaces around names and values are
     * dropped, and parts without '=' or with an empty name are skipped: "{age=2, half=lower}"
     * gives age -> 2 and half -> lower.
     */
    public Map<String, String> getProperties() {
        Map<String, String> map = new LinkedHashMap<>();
        String text = properties.trim();
        if (text.startsWith("{")) text = text.substring(1);
        if (text.endsWith("}")) text = text.substring(0, text.length() - 1);
        for (String part : text.split(",")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String name = part.substring(0, eq).trim();
            if (name.isEmpty()) continue;
            map.put(name, part.substring(eq + 1).trim());
        }
        return map;
    }

    @Override
    public class_8710.Id<? extends class_8710> getId() {
        return ID;
    }
}
