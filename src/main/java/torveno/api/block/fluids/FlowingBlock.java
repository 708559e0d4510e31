/*
 * Gives blocks a shared flow direction and speed, stored as two integer state properties that
 * index the river constant tables. The default collision handler turns them into a small push on
 * an entity.
 */
package torveno.api.block.fluids;

import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.core.vector.Vec2d;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2758;

public interface FlowingBlock {
    /**
     * 32 values, 0 to 31, each an index into RiverConstants.vec2d.
     */
    class_2758 vector = class_2758
            .method_11867("vector", 0, 31);
    /**
     * 8 values, 0 to 7, each indexing RiverConstants.velocity.
     */
    class_2758 velocity = class_2758.method_11867("velocity", 0,
            7);

    default Vec2d getVector(class_2680 state) {
        return RiverConstants.vec2d[state.method_11654(vector)];
    }

    default double getVelocity(class_2680 state) {
        return RiverConstants.velocity[state.method_11654(velocity)];
    }

    default void onCollision(class_1297 entity, class_2680 state) {
        double vel = getVelocity(state);
        Vec2d vec = getVector(state);
        
        // The horizontal push is 0.12 times speed along the vector, with its y mapped to world z,
        // plus a fixed 0.005 rise. Speed 1.0 and vector (1, 0) move the entity 0.12 along x.
        entity.method_5784(class_1313.field_6308,
                new class_243(
                        0.12 * vel * vec.x,
                        0.005,
                        0.12 * vel * vec.y));
    }
}
