/*
 * Data-generation entry point for the API. It creates one pack and attaches a block state
 * provider, a dynamic registry provider and four tag providers to it. buildRegistry hands the
 * registry builder to ApiDynamicRegistry's static builder. Two static helpers derive short ids
 * from registered blocks and items.
 */
package torveno.api.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_7877;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.client.data.ApiBlockStateProvider;
import torveno.api.client.data.ApiDynamicRegistry;
import torveno.api.client.data.tags.BiomeTagGenerator;
import torveno.api.client.data.tags.BlockTagGenerator;
import torveno.api.client.data.tags.FluidTagGenerator;
import torveno.api.client.data.tags.ItemTagGenerator;

/**
 * Entry Point into Automatic Data Gen for API Only
 * <p>
 * <>- DO NOT ADD BLOCKS/ITEMS HERE -<p>
 * <p>
 * 1. Create a Provider HERE in this API
 * 2. Add the provider to the Init method
 **/
@Environment(EnvType.CLIENT)
public class WRGApiDataGenerator implements DataGeneratorEntrypoint {
	
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator generator) {
		WRGApi.LOGGER.info("Generating WRG API files");
		
		FabricDataGenerator.Pack pack = generator.createPack();
		// The block state provider only takes the pack output. The providers below are
		// registry-dependent and also receive the registry lookup future.
		pack.addProvider((FabricDataGenerator.Pack.Factory<ApiBlockStateProvider>) ApiBlockStateProvider::new);
		pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<ApiDynamicRegistry>) ApiDynamicRegistry::new);
		
		//JSONS
		
		pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<BiomeTagGenerator>) BiomeTagGenerator::new);
		pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<BlockTagGenerator>) BlockTagGenerator::new);
		pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<FluidTagGenerator>) FluidTagGenerator::new);
		pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<ItemTagGenerator>) ItemTagGenerator::new);
		
	}
	
	@Override
	public void buildRegistry(class_7877 registryBuilder) {
		// Entries added here form the registries that the registry-dependent providers can look
		// up.
		ApiDynamicRegistry.buildRegistry(registryBuilder);
	}
	
	public static String idFromBlock(class_2248 block) {
		// Takes the path of the block's registry id and removes everything up to the last dot,
		// because the greedy .* runs to the final dot. For example, "x.y.z" becomes "z", and a
		// path with no dot is returned unchanged.
		return class_7923.field_41175.method_10221(block).method_12832().replaceFirst(".*\\.", "");
	}
	
	public static String idFromItem(class_1792 item) {
		// Same derivation as idFromBlock, but looked up in the item registry.
		return class_7923.field_41178.method_10221(item).method_12832().replaceFirst(".*\\.", "");
	}
}
