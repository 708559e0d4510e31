// Stand-in for Minecraft's BoneMealItem (net.minecraft.class_1752): the item a player of the host uses on
// the mod's fertilizable flora (class_2256); registered as minecraft:bone_meal.
package net.minecraft;

/** Bone meal: makes a fertilizable block grow, and is used up. */
public class class_1752 extends class_1792 {
    public class_1752(class_1792.class_1793 settings) {
        super(settings);
    }

    /** useOnBlock: a block that takes bone meal grows when it can grow now; one bone meal is used either way */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof class_2256 block) || !block.method_9651(world, pos, state)) return class_1269.field_5811;
        if (world instanceof class_3218 server && block.method_9650(world, world.field_9229, pos, state)) block.method_9652(server, world.field_9229, pos, state);
        context.method_8041().decrement(1);
        return class_1269.field_5812;
    }
}
