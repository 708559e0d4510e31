// Stand-in for Minecraft's Block (net.minecraft.class_2248), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A block type: its properties, states and default state. */
public class class_2248 extends class_4970 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        this.method_9515(builder);
        this.stateManager = builder.build(class_2680::new);
        this.defaultState = stateManager.getDefaultState();
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** getStateManager */
    public class_2689<class_2248, class_2680> getStateManager() {
        return stateManager;
    }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** setDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** getPlacementState */
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    /** onPlaced */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    }

    /** onBreak */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return state;
    }

    /**
     * dropStacks(state, world, pos): on a server world, drops what the block's loot table
     * (blocks/name in its namespace) gives for the state at the position.
     */
    public static void dropStacks(class_2680 state, class_1936 world, class_2338 pos) {
        // Minecraft's dropStacks also puts an empty tool into the loot context and calls
        // onStacksDropped afterwards, and it takes the table from the block's loot table key,
        // which settings can change; here the context has only the origin and state, and the table
        // is always blocks/path.
        if (!(world instanceof class_3218 server)) return;
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        class_47 context = new class_47(server).with(class_181.field_24424, new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5)).with(class_181.BLOCK_STATE, state);
        for (class_1799 stack : class_52.generateLoot(id.method_45136("blocks/" + id.method_12832()), context)) server.dropStack(pos, stack);
    }

    /** onLandedUpon */
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, double fallDistance) {
    }

    /** randomDisplayTick */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    /** isFaceFullSquare: whether the shape covers the whole face on that side */
    public static boolean method_9501(class_265 shape, class_2350 side) {
        // Here a single box must cover the whole face, so a face covered only by several boxes
        // together gives false; Minecraft tests the shape's face as a whole.
        for (class_265.Box b : shape.boxes()) {
            boolean reaches = switch (side) {
                case field_11033 -> b.minY() <= 0;
                case field_11036 -> b.maxY() >= 1;
                case NORTH -> b.minZ() <= 0;
                case SOUTH -> b.maxZ() >= 1;
                case WEST -> b.minX() <= 0;
                case EAST -> b.maxX() >= 1;
            };
            boolean covers = switch (side.method_10166()) {
                case X -> b.minY() <= 0 && b.maxY() >= 1 && b.minZ() <= 0 && b.maxZ() >= 1;
                case Y -> b.minX() <= 0 && b.maxX() >= 1 && b.minZ() <= 0 && b.maxZ() >= 1;
                case Z -> b.minX() <= 0 && b.maxX() >= 1 && b.minY() <= 0 && b.maxY() >= 1;
            };
            if (reaches && covers) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }

    /** Marks an int parameter as block-update flags (class_2248.class_12132). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface class_12132 {
    }
}
