/*
 * Extends class_2794 by handing its stages to decorators built once in the constructor.
 * method_12088 runs column, aquifer and bedrock decoration, and method_38275 runs biome
 * population; both run as async tasks on the executor from class_156.method_18349() and return the
 * chunk they were given. method_12102 runs four decorators and then the superclass step. Heights,
 * water level and column states come from the shared World.getInstance() object, and three
 * overrides are empty.
 */
package torveno.api.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zennolor.World;
import com.zennolor.api.geology.Stratum;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_3233;
import net.minecraft.class_3485;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5539;
import net.minecraft.class_5820;
import net.minecraft.class_6673;
import net.minecraft.class_6748;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7869;
import net.minecraft.class_7923;

import torveno.api.registry.IdentifierUtil;
import torveno.api.world.decorator.AquiferDecorator;
import torveno.api.world.decorator.BedrockDecorator;
import torveno.api.world.decorator.BiomePopulator;
import torveno.api.world.decorator.BotanicDecorator;
import torveno.api.world.decorator.ColumnDecorator;
import torveno.api.world.decorator.FeatureDecorator;
import torveno.api.world.decorator.FloraDecorator;
import torveno.api.world.decorator.StructureDecorator;
import torveno.api.world.decorator.StructureSpawnDecorator;

public final class WRGChunkGenerator extends class_2794 {

    /**
     * Uses the keys biome_source and settings, read from field_12761 and settings. Decoding calls
     * the two-argument constructor, so the group order must match its parameter order.
     */
    public static final MapCodec<WRGChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(
        (instance) -> instance.group(
                class_1966.field_24713.fieldOf("biome_source").forGetter((generator) -> generator.field_12761),
                class_5284.field_24781.fieldOf("settings").forGetter((generator) -> generator.settings)
        ).apply(instance, instance.stable(WRGChunkGenerator::new)));

    /** The generator settings for this dimension **/
    private final class_6880<class_5284> settings;
    /** The populator of biomes **/
    private final BiomePopulator biomePopulator;
    /** The decorator of the columns **/
    private final ColumnDecorator columnDecorator;
    /** The decorator of the aquifers **/
    private final AquiferDecorator aquiferDecorator;
    /** The decorator of the bedrock areas **/
    private final BedrockDecorator bedrockDecorator;
    /** The decorator of the features **/
    private final FeatureDecorator featureDecorator;
    /** The decorator of the flora **/
    private final FloraDecorator floraDecorator;
    /** The decorator of trees **/
    private final BotanicDecorator treeDecorator;
    /** The decorator of structures **/
    private final StructureDecorator structureDecorator;
    /** The decorator of structure starts **/
    private final StructureSpawnDecorator structureSpawnDecorator;

    /**
     * settings is assigned before any decorator receives this, so a decorator constructor that
     * reads it sees a value, while decorator fields assigned later are still null at that point.
     * BedrockDecorator is built without a reference to this generator.
     */
    public WRGChunkGenerator(class_1966 biomeSource, class_6880<class_5284> settings) {
        super(biomeSource);

        this.settings = settings;
        this.biomePopulator = new BiomePopulator(this);
        this.columnDecorator = new ColumnDecorator(this);
        this.aquiferDecorator = new AquiferDecorator(this);
        this.bedrockDecorator = new BedrockDecorator();
        this.featureDecorator = new FeatureDecorator(this);
        this.floraDecorator = new FloraDecorator(this);
        this.treeDecorator = new BotanicDecorator(this);
        this.structureDecorator = new StructureDecorator(this);
        this.structureSpawnDecorator = new StructureSpawnDecorator(this);
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk) {
        // One task runs the three decorators in sequence, so each acts on the chunk after the
        // previous one returns.
        return CompletableFuture.supplyAsync(() -> {
            this.columnDecorator.apply(chunk);
            this.aquiferDecorator.apply(chunk);
            this.bedrockDecorator.apply(chunk);
            return chunk;
        }, class_156.method_18349());
    }

    @Override
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structureAccessor) {
        // These four run in order on the calling thread, and the superclass step follows only
        // after all of them return.
        this.featureDecorator.apply(world, chunk);
        this.floraDecorator.apply(world, chunk);
        this.treeDecorator.apply(world, chunk);
        this.structureDecorator.apply(world, chunk);
        super.method_12102(world, chunk, structureAccessor);
    }

    @Override
    public void method_12110(class_3233 worldGenRegion, class_5138 structureManager, class_7138 randomState, class_2791 chunkAccess) {

    }

    @Override
    public void method_16129(class_5455 registryManager, class_7869 placementCalculator, class_5138 structureAccessor, class_2791 chunk, class_3485 structureTemplateManager, class_5321<class_1937> dimension) {
        // Every argument is passed through unchanged.
        this.structureSpawnDecorator.apply(registryManager, placementCalculator, structureAccessor, chunk, structureTemplateManager, dimension);
    }

    @Override
    public CompletableFuture<class_2791> method_38275(class_7138 noiseConfig, class_6748 blender, class_5138 structureAccessor, class_2791 chunk) {
        return CompletableFuture.supplyAsync(() -> {
            this.biomePopulator.apply(chunk);
            return chunk;
        }, class_156.method_18349());
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public void method_12108(class_3233 chunkRegion, long seed, class_7138 noiseConfig, class_4543 biomeAccess, class_5138 structureAccessor, class_2791 chunk) {

    }

    @Override
    public int method_12104() {
        var config = this.getWorld().getConfig();
        // The cast applies to the sum, not to each factor. For example, 64.5 + 40.2 + 10.1 =
        // 114.8, which casts to 114, and adding one gives 115.
        return (int) (config.continentFactor() + config.landformFactor() + config.biomeFactor()) + 1;
    }

    @Override
    public int method_16398() {
        return (int) this.getWorld().getConfig().waterLevel();
    }

    @Override
    public int method_33730() {
        return 0;
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        // The heightmap type, world and noise config are ignored, so every type gets the same
        // truncated height at x, z.
        return (int)this.getWorld().generator.getHeightMapPos(x, z).getHeight();
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
        // Builds an index from 0 to 255 as localX * 16 + localZ, where & 0xF wraps negative
        // coordinates into 0..15. For x = -3 and z = 21: 13 << 4 = 208, then 21 & 15 = 5, and 208
        // | 5 = 213.
        var xIndex = (x & 0xF) << 4;
        var zIndex = (z & 0xF);
        var index = xIndex | zIndex;
        var strata = this.getWorld().generator.getNoiseChunk(x, z).strata[index];
        // The column length comes from the last stratum's getCeil() value, not from the sum of the
        // depths.
        var states = new class_2680[strata.getLast().getCeil()];
        var max = states.length - 1;
        var i = 0;
        for(Stratum stratum : strata) {
            for(int j = 0; j < stratum.depth; j++) {
                // A stratum whose registry is not a RegisteryObject writes nothing and does not
                // advance i, so later strata shift down into its slots.
                if(stratum.getRegistry() instanceof RegisteryObject registry) {
                    var block = class_7923.field_41175.method_63535(IdentifierUtil.getIdentifier(registry));
                    // When the depths exceed the column length, the excess writes all land on the
                    // last slot. For example, with length 10 and depths 6 and 7, the second
                    // stratum fills slots 6 to 9 and then rewrites slot 9 three more times.
                    states[MathUtil.min(i, max)] = block.method_9564();
                    i++;
                }
            }
        }
        // Fill any unset positions with stone
        for(int k = 0; k < states.length; k++) {
            var state = states[k];
            if(state == null) {
                states[k] = class_2246.field_10340.method_9564();
            }
        }
        return new class_4966(0, states);
    }


    @Override
    public void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos) {

    }

    /**
     * Takes no input from this generator, so every instance reads the same object.
     */
    public World getWorld() {
        return World.getInstance();
    }

    @Override
    public void method_12107(class_3233 region) {
        // The step is skipped when comp_480() is true, and also when the region returns no entry
        // for the chunk's position.
        if (!this.settings.comp_349().comp_480()) {
            class_1923 chunkPos = region.method_33561();
            class_6880<class_1959> biomeEntry = region.method_23753(chunkPos.method_8323().method_33096(region.method_31600()));
            if (biomeEntry != null) {
                // A fresh random is built on each call and seeded by method_12661 from the
                // region's method_8412() value and the chunk's method_8326() and method_8328()
                // values.
                class_2919 chunkRandom = new class_2919(new class_5820(class_6673.method_39001()));
                chunkRandom.method_12661(region.method_8412(), chunkPos.method_8326(), chunkPos.method_8328());
                class_1948.method_8661(region, biomeEntry, chunkPos, chunkRandom);
            }
        }
    }
}
