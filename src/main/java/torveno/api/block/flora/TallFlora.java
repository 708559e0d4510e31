/*
 * Models a two-cell plant whose cells carry HALF as lower (field_12607) or upper (field_12609). It
 * uses the same growth scheme as the three-cell plant: only the lower cell ticks and grows, and
 * the upper cell copies stage and age from it through method_9559. Player placement yields the
 * base state and method_9567 adds the upper cell, while place writes both cells. A cell whose
 * partner is missing or has the wrong half becomes air. copyWaterloggedFrom sets the waterlogged
 * flag of each written cell from its own position.
 */
package torveno.api.block.flora;

import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.WorldRegistries;

import net.minecraft.class_10225;
import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jspecify.annotations.Nullable;

import torveno.api.block.properties.FloraStage;

public class TallFlora extends Flora {
    protected static final class_2754<class_2756> HALF =
            class_2741.field_12533;

    public TallFlora(RegistryContainer<FloraConfig> container, class_4970.class_2251 properties) {
        super(container, properties);
        // New states start as the lower cell at age 0 and HEALTHY, so a state built from the
        // default already counts as the ticking base.
        method_9590(method_9564()
                .method_11657(HALF, class_2756.field_12607)
                .method_11657(age,0)
                .method_11657(stage, FloraStage.HEALTHY));
    }

    /**
     * Fertilizable only on the lower cell, while it can stay in place and the cell two above it,
     * just over the upper cell, is air.
     */
    @Override
    public boolean method_9651(class_4538 level, class_2338 pos, class_2680 state) {
        return state.method_11654(HALF) == class_2756.field_12607 &&
                method_9558(state,level,pos) && level.method_22347(pos.method_10086(2));
    }

    @Override
    public boolean method_9542(class_2680 state) {
        return hasDynUpdates(state);
    }

    /**
     * The config is fetched from WorldRegistries.FLORA on every tick, and the result is written
     * back with flag 3 whether or not it changed.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2680 newState = FloraGrowth.attemptGrow(
                WorldRegistries.FLORA.get(config),
                state,world,pos,random);
        world.method_8652(pos,newState,3);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(stage,age,HALF);
    }

    @Override
    public boolean hasDynUpdates(class_2680 state) {
        return state.method_11654(HALF) == class_2756.field_12607;
    }

    @Override
    protected class_2680 method_9559(class_2680 selfState, class_4538 level, class_10225 ticks, class_2338 self, class_2350 direction, class_2338 facePos, class_2680 faceState, class_5819 random) {
        class_2756 half = selfState.method_11654(HALF);
        // An upper cell re-checks after a change below: it must rest on this block's lower cell.
        // If it does, it takes that cell's stage and age and returns without calling super.
        if (half == class_2756.field_12609 && direction == class_2350.field_11033) {
            if (!faceState.method_27852(this) || faceState.method_11654(HALF) != class_2756.field_12607)
                return class_2246.field_10124.method_9564();

            return selfState
                    .method_11657(stage, faceState.method_11654(stage))
                    .method_11657(age, faceState.method_11654(age));
        }

        // A lower cell whose upper partner has vanished or changed half turns to air.
        if (half == class_2756.field_12607 && direction == class_2350.field_11036 &&
                (!faceState.method_27852(this) || faceState.method_11654(HALF) != class_2756.field_12609))
            return class_2246.field_10124.method_9564();

        // A lower cell also turns to air when a change below leaves it unable to stand.
        if (half == class_2756.field_12607 && direction == class_2350.field_11033 &&
                !selfState.method_26184(level, self))
            return class_2246.field_10124.method_9564();

        return super.method_9559(selfState, level, ticks, self, direction, facePos, faceState, random);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        // Needs y below method_31600() and a replaceable cell above. Unlike the three-cell
        // version, it leaves the HALF of super's state as it is, and a null result refuses the
        // placement.
        return pos.method_10264() < world.method_31600() && world.method_8320(pos.method_10084()).method_26166(ctx) ?
                super.method_9605(ctx) : null;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 entity, class_1799 stack) {
        // Only the upper cell is written here, with flag 3, because the lower cell is already in
        // place.
        class_2338 posUpper = pos.method_10084();
        world.method_8652(posUpper, copyWaterloggedFrom(world, posUpper,
                state.method_11657(HALF, class_2756.field_12609)), 3);
    }

    @Override
    public void place(class_1936 world, class_2680 state, class_2338 pos, @class_2248.class_12132 int flags) {
        // Both cells are written with the caller's flags, with no check that the upper cell is
        // free.
        class_2338 posUpper = pos.method_10084();
        world.method_8652(pos, copyWaterloggedFrom(world,pos,state.method_11657(HALF,class_2756.field_12607)), flags);
        world.method_8652(posUpper, copyWaterloggedFrom(world,posUpper,state.method_11657(HALF,class_2756.field_12609)), flags);
    }

    /**
     * States without the waterlogged property come back unchanged. Otherwise the flag is set from
     * world.method_22351 at pos, so the cells of one plant can differ, for example a base in water
     * under a top in air.
     */
    public static class_2680 copyWaterloggedFrom(class_4538 world, class_2338 pos, class_2680 state) {
        return state.method_28498(class_2741.field_12508) ?
                state.method_11657(class_2741.field_12508, world.method_22351(pos)) : state;
    }
}
