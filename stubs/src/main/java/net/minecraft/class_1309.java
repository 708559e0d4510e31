// Stand-in for Minecraft's LivingEntity (net.minecraft.class_1309), only the members this project calls.
package net.minecraft;

/** An entity with health. */
public class class_1309 extends class_1297 {
    private final java.util.EnumMap<class_1268, class_1799> handStacks = new java.util.EnumMap<>(class_1268.class);

    public class_1309(class_1937 world) {
        super(world);
    }

    /** getStackInHand(hand): the stack held in a hand, the empty stack when none */
    public class_1799 method_5998(class_1268 hand) {
        return handStacks.getOrDefault(hand, class_1799.field_8037);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_5998(class_1268.MAIN_HAND);
    }

    /** setStackInHand(hand, stack) */
    public void method_6122(class_1268 hand, class_1799 stack) {
        handStacks.put(hand, stack);
    }

    /** getFallSounds */
    public class_6823 method_39760() {
        return new class_6823(new class_3414(class_2960.method_60656("entity.generic.small_fall")), new class_3414(class_2960.method_60656("entity.generic.big_fall")));
    }

    /** Stand-in for LivingEntity.FallSounds (class_1309.class_6823). */
    public record class_6823(class_3414 comp_301, class_3414 comp_302) {
    }
}
