package torveno.api.block;

import net.minecraft.class_5819;

/**
 * Die rolls for block ticks. Each roll gives 1 up to the number of sides, both included, each
 * equally likely.
 */
public class Dice {

    public static int d4(class_5819 random) {
        return roll(random, 4);
    }

    public static int d8(class_5819 random) {
        return roll(random, 8);
    }

    public static int d20(class_5819 random) {
        return roll(random, 20);
    }

    private static int roll(class_5819 random, int sides) {
        return random.method_43048(sides) + 1;
    }
}
