/*
 * Models a three-cell plant whose cells are told apart by HALF as LOWER, MIDDLE and UPPER. Player
 * placement yields a LOWER state, and method_9567 then fills the two cells above it; place writes
 * all three cells at once. Only the LOWER cell takes random ticks and runs FloraGrowth. Each
 * change of stage or age travels upward through method_9559, since MIDDLE and UPPER copy those
 * values from the cell below them. A cell whose vertical neighbours no longer form the expected
 * stack turns into air.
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
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jspecify.annotations.Nullable;

import torveno.api.block.properties.WRGProperties;
import torveno.api.block.properties.shapes.TripleBlockHalf;

public class SoaringFlora extends Flora {
    protected static final class_2754<TripleBlockHalf> HALF =
            WRGProperties.TRIPLE_BLOCK_HALF;

    public SoaringFlora(RegistryContainer<FloraConfig> container, class_4970.class_2251 properties) {
        super(container, properties);
    }

    /**
     * Fertilizing is offered only on the LOWER cell, while it can still stay in place and the cell
     * three above it, just over UPPER, is air.
     */
    @Override
    public boolean method_9651(class_4538 level, class_2338 pos, class_2680 state) {
        return state.method_11654(HALF) == TripleBlockHalf.LOWER &&
                method_9558(state,level,pos) && level.method_22347(pos.method_10086(3));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // stage and age must be registered alongside HALF, because method_9559 copies both from
        // the cell below into MIDDLE and UPPER.
        builder.method_11667(stage, age, HALF);
    }

    /**
     * Only LOWER reports dynamic updates and, through method_9542, random ticks, so growth runs
     * once per plant rather than once per cell.
     */
    @Override
    public boolean hasDynUpdates(class_2680 state) {
        return state.method_11654(HALF) == TripleBlockHalf.LOWER;
    }

    @Override
    public boolean method_9542(class_2680 state) {
        return hasDynUpdates(state);
    }

    /**
     * The config is looked up from WorldRegistries.FLORA on every tick. The result is written back
     * with flag 3 even when attemptGrow returns the same state.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2680 newState = FloraGrowth.attemptGrow(
                WorldRegistries.FLORA.get(config),
                state,world,pos,random);
        world.method_8652(pos,newState,3);
    }

    @Override
    protected class_2680 method_9559(class_2680 selfState, class_4538 level, class_10225 ticks, class_2338 self, class_2350 direction, class_2338 facePos, class_2680 faceState, class_5819 random) {
        // Only vertical neighbour changes get the stack checks; horizontal changes go straight to
        // super.
        if(direction.method_10166().method_10178()){
            TripleBlockHalf half = selfState.method_11654(HALF);
            if(direction == class_2350.field_11033){
                // For MIDDLE or UPPER, the cell below must be this block, one half lower. If it
                // is, the method returns at once with that cell's stage and age and skips super.
                if(half != TripleBlockHalf.LOWER){
                    if (!faceState.method_27852(this)) return class_2246.field_10124.method_9564();

                    TripleBlockHalf faceHalf = faceState.method_11654(HALF);
                    if((half == TripleBlockHalf.MIDDLE && faceHalf != TripleBlockHalf.LOWER) ||
                            (half == TripleBlockHalf.UPPER && faceHalf != TripleBlockHalf.MIDDLE))
                        return class_2246.field_10124.method_9564();

                    return selfState
                            .method_11657(stage,faceState.method_11654(stage))
                            .method_11657(age,faceState.method_11654(age));

                } else if(!selfState.method_26184(level,self)){
                    return class_2246.field_10124.method_9564();
                }
            }

            // Going up, LOWER expects MIDDLE above it and MIDDLE expects UPPER; UPPER has nothing
            // above to check.
            if(direction == class_2350.field_11036 && (half == TripleBlockHalf.LOWER || half == TripleBlockHalf.MIDDLE)){
                if (!faceState.method_27852(this)) return class_2246.field_10124.method_9564();

                TripleBlockHalf faceHalf = faceState.method_11654(HALF);
                if(half == TripleBlockHalf.LOWER && faceHalf != TripleBlockHalf.MIDDLE ||
                        half == TripleBlockHalf.MIDDLE && faceHalf != TripleBlockHalf.UPPER)
                    return class_2246.field_10124.method_9564();
            }
        }

        // Horizontal changes, a passing DOWN check on LOWER and passing UP checks all end here.
        return super.method_9559(selfState,level,ticks,self,direction,facePos,faceState,random);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 ctx) {
        // The strict comparison lets the base sit no higher than method_31600() - 2. The state
        // from super is forced to LOWER, and a null result refuses the placement.
        class_2338 pos = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        // Both blocks above must be inside the world and replaceable
        return pos.method_10264() < world.method_31600() - 1 && world.method_8320(pos.method_10084()).method_26166(ctx)
                && world.method_8320(pos.method_10086(2)).method_26166(ctx) ?
                super.method_9605(ctx).method_11657(HALF,TripleBlockHalf.LOWER) : null;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 entity, class_1799 stack) {
        // The LOWER cell is already set, so only MIDDLE and UPPER are written here, with flag 3.
        // Each takes its waterlogging from its own position and keeps the other properties of
        // state.
        class_2338 posUpper = pos.method_10084();
        class_2338 posTop = pos.method_10086(2);
        world.method_8652(posUpper, copyWaterloggedFrom(world,posUpper,state.method_11657(HALF,TripleBlockHalf.MIDDLE)), 3);
        world.method_8652(posTop, copyWaterloggedFrom(world,posTop,state.method_11657(HALF,TripleBlockHalf.UPPER)), 3);
    }

    @Override
    public void place(class_1936 world, class_2680 state, class_2338 pos, @class_2248.class_12132 int flags) {
        // Writes all three cells with the caller's flags and does not check that the two cells
        // above are free, so the caller must make sure there is room.
        class_2338 posUpper = pos.method_10084();
        class_2338 posTip = pos.method_10086(2);
        world.method_8652(pos, copyWaterloggedFrom(world,pos,state.method_11657(HALF,TripleBlockHalf.LOWER)), flags);
        world.method_8652(posUpper, copyWaterloggedFrom(world,posUpper,state.method_11657(HALF,TripleBlockHalf.MIDDLE)), flags);
        world.method_8652(posTip, copyWaterloggedFrom(world,posTip,state.method_11657(HALF,TripleBlockHalf.UPPER)), flags);
    }
}
