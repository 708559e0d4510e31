/*
 * Writes the biome tag files during data generation. configure first puts every biome in the
 * output mod's namespace into the overworld tag. It then has add fill each category tag with fixed
 * keys imported from WRGBiomeKeys. The keys come from vanilla, so the entries extend the game's
 * own tags rather than new ones under the mod's id.
 */
package torveno.api.client.data.tags;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricTagProvider;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

import static torveno.api.world.biomes.WRGBiomeKeys.*;

/**
 * Puts the WRG biomes in the game's biome category tags, which decide what the game itself does
 * in a biome (ocean mobs, beach and mountain spawns, ...). Every WRG biome is an overworld biome;
 * coasts are beaches, seas and oceans are oceans and the oceans are deep.
 */
@Environment(EnvType.CLIENT)
public class BiomeTagGenerator extends FabricTagProvider<class_1959> {
    /**
     * Each key is made by vanilla, so it names the game's tag of that path, not one in the mod's
     * namespace.
     */
    private static final class_6862<class_1959> IS_OVERWORLD = vanilla("is_overworld");
    private static final class_6862<class_1959> IS_OCEAN = vanilla("is_ocean");
    private static final class_6862<class_1959> IS_DEEP_OCEAN = vanilla("is_deep_ocean");
    private static final class_6862<class_1959> IS_BEACH = vanilla("is_beach");
    private static final class_6862<class_1959> IS_MOUNTAIN = vanilla("is_mountain");
    private static final class_6862<class_1959> IS_FOREST = vanilla("is_forest");
    private static final class_6862<class_1959> IS_TAIGA = vanilla("is_taiga");
    private static final class_6862<class_1959> IS_JUNGLE = vanilla("is_jungle");
    private static final class_6862<class_1959> IS_SAVANNA = vanilla("is_savanna");

    public BiomeTagGenerator(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        // The registry key ties the provider to biomes; the registries future supplies the lookup
        // later handed to configure.
        super(output, class_7924.field_41236, registriesFuture);
    }

    @Override
    protected void configure(class_7225.class_7874 wrapperLookup) {
        // Every biome the biome registry built for data generation holds in the API's namespace.
        FabricTagBuilder overworld = getOrCreateTagBuilder(IS_OVERWORLD);
        // The lookup's biome registry is streamed and filtered by namespace, so biomes of other
        // mods or the game never enter the overworld tag; getOrThrow fails the run if the lookup
        // has no biome registry.
        wrapperLookup.getOrThrow(class_7924.field_41236).streamEntries()
                .filter(e -> e.key().getValue().getNamespace().equals(output.getModId()))
                .forEach(e -> overworld.add(e.key()));

        add(IS_OCEAN, frozen_sea, cold_sea, temperate_sea, warm_sea, frozen_ocean, cold_ocean, temperate_ocean, warm_ocean);
        // The four oceans are in both ocean tags, while the four seas stay only in IS_OCEAN, so
        // seas are oceans but not deep ones.
        add(IS_DEEP_OCEAN, frozen_ocean, cold_ocean, temperate_ocean, warm_ocean);
        add(IS_BEACH, frozen_coast, cold_coast, temperate_coast, warm_coast);
        add(IS_MOUNTAIN, cold_mountain_top, temperate_mountain_top, warm_mountain_top);
        add(IS_FOREST, mixed_forest, deciduous_forest);
        add(IS_TAIGA, coniferous_forest);
        add(IS_JUNGLE, tropical_forest, tropical_seasonal_forest);
        add(IS_SAVANNA, savanna);
    }

    @SafeVarargs
    private void add(class_6862<class_1959> tag, class_5321<class_1959>... biomes) {
        FabricTagBuilder builder = getOrCreateTagBuilder(tag);
        // List.of rejects null elements, so a null biome key throws NullPointerException before
        // anything reaches the builder.
        for (class_5321<class_1959> biome : List.of(biomes)) builder.add(biome);
    }

    private static class_6862<class_1959> vanilla(String path) {
        return class_6862.of(class_7924.field_41236, class_2960.method_60656(path));
    }
}
