// Stand-in for Minecraft's AbstractBlock (net.minecraft.class_4970), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The behaviour a block type has, with the defaults a plain solid block has. The world calls the
 * protected hooks through the state ({@link class_4971}).
 */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_2251 getSettings() {
        return settings;
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_4970> method_53969();

    /** createCodec(factory): a codec that builds the block from its settings */
    protected static <B extends class_4970> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(method_54096()).apply(instance, factory));
    }

    /** createSettingsCodec: the "properties" field of a block codec */
    protected static <B extends class_4970> RecordCodecBuilder<B, class_2251> method_54096() {
        return class_2251.CODEC.fieldOf("properties").forGetter(class_4970::getSettings);
    }

    /** randomTick */
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /** scheduledTick */
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /** hasRandomTicks */
    protected boolean method_9542(class_2680 state) {
        return settings.randomTicks;
    }

    /** canPlaceAt */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    /** getStateForNeighborUpdate */
    protected class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        return state;
    }

    /** onBlockAdded */
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    /** onStateReplaced */
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    /** onEntityCollision */
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity, class_10774 handler, boolean bl) {
    }

    /** onUseWithItem */
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** getOutlineShape */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** getCollisionShape */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    /** getSidesShape */
    protected class_265 method_25959(class_2680 state, class_1922 world, class_2338 pos) {
        return method_9549(state, world, pos, class_3726.absent());
    }

    /** getCullingShape */
    protected class_265 method_9571(class_2680 state) {
        return settings.opaque ? class_259.method_1077() : class_259.method_1073();
    }

    /** getAmbientOcclusionLightLevel */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        // Minecraft gives 0.2 when the state is a full cube at this position and 1.0 otherwise.
        // This stub decides by the opaque setting alone, so a full-cube block built with nonOpaque
        // gets 1.0 here.
        return settings.opaque ? 0.2F : 1.0F;
    }

    /** isTransparent */
    protected boolean method_9579(class_2680 state) {
        // Minecraft counts a state as transparent when its outline shape is not a full cube and it
        // holds no fluid. This stub only negates the opaque setting.
        return !settings.opaque;
    }

    /** getOpacity */
    protected int method_9505(class_2680 state) {
        // Minecraft gives 15 for an opaque full cube, 0 for a transparent state and 1 for anything
        // else. This stub has only 15 and 0, chosen by the opaque setting.
        return settings.opaque ? 15 : 0;
    }

    /** canReplace */
    protected boolean method_9616(class_2680 state, class_1750 context) {
        // Minecraft also refuses the replacement when the stack being placed is this block's own
        // item. This stub returns the replaceable setting whatever the context holds.
        return settings.replaceable;
    }

    /** getTranslationKey */
    public String method_63499() {
        class_2960 id = class_7923.field_41175.method_10221((class_2248) this);
        // Minecraft turns each '/' in the path into '.', so the path "a/b" under namespace "ns"
        // gives "block.ns.a.b". This stub keeps the path as it is and gives "block.ns.a/b".
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.method_12832();
    }

    /** Stand-in for AbstractBlock.Offsetter: the model offset of a state at a position. */
    @FunctionalInterface
    public interface Offsetter {
        class_243 evaluate(class_2680 state, class_2338 pos);
    }

    /** Stand-in for AbstractBlock.Settings (class_4970.class_2251). */
    public static class class_2251 {
        public static final Codec<class_2251> CODEC = Codec.unit(class_2251::create);

        boolean collidable = true;
        boolean opaque = true;
        boolean randomTicks;
        boolean replaceable;
        boolean dynamicBounds;
        float hardness;
        float resistance;
        /** offsetter: the model offset of the states of the block, set through the mod's OffsetAccessor mixin */
        Offsetter offsetter;

        /** create */
        public static class_2251 create() {
            return new class_2251();
        }

        /** copy(block): the settings of another block */
        public static class_2251 copy(class_4970 block) {
            class_2251 s = new class_2251();
            class_2251 o = block.settings;
            s.collidable = o.collidable;
            s.opaque = o.opaque;
            s.randomTicks = o.randomTicks;
            s.replaceable = o.replaceable;
            s.dynamicBounds = o.dynamicBounds;
            s.hardness = o.hardness;
            s.resistance = o.resistance;
            s.offsetter = o.offsetter;
            return s;
        }

        public class_2251 noCollision() {
            collidable = false;
            opaque = false;
            return this;
        }

        public class_2251 nonOpaque() {
            opaque = false;
            return this;
        }

        public class_2251 ticksRandomly() {
            randomTicks = true;
            return this;
        }

        public class_2251 replaceable() {
            replaceable = true;
            return this;
        }

        public class_2251 strength(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 strength(float strength) {
            return strength(strength, strength);
        }

        public class_2251 breakInstantly() {
            return strength(0.0F);
        }

        /** dynamicBounds: the shape depends on the state, so it is not cached */
        public class_2251 method_9624() {
            dynamicBounds = true;
            return this;
        }

        public boolean isReplaceable() {
            return replaceable;
        }
    }

    /**
     * Stand-in for AbstractBlock.AbstractBlockState (class_4970.class_4971): a block with one
     * value for each of its properties.
     */
    public abstract static class class_4971 {
        protected final class_2248 owner;
        private final Map<class_2769<?>, Comparable<?>> values;

        protected class_4971(class_2248 owner, Map<class_2769<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
        }

        protected abstract class_2680 asBlockState();

        /** getBlock */
        public class_2248 method_26204() {
            return owner;
        }

        /** isOf */
        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        /** isIn(tag) */
        public boolean method_26164(class_6862<class_2248> tag) {
            return tag.contains(owner);
        }

        /** isAir */
        public boolean method_26215() {
            return owner instanceof class_2189;
        }

        /** getEntries: the property values */
        public Map<class_2769<?>, Comparable<?>> getEntries() {
            return values;
        }

        /** contains(property) */
        public boolean method_28498(class_2769<?> property) {
            return values.containsKey(property);
        }

        /** get(property) */
        public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
            Comparable<?> v = values.get(property);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return property.getType().cast(v);
        }

        /** with(property, value): the state that differs only in this value */
        public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
            Comparable<?> current = values.get(property);
            if (current == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            if (current.equals(value)) return asBlockState();
            if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
            Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
            copy.put(property, value);
            return owner.getStateManager().state(copy);
        }

        /** withIfExists(property, value) */
        public <T extends Comparable<T>, V extends T> class_2680 method_47968(class_2769<T> property, V value) {
            return method_28498(property) ? method_11657(property, value) : asBlockState();
        }

        /** getFluidState: water for a water block or a waterlogged state, otherwise empty */
        public class_3610 method_26227() {
            if (owner instanceof class_2404 fluidBlock) return fluidBlock.getFluidState(asBlockState());
            // In Minecraft the base block's fluid state is empty, and only blocks that override
            // getFluidState read their waterlogged property. This stub reads that property for
            // every block, so any state with waterlogged=true reports still water.
            if (values.get(class_2741.field_12508) == Boolean.TRUE) return class_3610.WATER_STILL;
            return class_3610.EMPTY;
        }

        /** canPlaceAt */
        public boolean method_26184(class_4538 world, class_2338 pos) {
            return owner.method_9558(asBlockState(), world, pos);
        }

        /** getCollisionShape */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return owner.method_9549(asBlockState(), world, pos, class_3726.absent());
        }

        /** getOutlineShape */
        public class_265 getOutlineShape(class_1922 world, class_2338 pos) {
            return owner.method_9530(asBlockState(), world, pos, class_3726.absent());
        }

        /** hasBlockEntity */
        public boolean method_31709() {
            return owner instanceof class_2237;
        }

        /** isReplaceable */
        public boolean method_45474() {
            return owner.settings.replaceable;
        }

        /** canReplace */
        public boolean method_26166(class_1750 context) {
            return owner.method_9616(asBlockState(), context);
        }

        /** hasRandomTicks */
        public boolean hasRandomTicks() {
            return owner.method_9542(asBlockState());
        }

        /** randomTick */
        public void randomTick(class_3218 world, class_2338 pos, class_5819 random) {
            owner.method_9514(asBlockState(), world, pos, random);
        }

        /** scheduledTick */
        public void scheduledTick(class_3218 world, class_2338 pos, class_5819 random) {
            owner.method_9588(asBlockState(), world, pos, random);
        }

        /** getStateForNeighborUpdate */
        public class_2680 getStateForNeighborUpdate(class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
            return owner.method_9559(asBlockState(), world, tickView, pos, direction, neighborPos, neighborState, random);
        }

        /** onBlockAdded */
        public void onBlockAdded(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
            owner.method_9615(asBlockState(), world, pos, oldState, notify);
        }

        /** onUseWithItem */
        public class_1269 useWithItem(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return owner.method_55765(stack, asBlockState(), world, hit.blockPos(), player, hand, hit);
        }

        /** onEntityCollision */
        public void onEntityCollision(class_1937 world, class_2338 pos, class_1297 entity, class_10774 handler) {
            owner.method_9548(asBlockState(), world, pos, entity, handler, true);
        }

        /** onStateReplaced */
        public void onStateReplaced(class_3218 world, class_2338 pos, boolean moved) {
            owner.method_66388(asBlockState(), world, pos, moved);
        }

        @Override
        public String toString() {
            // Minecraft prints the block as Block{id} ahead of the bracketed values. This stub
            // prints the bare id, giving for example minecraft:stone rather than
            // Block{minecraft:stone}.
            StringBuilder sb = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(owner)));
            if (!values.isEmpty()) {
                sb.append('[');
                boolean first = true;
                for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    sb.append(e.getKey().method_11899()).append('=').append(nameOf(e.getKey(), e.getValue()));
                }
                sb.append(']');
            }
            return sb.toString();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static String nameOf(class_2769 property, Comparable value) {
            return property.name(value);
        }
    }
}
