// Stand-in for Minecraft's ChunkHolder (net.minecraft.class_3193), only the members this project calls.
package net.minecraft;

/** The loaded chunk at one position. */
public class class_3193 {
    private final class_2818 chunk;

    public class_3193(class_2818 chunk) {
        this.chunk = chunk;
    }

    /** getWorldChunk: the chunk once fully generated, otherwise null */
    public class_2818 method_16144() {
        return chunk.isFull() ? chunk : null;
    }
}
