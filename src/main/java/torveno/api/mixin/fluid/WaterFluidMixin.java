/*
 * Adds river particles to water's random display tick. This injection is not cancellable, so the
 * vanilla effects still run. Only blocks with a FlowingBlock vector, whose method_10084 position
 * passes method_22347, emit particles. The velocity from RiverConstants picks both the particle
 * type and its motion.
 */
package torveno.api.mixin.fluid;

import com.zennolor.api.rivers.RiverConstants;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3610;
import net.minecraft.class_3621;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import torveno.api.block.Dice;
import torveno.api.block.fluids.FlowingBlock;

@Mixin(class_3621.class)
public abstract class WaterFluidMixin {

    @Inject(method = "method_15776(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_3610;Lnet/minecraft/class_5819;)V", at = @At("HEAD"))
    public void randomDisplayTick(class_1937 world, class_2338 pos, class_3610 state, class_5819 random, CallbackInfo ci) {
        // Runs only when Dice.d8 returns 8, which limits how often particles appear.
        if (Dice.d8(random) == 8){
            class_2680 blockState = world.method_8320(pos);
            if (!blockState.method_28498(FlowingBlock.vector) || !world.method_22347(pos.method_10084()))
                return;
            int vec = blockState.method_11654(FlowingBlock.vector);
            double v = RiverConstants.velocity[blockState.method_11654(FlowingBlock.velocity)];
            // Velocities above 0.618 give field_46911, those in (0.385, 0.618] give field_23956,
            // and lower ones give none.
            if (v > 0.618f) {
                // Motion follows the flow direction scaled by v and rises at 0.0625 + 0.125·v, so
                // v = 0.8 rises at 0.1625. The spawn point is the block's coordinates plus a
                // random amount on each axis.
                world.method_8406(class_2398.field_46911,pos.method_10263() + random.method_43058(), pos.method_10264() + random.method_43058(), pos.method_10260() + random.method_43058(),RiverConstants.vec2d[vec].x * v, 0.0625 + 0.125 * v, RiverConstants.vec2d[vec].y * v);
            } else if (v > 0.385f) {
                world.method_8406(class_2398.field_23956,pos.method_10263() + random.method_43058(), pos.method_10264() + random.method_43058(), pos.method_10260() + random.method_43058(),RiverConstants.vec2d[vec].x * v, 0.0625 + 0.125 * v, RiverConstants.vec2d[vec].y * v);
            }
        }
    }
}
