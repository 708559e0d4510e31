/*
 * Defines a configurable plant block whose state holds a FloraStage and an age. Random ticks hand
 * the state to FloraGrowth.attemptGrow and write back whatever it returns. method_9652 gives a
 * simpler path: it steps the age up to maxAge, then moves to FLOWERING. Placement needs a tagged
 * soil or a listed block below. The outline shape sinks into a layered block underneath, chosen
 * from a table built once in the static initializer.
 */
package torveno.api.block.flora;

import com.zennolor.api.features.botanic.flora.config.FloraColorProvider;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.WorldRegistries;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import torveno.api.block.properties.FloraStage;
import torveno.api.block.properties.WRGProperties;
import torveno.api.registry.defaults.ApiTags;

public class Flora extends class_2248 implements class_2256 {
    /**
     * Indexed by 8 minus the LAYERS value of the block below. Each entry is a wide thin base box
     * from 0.125 to 0.875 plus a narrower stem from 0.3125 to 0.6875. Entries 0 and 1 are the
     * same, and each later index lowers both boxes by 0.125.
     */
    protected static final class_265[] shape;
    public static final class_2754<FloraStage> stage = WRGProperties.FLORA_STAGE;
    public static final class_2758 age = WRGProperties.FLORA_AGE;
    /**
     * Taken as the last element of the age property's value collection. method_9652 stops adding
     * age once this value is reached.
     */
    public static final int maxAge = age.method_11898().getLast();

    /**
     * Only the registry key is stored. getConfig and method_9514 look the config up in
     * WorldRegistries.FLORA on each call, while the color provider is captured once here.
     */
    protected final String config;
    protected final FloraColorProvider colorProvider;

    public Flora(RegistryContainer<FloraConfig> container, class_4970.class_2251 properties) {
        super(properties);

        this.config = container.getKey();
        this.colorProvider = container.getInstance().colorProvider();

        // New blocks start at age 0 and HEALTHY. This relies on method_9515 declaring both
        // properties.
        this.method_9590(this.method_9564().method_11657(age,0).method_11657(stage, FloraStage.HEALTHY));
    }

    public FloraColorProvider getColorProvider() {return colorProvider;}
    public FloraConfig getConfig() {return WorldRegistries.FLORA.get(config);}


    /// Logic

    public boolean hasDynUpdates(class_2680 state) {return true;}

    /**
     * True only when the block below passes canBePlacedOn through method_9558 and method_22347
     * holds for the position directly above.
     */
    public boolean method_9651(class_4538 level, class_2338 pos, class_2680 state) {
        return this.method_9558(state, level, pos) && level.method_22347(pos.method_10084());
    }

    /**
     * Rejects DEATH and FLOWERING, so method_9652 is only expected to run for HEALTHY, SICK and
     * FRUITS plants.
     */
    public boolean method_9650(class_1937 level, class_5819 random, class_2338 pos, class_2680 state) {
        FloraStage floraStage = state.method_11654(Flora.stage);
        return floraStage != FloraStage.DEATH && floraStage != FloraStage.FLOWERING;
    }

    /**
     * Below maxAge it adds one to the age, for example 2 becomes 3. At maxAge only HEALTHY or
     * FRUITS move to FLOWERING, and SICK is left as it is. Both writes go through place with flags
     * 2.
     */
    public void method_9652(class_3218 level, class_5819 random, class_2338 pos, class_2680 state) {
        int currentAge = state.method_11654(Flora.age);
        if (currentAge != maxAge) this.place(level, state.method_11657(Flora.age, currentAge + 1), pos, 2);
        else {
            FloraStage floraStage = state.method_11654(Flora.stage);
            if (floraStage == FloraStage.HEALTHY || floraStage == FloraStage.FRUITS) this.place(level, state.method_11657(Flora.stage, FloraStage.FLOWERING), pos, 2);
        }
    }

    public void place(class_1936 levelAccessor, class_2680 state, class_2338 blockPos, @class_2248.class_12132 int flags) {
        levelAccessor.method_8652(blockPos, copyWaterloggedFrom(levelAccessor, blockPos, state), flags);
    }

    /**
     * States that have the boolean class_2741.field_12508 get it set from method_22351 at the
     * target position. Other states pass through unchanged.
     */
    public static class_2680 copyWaterloggedFrom(class_4538 levelReader, class_2338 blockPos, class_2680 blockState) {
        return blockState.method_28498(class_2741.field_12508)
                ? blockState.method_11657(class_2741.field_12508, Boolean.valueOf(levelReader.method_22351(blockPos)))
                : blockState;
    }

    /**
     * stage and age must be declared here, or the method_11657 and method_11654 calls on them in
     * this class and in FloraGrowth would find no such property.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(stage,age);
    }

    public boolean method_9542(class_2680 blockState) {
        return true;
    }

    /**
     * The result is written with flags 3 even when attemptGrow returns the state unchanged. That
     * result can also be a different block, such as the class_2246.field_10124 state from rot
     * decay.
     */
    public void method_9514(class_2680 blockState, class_3218 serverLevel, class_2338 blockPos, class_5819 randomSource) {
        class_2680 bs = FloraGrowth.attemptGrow(WorldRegistries.FLORA.get(config),blockState,serverLevel,blockPos,randomSource);
        serverLevel.method_8652(blockPos, bs,3);
    }

    protected float method_9575(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos) {
        return 1.0F;
    }

    protected boolean method_9558(class_2680 blockState, class_4538 levelReader, class_2338 blockPos) {
        return canBePlacedOn(levelReader.method_8320(blockPos.method_10074()));
    }

    /**
     * Any one of the three tags, or the single block class_2246.field_10362, is enough.
     * ApiTags.soil is also the tag FloraGrowth checks for soil types and seed targets.
     */
    protected boolean canBePlacedOn(class_2680 blockState) {
        return  blockState.method_26164(class_3481.field_29822) ||
                blockState.method_26164(class_3481.field_15466) ||
                blockState.method_27852(class_2246.field_10362) ||
                blockState.method_26164(ApiTags.soil);
    }

    /**
     * Returns true only when method_45474 holds for this state and the context's item stack is
     * empty.
     */
    protected boolean method_9616(class_2680 blockState, class_1750 blockPlaceContext) {
        return blockState.method_45474() && blockPlaceContext.method_8041().method_7960();
    }

    public class_265 method_9530(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        class_2680 downBlockState = blockGetter.method_8320(blockPos.method_10074());
        // Sink the shape into a layered block below, deeper the fewer layers it has
        if (downBlockState.method_28498(WRGProperties.LAYERS)) return shape[7 - (downBlockState.method_11654(WRGProperties.LAYERS) - 1)];

        return shape[0];
    }

    static {
        // The table is sized by the number of LAYERS values, and indices 0 to 7 are filled below,
        // so lookups in method_9530 assume LAYERS has at least eight values running 1 to 8.
        shape = new class_265[WRGProperties.LAYERS.method_11898().size()];
        shape[0] = shape[1] = class_259.method_1084(class_259.method_1081(0.125, -0.125, 0.125, 0.875, 0.0, 0.875), class_259.method_1081(0.3125, 0.0, 0.3125, 0.6875, 0.3125, 0.6875));
        shape[2] = class_259.method_1084(class_259.method_1081(0.125, -0.25, 0.125, 0.875, -0.125, 0.875), class_259.method_1081(0.3125, -0.125, 0.3125, 0.6875, 0.1875, 0.6875));
        shape[3] = class_259.method_1084(class_259.method_1081(0.125, -0.375, 0.125, 0.875, -0.25, 0.875), class_259.method_1081(0.3125, -0.25, 0.3125, 0.6875, 0.0625, 0.6875));
        shape[4] = class_259.method_1084(class_259.method_1081(0.125, -0.5, 0.125, 0.875, -0.375, 0.875), class_259.method_1081(0.3125, -0.375, 0.3125, 0.6875, -0.0625, 0.6875));
        shape[5] = class_259.method_1084(class_259.method_1081(0.125, -0.625, 0.125, 0.875, -0.5, 0.875),class_259.method_1081(0.3125, -0.5, 0.3125, 0.6875, -0.1875, 0.6875));
        shape[6] = class_259.method_1084(class_259.method_1081(0.125, -0.75, 0.125, 0.875, -0.625, 0.875),class_259.method_1081(0.3125, -0.625, 0.3125, 0.6875, -0.3125, 0.6875));
        shape[7] = class_259.method_1084(class_259.method_1081(0.125, -0.875, 0.125, 0.875, -0.75, 0.875),class_259.method_1081(0.3125, -0.75, 0.3125, 0.6875, -0.4375, 0.6875));
    }
}
