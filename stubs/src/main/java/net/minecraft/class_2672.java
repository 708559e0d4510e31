// Stand-in for Minecraft's ChunkDataS2CPacket (net.minecraft.class_2672), only the members this project calls.
package net.minecraft;

import java.util.BitSet;

/** Sends a whole chunk to a client. */
public record class_2672(class_2818 chunk, class_4538 lighting, BitSet skyBits, BitSet blockBits) implements class_2596<class_2602> {
}
