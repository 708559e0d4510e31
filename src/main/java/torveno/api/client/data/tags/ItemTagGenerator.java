package torveno.api.client.data.tags;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricTagProvider;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

import torveno.api.registry.defaults.ApiTags;

/**
 * Item tags matching the soil block tags, under the same ids: the items of soil blocks, sorted by
 * the same four textures, with soil made of the four.
 */
@Environment(EnvType.CLIENT)
public class ItemTagGenerator extends FabricTagProvider.ItemTagProvider {

    public ItemTagGenerator(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        super(output, registriesFuture);
    }

    @Override
    protected void configure(class_7225.class_7874 wrapperLookup) {
        getOrCreateTagBuilder(item(ApiTags.clay));
        getOrCreateTagBuilder(item(ApiTags.sand));
        getOrCreateTagBuilder(item(ApiTags.loam));
        getOrCreateTagBuilder(item(ApiTags.peat));
        getOrCreateTagBuilder(item(ApiTags.soil))
                .addTag(item(ApiTags.clay))
                .addTag(item(ApiTags.sand))
                .addTag(item(ApiTags.loam))
                .addTag(item(ApiTags.peat));
    }

    /**
     * The item tag with the id of a block tag.
     */
    private static class_6862<class_1792> item(class_6862<class_2248> blockTag) {
        return class_6862.of(class_7924.ITEM, blockTag.id());
    }
}
