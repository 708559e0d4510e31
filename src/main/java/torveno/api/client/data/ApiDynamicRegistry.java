/*
 * Generates the data files for the WRG biomes. climates() pairs each biome key with a Climate, and
 * bootstrap turns each pair into a biome: WRGBiomeBuilder derives its temperature and downfall
 * from the climate, and a rainfall threshold decides whether it has precipitation. buildRegistry
 * hands bootstrap to the registry builder for the biome registry. configure then copies that
 * registry's entries into the output, so buildRegistry must have been applied to the builder the
 * data generator uses before configure runs.
 */
package torveno.api.client.data;

import com.zennolor.api.categorization.Climate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricDynamicRegistryProvider;
import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7877;
import net.minecraft.class_7891;
import net.minecraft.class_7924;

import torveno.api.world.biomes.WRGBiomeKeys;
import torveno.api.world.biomes.builder.WRGBiomeBuilder;

/**
 * Writes the WRG biomes, one JSON file per WRGBiomeKeys entry, each built from the climate of the
 * same name.
 */
@Environment(EnvType.CLIENT)
public class ApiDynamicRegistry extends FabricDynamicRegistryProvider {

    /**
     * Below this mean rainfall (0..1) a climate has no rain or snow: the hot and cool deserts.
     */
    private static final float PRECIPITATION_RAINFALL = 0.15f;

    public ApiDynamicRegistry(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        super(output, registriesFuture);
    }

    /**
     * Adds the biome registry with the WRG biomes to the registries data generation builds.
     */
    public static void buildRegistry(class_7877 registryBuilder) {
        // Only passes bootstrap as a callback; the builder runs it when it creates the biome
        // registry, not here.
        registryBuilder.addRegistry(class_7924.field_41236, ApiDynamicRegistry::bootstrap);
    }

    /**
     * Registers every WRG biome in context.
     */
    public static void bootstrap(class_7891<class_1959> context) {
        // Biomes are registered in the order climates() lists them, since that map keeps insertion
        // order.
        for (Map.Entry<class_5321<class_1959>, Climate> e : climates().entrySet()) {
            Climate climate = e.getValue();
            float temperature = WRGBiomeBuilder.temp(climate);
            float downfall = WRGBiomeBuilder.rainfall(climate);
            // Uses the raw mean rainfall rather than the derived downfall, and the test is
            // inclusive. A climate with rainfall 0.10 gets no rain or snow, while one with exactly
            // 0.15 does.
            boolean precipitation = climate.getRainfall() >= PRECIPITATION_RAINFALL;
            context.register(e.getKey(), WRGBiomeBuilder.createBiome(context, precipitation, temperature, downfall).build());
        }
    }

    /**
     * The biome keys with the climate each biome is made from, in the order of WRGBiomeKeys.
     */
    public static Map<class_5321<class_1959>, Climate> climates() {
        // A LinkedHashMap keeps the listed order. If a key were put twice, the later climate would
        // replace the earlier one but keep the first position, leaving one biome fewer.
        Map<class_5321<class_1959>, Climate> map = new LinkedHashMap<>();
        map.put(WRGBiomeKeys.cold_mountain_top, Climate.cold_mountain_top);
        map.put(WRGBiomeKeys.temperate_mountain_top, Climate.temperate_mountain_top);
        map.put(WRGBiomeKeys.warm_mountain_top, Climate.warm_mountain_top);
        map.put(WRGBiomeKeys.ice, Climate.ice);
        map.put(WRGBiomeKeys.polar_desert, Climate.polarDesert);
        map.put(WRGBiomeKeys.tundra, Climate.tundra);
        map.put(WRGBiomeKeys.coniferous_forest, Climate.coniferousForest);
        map.put(WRGBiomeKeys.cool_desert, Climate.coolDesert);
        map.put(WRGBiomeKeys.cool_shrubland, Climate.coolShrubland);
        map.put(WRGBiomeKeys.mixed_forest, Climate.mixedForest);
        map.put(WRGBiomeKeys.steppe, Climate.steppe);
        map.put(WRGBiomeKeys.hot_desert, Climate.hotDesert);
        map.put(WRGBiomeKeys.hot_shrubland, Climate.hotScrubland);
        map.put(WRGBiomeKeys.chaparral, Climate.chaparral);
        map.put(WRGBiomeKeys.deciduous_forest, Climate.deciduousForest);
        map.put(WRGBiomeKeys.tropical_forest, Climate.tropical_forest);
        map.put(WRGBiomeKeys.tropical_seasonal_forest, Climate.tropical_seasonal_forest);
        map.put(WRGBiomeKeys.savanna, Climate.savanna);
        map.put(WRGBiomeKeys.frozen_coast, Climate.frozenCoast);
        map.put(WRGBiomeKeys.cold_coast, Climate.coldCoast);
        map.put(WRGBiomeKeys.temperate_coast, Climate.temperateCoast);
        map.put(WRGBiomeKeys.warm_coast, Climate.warmCoast);
        map.put(WRGBiomeKeys.frozen_sea, Climate.frozenSea);
        map.put(WRGBiomeKeys.cold_sea, Climate.coldSea);
        map.put(WRGBiomeKeys.temperate_sea, Climate.temperateSea);
        map.put(WRGBiomeKeys.warm_sea, Climate.warmSea);
        map.put(WRGBiomeKeys.frozen_ocean, Climate.frozenOcean);
        map.put(WRGBiomeKeys.cold_ocean, Climate.coldOcean);
        map.put(WRGBiomeKeys.temperate_ocean, Climate.temperateOcean);
        map.put(WRGBiomeKeys.warm_ocean, Climate.warmOcean);
        return map;
    }

    @Override
    protected void configure(class_7225.class_7874 registries, Entries entries) {
        // Adds every entry the lookup holds for the biome registry, including those bootstrap
        // registered. getOrThrow fails if that registry is absent from the lookup.
        entries.addAll(registries.getOrThrow(class_7924.field_41236));
    }

    @Override
    public String getName() {
        return "WRG Biomes";
    }
}
