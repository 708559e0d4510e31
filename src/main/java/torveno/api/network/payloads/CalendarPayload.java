package torveno.api.network.payloads;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

import torveno.api.WRGApi;

/**
 * The calendar as the server sends it to clients: the season as its ordinal in Season, the day
 * and the week. Sent to every player on a season change and to one player when it connects.
 */
public record CalendarPayload(int season, int day, int week) implements class_8710 {
    public static final class_8710.Id<CalendarPayload> ID = new class_8710.Id<>(class_2960.method_60655(WRGApi.modid, "calendar"));

    public static final Codec<CalendarPayload> CODEC = RecordCodecBuilder.<CalendarPayload>mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("season").forGetter(CalendarPayload::season),
            Codec.INT.fieldOf("day").forGetter(CalendarPayload::day),
            Codec.INT.fieldOf("week").forGetter(CalendarPayload::week)
    ).apply(instance, CalendarPayload::new)).codec();

    @Override
    public class_8710.Id<? extends class_8710> getId() {
        return ID;
    }
}
