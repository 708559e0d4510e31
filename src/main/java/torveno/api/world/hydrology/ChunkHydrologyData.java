/*
 * Stores one byte of moisture per block for a column of 128 sections of 16×16×16, in one flat
 * array that the codec saves and loads as raw bytes.
 */
package torveno.api.world.hydrology;

import com.mojang.serialization.Codec;

import java.util.Arrays;

import net.fabricmc.fabric.api.serialization.v1.MoreCodecs;

public class ChunkHydrologyData {

    private final byte[] data;

    private static final int SECTION_SIZE = 4096;
    private static final int TOTAL_SECTIONS = 128;

    /**
     * Decoding goes through the byte[] constructor, so a saved array of the wrong length is
     * resized there.
     */
    public static final Codec<ChunkHydrologyData> CODEC = MoreCodecs.BYTE_ARRAY
            .xmap(ChunkHydrologyData::new, ChunkHydrologyData::getData);

    public ChunkHydrologyData(){
        this.data = new byte[SECTION_SIZE * TOTAL_SECTIONS];
    }

    public ChunkHydrologyData(byte[] data){
        // An array of exactly 524288 bytes is kept as given, not copied; any other length is
        // truncated or zero-padded to that size.
        this.data = data.length == SECTION_SIZE * TOTAL_SECTIONS ? data : Arrays.copyOf(data, SECTION_SIZE * TOTAL_SECTIONS);
    }

    public byte[] getData(){
        return this.data;
    }

    // Set moisture for a specific block inside a section
    public void setMoisture(int sectionY, int x, int y, int z, byte value) {
        int index = getIndex(sectionY, x, y, z);
        // Only the combined index is bounds-checked, and writes that fall outside the array are
        // dropped.
        if (index >= 0 && index < data.length)
            data[index] = value;
    }

    // Get moisture value inside a section
    public byte getMoisture(int sectionY, int x, int y, int z) {
        int index = getIndex(sectionY, x, y, z);
        // Out-of-range reads return 0. For example, sectionY 2, x 3, y 4, z 5 gives the index 8192
        // + 768 + 64 + 5 = 9029.
        return index >= 0 && index < data.length ? data[index] : 0;
    }

    // Index to transform 4D coordinate into a byte array index
    private int getIndex(int sectionY, int x, int y, int z) {
        // sectionY: 0..127, x,y,z: 0..15
        return sectionY * SECTION_SIZE + (x << 8) + (y << 4) + z;
    }
}
