/*
 * Owns a BushEntity and drives it through scheduled ticks. Placing the block creates a fresh
 * BushCluster for its key and calls spawn. Each tick calls update and schedules the next tick
 * while the cycle is 0 to 3. Using the block or method_9514 restarts the chain when no tick is
 * pending, and breaking the block lets the entity fell the bush first.
 */
package torveno.api.block.flora.bush;

import com.mojang.serialization.MapCodec;
import com.zennolor.features.botanic.bush.BushCluster;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public class BushSource extends class_2237 {

    private final String key;

    public BushSource(String key, class_4970.class_2251 settings) {
        super(settings);
        this.key = key;
    }

    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        // A tick is scheduled only when none is already pending for this block at pos, so repeated
        // use does not stack ticks.
        if (!world.method_8397().method_8674(pos, this)) {
            world.method_64310(pos, this, 20);
        }
        return class_1269.field_5811;
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (world.method_8321(pos) instanceof BushEntity entity) entity.fell(world);
        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        return true;
    }

    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!world.method_14196().method_8674(pos, this)) {
            world.method_64310(pos, this, 20);
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        super.method_9588(state, world, pos, random);
        if (world.method_8321(pos) instanceof BushEntity bush) {
            bush.update(world, pos);
            // The cycle is checked after update has advanced it. 3 becomes 4 and stops the chain,
            // so the draw step waits for the next use or method_9514 call. -1 becomes 0 after
            // spawning and keeps the chain going.
            if (bush.cycle() >= 0 && bush.cycle() < 4)
                world.method_64310(pos, this, 20);
        }
    }

    @Override
    protected void method_9615(class_2680 blockState, class_1937 level, class_2338 blockPos, class_2680 oldState, boolean notify) {
        super.method_9615(blockState, level, blockPos, oldState, notify);
        if (level.method_8321(blockPos) instanceof BushEntity bush) {
            // Each placement gets a new cluster seeded with a random int from the level's random
            // source.
            bush.spawn(new BushCluster(key, level.field_9229.method_43054()), blockPos, level, this);
        }
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        // The codec rebuilds the block with the same key.
        return method_54094((ctx) -> new BushSource(key, ctx));
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BushEntity(pos, state);
    }
}
