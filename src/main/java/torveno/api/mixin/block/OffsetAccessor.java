package torveno.api.mixin.block;

import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin on block settings, so a cast of any settings object to this type works once the
 * mixin is applied.
 */
@Mixin(class_4970.class_2251.class)
public interface OffsetAccessor {
    /**
     * Gives every state of the block this model offset, replacing any offset set before. The
     * offsetter is called with the state and its position, so it should depend on nothing else to
     * stay stable between reloads.
     */
    @Accessor("offsetter")
    void offsetter(class_4970.Offsetter offsetter);
}
