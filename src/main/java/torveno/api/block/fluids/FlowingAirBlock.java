/*
 * Keeps an air block that carries a flow direction and speed, pushes entities that pass through
 * it, and now and then shows particles drifting with the flow. The constructor and property setup
 * register FlowingBlock's two properties. The display tick reads those properties to aim the
 * particles, and the collision hook passes the entity to FlowingBlock's shared push.
 */
package torveno.api.block.fluids;

import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.core.vector.Vec2d;

import net.minecraft.class_10774;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2189;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import torveno.api.block.Dice;

public class FlowingAirBlock extends class_2189 implements FlowingBlock {

    public FlowingAirBlock(class_4970.class_2251 settings) {
        super(settings);
        // Both properties start at index 0, and speed index 0 is below the particle threshold.
        this.method_9590(((this.method_9564()
                .method_11657(FlowingBlock.vector, 0))
                .method_11657(velocity, 0)));
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos,
            class_5819 random) {

        // Runs only when the d20 roll equals 20, so particles appear on that fraction of display
        // ticks.
        if (Dice.d20(random) == 20) {
            class_2680 stateHere = world.method_8320(pos);
            if (stateHere.method_28498(vector)) {
                int velocityIdx = stateHere.method_11654(velocity);
                // Only speed indices 3 to 7 show particles, and only when the block directly above
                // is air.
                if (velocityIdx > 2 && world.method_22347(pos.method_10084())) {
                    Vec2d pushVector = RiverConstants.vec2d[stateHere.method_11654(vector)];
                    double velocityVal = RiverConstants.velocity[velocityIdx];
                    // The particle spawns at a random x and z inside the block at its base height.
                    // Its motion is the direction times the table speed, plus a rise of 0.0625
                    // times speed, so speed 2.0 gives a rise of 0.125.
                    world.method_8406(
                            class_2398.field_23956,
                            pos.method_10263() + random.method_43058(),
                            pos.method_10264(),
                            pos.method_10260() + random.method_43058(),
                            (pushVector.x) * velocityVal,
                            (0.0625) * velocityVal,
                            (pushVector.y) * velocityVal);
                }
            }
        }
    }

    @Override
    protected void method_9515(
            class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // Both properties are added so the reads here and in FlowingBlock find them on the state.
        builder.method_11667(vector, velocity);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos,
            class_1297 entity, class_10774 handler,
            boolean bl) {
        super.method_9548(state, world, pos, entity, handler, bl);
        // After the parent's handling, the entity gets the flow push for this state.
        onCollision(entity, state);
    }
}
