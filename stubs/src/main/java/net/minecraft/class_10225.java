// Stand-in for Minecraft's ScheduledTickView (net.minecraft.class_10225), only the members this project calls.
package net.minecraft;

/** Where block ticks are scheduled. */
public interface class_10225 {
    /** scheduleBlockTick(pos, block, delay in ticks) */
    void method_64310(class_2338 pos, class_2248 block, int delay);

    /** getBlockTickScheduler */
    QueryableTickScheduler method_8397();

    /** The scheduled block ticks, for queries. */
    interface QueryableTickScheduler {
        /** isQueued(pos, block) */
        boolean method_8674(class_2338 pos, class_2248 block);
    }
}
