// Stand-in for Minecraft's BlockHitResult (net.minecraft.class_3965), only the members this project calls.
package net.minecraft;

/** Where a player's aim hit a block: the position, the face and the exact point. */
public record class_3965(class_243 pos, class_2350 side, class_2338 blockPos) {
}
