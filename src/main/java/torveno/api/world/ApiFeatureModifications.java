/*
 * Collects eighteen class_5321<class_6796> keys in a static list. Once initialize() is called, it
 * registers a Fabric biome modification named wrg_api:remove_features that removes every listed
 * key from the generation settings of each biome that BiomeSelectors.foundInOverworld() accepts.
 * The static initializer fills the list when the class loads, so the list is complete before
 * initialize() can run or the callback can read it.
 */
package torveno.api.world;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6812;
import net.minecraft.class_6814;
import net.minecraft.class_6816;

public class ApiFeatureModifications {

    /**
     * Only the static block below adds to this list. The removal callback reads the live list each
     * time it runs.
     */
    private static final List<class_5321<class_6796>> FEATURES_TO_REMOVE = new ArrayList<>();

    static {
        FEATURES_TO_REMOVE.add(class_6814.field_36008);
        FEATURES_TO_REMOVE.add(class_6814.field_36007);
        FEATURES_TO_REMOVE.add(class_6814.field_36015);
        FEATURES_TO_REMOVE.add(class_6814.field_36017);

        FEATURES_TO_REMOVE.add(class_6812.field_35996);
        FEATURES_TO_REMOVE.add(class_6812.field_35984);
        FEATURES_TO_REMOVE.add(class_6812.field_35985);
        FEATURES_TO_REMOVE.add(class_6812.field_35989);
        FEATURES_TO_REMOVE.add(class_6812.field_35991);

        FEATURES_TO_REMOVE.add(class_6816.field_36060);
        FEATURES_TO_REMOVE.add(class_6816.field_36061);
        FEATURES_TO_REMOVE.add(class_6816.field_36062);
        FEATURES_TO_REMOVE.add(class_6816.field_36063);
        FEATURES_TO_REMOVE.add(class_6816.field_36064);
        FEATURES_TO_REMOVE.add(class_6816.field_36065);
        FEATURES_TO_REMOVE.add(class_6816.field_36066);
        FEATURES_TO_REMOVE.add(class_6816.field_36067);
        FEATURES_TO_REMOVE.add(class_6816.field_36068);
    }

    public static void initialize() {
        BiomeModifications.create(class_2960.method_60655("wrg_api", "remove_features"))
        .add(ModificationPhase.REMOVALS, BiomeSelectors.foundInOverworld(), (context) -> {
            for(class_5321<class_6796> featureToRemove: FEATURES_TO_REMOVE) {
                context.getGenerationSettings().removeFeature(featureToRemove);
            }
        });
    }
}
