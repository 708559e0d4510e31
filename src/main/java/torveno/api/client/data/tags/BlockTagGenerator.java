package torveno.api.client.data.tags;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricTagProvider;
import net.minecraft.class_7225;

import torveno.api.registry.defaults.ApiTags;

/**
 * The soil tags. Soil is made of the four textures, so a block a mod adds to clay, sand, loam or
 * peat is soil as well. The API has no soil blocks of its own; the texture tags are written empty
 * so that soil's references to them resolve.
 */
@Environment(EnvType.CLIENT)
public class BlockTagGenerator extends FabricTagProvider.BlockTagProvider {

    public BlockTagGenerator(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        super(output, registriesFuture);
    }

    @Override
    protected void configure(class_7225.class_7874 wrapperLookup) {
        getOrCreateTagBuilder(ApiTags.clay);
        getOrCreateTagBuilder(ApiTags.sand);
        getOrCreateTagBuilder(ApiTags.loam);
        getOrCreateTagBuilder(ApiTags.peat);
        getOrCreateTagBuilder(ApiTags.soil)
                .addTag(ApiTags.clay)
                .addTag(ApiTags.sand)
                .addTag(ApiTags.loam)
                .addTag(ApiTags.peat);
    }
}
