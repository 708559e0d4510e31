// Stand-in for Minecraft's ChunkTicketType (net.minecraft.class_3230), only the members this project calls.
package net.minecraft;

/** A reason to keep chunks loaded, with how long a ticket lasts (0: until removed). */
public record class_3230(long expiryTicks, int flags) {
    /** the ticket that keeps a chunk loaded and simulated */
    public static final class_3230 field_55600 = new class_3230(0L, 3);
}
