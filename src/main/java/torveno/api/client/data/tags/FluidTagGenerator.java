package torveno.api.client.data.tags;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricTagProvider;
import net.minecraft.class_7225;

/**
 * Fluid tags of the API. It adds no fluid: river water (flowing_water) holds the game's own water
 * fluid, which the game's water tag already covers, so no tag is written.
 */
@Environment(EnvType.CLIENT)
public class FluidTagGenerator extends FabricTagProvider.FluidTagProvider {

    public FluidTagGenerator(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        super(output, registriesFuture);
    }

    @Override
    protected void configure(class_7225.class_7874 wrapperLookup) {
    }
}
