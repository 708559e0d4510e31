/*
 * Root block of a tree that owns a TreeEntity and drives it through scheduled ticks. When the
 * block is added, it builds a TreeGraph from its key and hands it to the entity's spawn. Each tick
 * in method_9588 then calls update and reschedules itself based on the entity's cycle and felled
 * state. Random ticks in method_9514 restart the chain when no tick is pending. Breaking or moving
 * the block fells the whole tree through the entity.
 */
package torveno.api.block.tree.blocks;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zennolor.World;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.registeries.WorldRegistries;

import net.minecraft.class_10225;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import torveno.api.block.Dice;
import torveno.api.block.tree.BlockTreeState;
import torveno.api.block.tree.entity.ITreeEntity;
import torveno.api.block.tree.entity.TreeEntity;

public class TreeSource extends class_2237 implements BlockTreeState {
    /**
     * Names the tree config in WorldRegistries.TREES and is passed to TreeGraph.create; the codec
     * below also reuses it, since only settings are encoded.
     */
    protected final String key;
    public TreeSource(class_4970.class_2251 settings, String key) {
        super(settings);
        this.key = key;
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
        // A missing key is only logged; the spawn below still runs with that key.
        if(!WorldRegistries.TREES.contains(key)) {
            World.LOGGER.info("Cant find tree config? " + key);
        }

        if (world.method_8321(pos) instanceof ITreeEntity entity) {
            // The graph is built from the key, a value drawn from the world's random source, and
            // 1.0f, then attached to the entity already at pos.
            entity.spawn(TreeGraph.create(key, world.field_9229.method_43054(), 1.0f), pos, world);
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {

        // Felling runs to completion inside fell before the sound plays and before super's break
        // handling runs.
        if (world.method_8321(pos) instanceof ITreeEntity entity) {
            entity.fell(world, pos, this);
            world.method_8396(null, pos, class_3417.field_14607, class_3419.field_15256, 15.0f, 5.0f);
        }

        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // Only a move triggers anything: the tree is felled, then method_8544 is called on pos;
        // otherwise nothing happens.
        if (moved) {

            if (world.method_8321(pos) instanceof ITreeEntity entity) {
                entity.fell(world, pos, this);
                world.method_8396(null, pos, class_3417.field_14607, class_3419.field_15256, 15.0f, 5.0f);
            }

            world.method_8544(pos);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        return super.method_9559(state, world, tickView, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // Always true, so method_9514 below keeps getting called and can restart a stopped tick
        // chain.
        return true;
    }

    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Only when Dice.d4 rolls 1 and no tick for this block is already pending at pos is a new
        // one scheduled 10 ticks out, so a running chain is not doubled.
        if (Dice.d4(world.field_9229) == 1) {
            if (!world.method_14196().method_8674(pos, this)) {
                world.method_64310(pos, this, 10);
            }
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        super.method_9588(state, world, pos, random);
        // A null graph ends the chain here with no reschedule; only a later random tick or a
        // respawn starts it again.
        if (world.method_8321(pos) instanceof ITreeEntity tree) {
            if (tree.graph() == null)
                return;

            tree.update(world, pos, random);
            // Felled trees reschedule every 3 ticks, and the sound (volume 2 to 8) plays on
            // removal passes at cycle 0. Once felling finishes, graph is null, so isFelled is true
            // and one more tick is scheduled; that tick then returns at the null check.
            if (tree.isFelled()) {
                world.method_64310(pos, this, 3);
                if (tree.graph() != null && tree.cycle() == 0) {
                    world.method_8396(null, pos, class_3417.field_14607, class_3419.field_15245, random.method_39332(2, 8), 1.0f);
                }
            } else {
                // Cycles 0 to 4 reschedule after 20 ticks. When cycle 4 finishes it sets 5, which
                // is not below 5, so the chain pauses until a random tick runs cycle 5 and wraps
                // back to 0. The -99 reported for a missing graph also stops the chain.
                if (tree.cycle() >= 0 && tree.cycle() < 5)
                    world.method_64310(pos, this, 20);
            }
        }
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(method_54096()).apply(instance, ctx -> {return new TreeSource(ctx, key); }));
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The entity starts with no graph until spawn or a saved read supplies one.
        return new TreeEntity(pos, state);
    }

    @Override
    public byte getTreeState(class_2680 state) {
        // The same state value, 9, is reported for every block state.
        return 9;
    }
}
