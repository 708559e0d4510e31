package torveno.api.world.biomes;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zennolor.World;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.terrain.Biome;
import com.zennolor.registeries.WorldRegistries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5505;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7871;
import net.minecraft.class_7924;

import torveno.api.WRGApi;

/**
 * The biome source of the WRG chunk generator. Its biomes are looked up by id in the world's biome
 * registry: one "wrg_api:<climate>" biome per climate (the WRGBiomeKeys), the game biome named
 * by each registered library biome's biomeKey, and "minecraft:dripstone_caves". In a dimension it
 * is written as {"type": "wrg_api:wrg_biome"}.
 */
public class WRGBiomeProvider extends class_1966 {

    public static final MapCodec<WRGBiomeProvider> CODEC = RecordCodecBuilder.mapCodec(
            (instance) -> instance.group(
                    class_5505.<class_1959, WRGBiomeProvider>method_46636(class_7924.field_41236)
            ).apply(instance, instance.stable(WRGBiomeProvider::new)));

    public static final String CAVE_BIOME = "minecraft:dripstone_caves";

    private final class_7871<class_1959> biomeLookup;
    /** Biome entries by id, in the order above; built on first use. */
    private Map<String, class_6880<class_1959>> map;

    public WRGBiomeProvider(class_7871<class_1959> biomeLookup) {
        this.biomeLookup = biomeLookup;
    }

    /**
     * The biome entries by id ("namespace:path"). Built on first use, after every mod has
     * registered its library biomes; ids the registry does not hold are logged and left out.
     */
    public synchronized Map<String, class_6880<class_1959>> getMap() {
        if (map == null) {
            Map<String, class_6880<class_1959>> entries = new LinkedHashMap<>();
            for (Climate climate : Climate.values()) {
                if (climate != Climate.programmersVoid) add(entries, WRGApi.modid + ":" + climate.name);
            }
            // Sorted, so the order does not depend on the registry's hash order.
            TreeSet<String> biomeKeys = new TreeSet<>();
            for (Biome biome : WorldRegistries.BIOMES.getEntries().values()) {
                if (biome.biomeKey() != null && !biome.biomeKey().isEmpty()) biomeKeys.add(biome.biomeKey());
            }
            for (String key : biomeKeys) add(entries, key);
            add(entries, CAVE_BIOME);
            map = Collections.unmodifiableMap(entries);
        }
        return map;
    }

    private void add(Map<String, class_6880<class_1959>> entries, String id) {
        if (entries.containsKey(id)) return;
        class_2960 identifier;
        try {
            identifier = class_2960.method_60654(id);
        } catch (RuntimeException e) {
            WRGApi.LOGGER.warn("Invalid biome id: " + id);
            return;
        }
        Optional<class_6880.Reference<class_1959>> entry = biomeLookup.method_46746(class_5321.method_29179(class_7924.field_41236, identifier));
        if (entry.isPresent()) {
            entries.put(id, entry.get());
        } else {
            WRGApi.LOGGER.warn("Biome not in the registry: " + id);
        }
    }

    /**
     * The biome of a 4x4x4 cell, the same for every height: the column's library biome when the
     * map holds its biomeKey, otherwise the biome of the climate of the column's ecosystem (the
     * choice BiomePopulator makes). Null while no world grid is loaded.
     */
    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 sampler) {
        if (World.getInstance().generator == null) return null;
        // cell to block coordinates
        int blockX = x << 2;
        int blockZ = z << 2;
        Chunk noiseChunk = World.getInstance().generator.getNoiseChunk(blockX, blockZ);
        int index = (blockX & 15) * 16 + (blockZ & 15);

        Map<String, class_6880<class_1959>> biomes = getMap();
        String biomeId = WorldRegistries.BIOMES.get(noiseChunk.biome[index]).biomeKey();
        if (biomeId == null || !biomes.containsKey(biomeId)) {
            biomeId = WRGApi.modid + ":" + WorldRegistries.ECOSYSTEMS.get(noiseChunk.ecosystem[index]).getClimate().name;
        }
        return biomes.get(biomeId);
    }

    @Override
    protected MapCodec<? extends class_1966> getCodec() {
        return CODEC;
    }

    @Override
    protected Stream<class_6880<class_1959>> biomeStream() {
        return getMap().values().stream();
    }
}
