// Stand-in for Minecraft's ItemUsageContext (net.minecraft.class_1838), only the members this project calls.
package net.minecraft;

/** An item used on a block: who, with what, where. */
public class class_1838 {
    protected final class_1937 world;
    protected final class_1657 player;
    protected final class_1268 hand;
    protected final class_1799 stack;
    protected final class_3965 hit;

    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    /** getWorld */
    public class_1937 method_8045() {
        return world;
    }

    /** getStack */
    public class_1799 method_8041() {
        return stack;
    }

    /** getBlockPos: the block that was hit */
    public class_2338 method_8037() {
        return hit.blockPos();
    }

    public class_1657 getPlayer() {
        return player;
    }

    public class_2350 getSide() {
        return hit.side();
    }
}
