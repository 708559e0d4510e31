/*
 * Implements a leaf block with age and moisture properties, a fixed inset outline, a per-position
 * render offset, and a colour provider taken from its config container. Random display ticks can
 * drop tinted falling-leaf particles, and landing on it from a height plays fall sounds. When it
 * is placed, it surrounds itself with a matching facing-leaves block wherever one is registered.
 * getTreeState reports the age as a byte, and FruitingLeaves reuses the TreeConfig constructor and
 * offset.
 */
package torveno.api.block.tree.blocks;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.trees.config.LeafColorProvider;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.noise3d.warp.DomainWarp3D;
import com.zennolor.noise3d.warp.GradientWarp3D;
import com.zennolor.registeries.RegistryContainer;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_5945;
import net.minecraft.class_7923;
import net.minecraft.class_9381;

import org.jspecify.annotations.Nullable;

import torveno.api.block.properties.WRGProperties;
import torveno.api.block.tree.BlockTreeState;
import torveno.api.mixin.block.OffsetAccessor;

public class Leaves extends class_2248 implements BlockTreeState {
    private static final class_265 shape =
            class_259.method_17786(class_259.method_1081(0.1875, 0.1875, 0.125, 0.8125, 0.8125, 0.875));

    public static final class_2758 MOISTURE = WRGProperties.MOISTURE;
    public static final class_2758 AGE = WRGProperties.WOOD_AGE;

    private final LeafColorProvider colorProvider;

    /**
     * Only this BushConfig constructor registers the block as flammable, with burn 160 and spread
     * 120; the TreeConfig constructor below does not.
     */
    public Leaves(class_4970.class_2251 properties, RegistryContainer<BushConfig> container){
        super(offset(properties));

        FlammableBlockRegistry.getDefaultInstance().add(this, 160, 120);

        method_9590(method_9564().method_11657(AGE, 3).method_11657(MOISTURE, 8));

        // The provider is fetched once here, so container.getInstance() must already return a
        // config when the block is constructed.
        this.colorProvider = container.getInstance().colorProvider();
    }

    public Leaves(RegistryContainer<TreeConfig> container, class_4970.class_2251 properties){
        super(offset(properties));

        method_9590(method_9564().method_11657(AGE, 3).method_11657(MOISTURE, 8));

        this.colorProvider = container.getInstance().colorProvider();
    }

    public LeafColorProvider getColorProvider(){
        return this.colorProvider;
    }

    @Override
    public void method_9496(class_2680 blockState, class_1937 level, class_2338 blockPos, class_5819 randomSource) {
        super.method_9496(blockState, level, blockPos, randomSource);

        this.makeFallingLeavesParticles(level, blockPos, randomSource, blockState);
    }

    private void makeFallingLeavesParticles(class_1937 level, class_2338 blockPos, class_5819 randomSource, class_2680 blockState) {
        // A particle spawns when the random float is below 0.618, about 62 percent of calls, and
        // only if the top face of the block below is not full, for example above air.
        if (!(randomSource.method_43057() >= 0.618F) && !method_9501(level.method_8320(blockPos.method_10074()).method_26220(level, blockPos.method_10074()), class_2350.field_11036)) {
            this.spawnFallingLeavesParticle(level, blockPos, randomSource);
        }
    }

    protected void spawnFallingLeavesParticle(class_1937 level, class_2338 blockPos, class_5819 randomSource) {
        // The colour is always taken for MID_SUMMER with argument 4, whatever the current season.
        class_9381 colorParticleOption = class_9381.method_58256(class_2398.field_55880, colorProvider.getColor(Season.MID_SUMMER, 4));
        class_5945.method_49099(level, blockPos, randomSource, colorParticleOption);
    }

    protected class_265 method_25959(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos) {
        return class_259.method_1073();
    }

    @Override
    protected float method_9575(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos) {
        return 1.0F;
    }

    @Override
    public int method_9505(class_2680 blockState) {
        return 1;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AGE, MOISTURE);
    }

    public void method_9554(class_1937 level, class_2680 blockState, class_2338 blockPos, class_1297 entity, double d) {
        // Only living entities falling at least 4 make a sound: a distance of 5 picks comp_301,
        // and 8 picks comp_302.
        if (!(d < 4.0D) && entity instanceof class_1309 livingEntity) {
            class_1309.class_6823 fallsounds = livingEntity.method_39760();
            class_3414 soundEvent = d < 7.0D ? fallsounds.comp_301() : fallsounds.comp_302();
            entity.method_5783(soundEvent, 1.0F, 1.0F);
        }
    }

    protected class_265 method_9530(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        return shape;
    }

    /**
     * Collision returns class_259.method_1077 instead of the inset shape from method_9530, so what
     * entities collide with differs from the outline.
     */
    protected class_265 method_9549(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        return class_259.method_1077();
    }

    protected class_265 method_9571(class_2680 blockState) {
        return class_259.method_1073();
    }

    @Override
    public void method_9567(class_1937 level, class_2338 blockPos, class_2680 blockState, @Nullable class_1309 livingEntity, class_1799 itemStack) {
        super.method_9567(level, blockPos, blockState, livingEntity, itemStack);


        // Derives the fallen-leaves id from this block's id in the same namespace, for example
        // oak_leaves becomes oak_facing_leaves; replace swaps every occurrence of _leaves in the
        // path.
        class_2960 leavesId = class_7923.field_41175.method_10221(this);
        String path = leavesId.method_12832().replace("_leaves", "_facing_leaves");
        class_2248 fallenLeaves = class_7923.field_41175.method_63535(leavesId.method_45136(path));

        // The lookup result is compared against air to detect that no facing variant is
        // registered, and in that case nothing more is placed.
        if (fallenLeaves == class_2246.field_10124){
            return;
        }

        // Each facing value serves both as the side checked and as the facing written into the
        // placed state, so the leaf placed to the north faces north.
        for (class_2350 direction : class_2741.field_12525.method_11898()) {
            class_2338 neighbourPos = blockPos.method_10093(direction);
            class_2680 neighbour = level.method_8320(neighbourPos);

            // Only air neighbours are filled, and other blocks are left alone; flag 2 sends the
            // change to clients without neighbour updates.
            if (neighbour.method_26215()){
                level.method_8652(neighbourPos, fallenLeaves.method_9564().method_11657(class_2741.field_12525, direction), 2);
            }
        }
    }

    // per-position render offset driven by a seeded 3D domain warp
    protected static class_4970.class_2251 offset(class_4970.class_2251 properties) {
        ((OffsetAccessor)properties.method_9624()).offsetter((state, pos) -> {
            // Built the same way as Branch.offset, but with 6 instead of 12 as the second argument
            // to GradientWarp3D.of.
            int seed = World.getInstance().getGrid().getSeed();

            DomainWarp3D warp3D = GradientWarp3D.of(seed, 6);
            warp3D.apply(pos.method_10263(), pos.method_10264(), pos.method_10260());

            double dx = warp3D.getWarpX(0.215f);
            double dy = warp3D.getWarpY(0.215f);
            double dz = warp3D.getWarpZ(0.215f);

            return new class_243(dx, dy, dz);
        });

        return properties;
    }

    @Override
    public byte getTreeState(class_2680 blockState) {
        int val = blockState.method_11654(Leaves.AGE);
        // Ages 0 to 3 pass through unchanged and any other age maps to 0, which keeps leaf codes
        // below Branch's codes, which start at 4 for age 0.
        return switch (val){
            case 0 -> 0;
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            default -> 0;
        };
    }
}
