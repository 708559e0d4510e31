/*
 * Pastes the template-based structure pieces that the noise chunk lists for a chunk into the
 * world. For each non-null piece it builds placement data from the piece's rotation code with a
 * fixed mirror, then looks up the template by the structure's id and name. It places the template
 * at the piece's position and then replaces the marker blocks inside the placed template.
 */
package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructurePiece;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5281;

import torveno.api.WRGApi;
import torveno.api.registry.defaults.ApiBlocks;
import torveno.api.world.WRGChunkGenerator;

public class StructureDecorator implements Decorator {

    private final WRGChunkGenerator chunkGenerator;

    public StructureDecorator(WRGChunkGenerator chunkGenerator){
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_5281 world, class_2791 chunk){
        class_1923 chunkPos = chunk.method_12004();

        // The noise chunk is fetched by the chunk's origin block coordinates, and hasStructure
        // guards the loop over its pieces.
        Chunk noiseChunk = this.chunkGenerator.getWorld().generator.getNoiseChunk(chunkPos.method_8326(), chunkPos.method_8328());
        if(noiseChunk.hasStructure()) {
            for(StructurePiece piece : noiseChunk.getStructures()) {
                if(piece == null){
                    continue;
                }

                class_2338 pos = new class_2338(piece.getX(), piece.getY(), piece.getZ());
                // Codes 0, 2 and 3 each map to their own rotation; 1 and any other value fall
                // through to field_11467.
                class_2470 rotation = switch (piece.getRotation()) {
                    case 0 -> class_2470.field_11465;
                    case 2 -> class_2470.field_11463;
                    case 3 -> class_2470.field_11464;
                    default -> class_2470.field_11467;
                };

                // The same data object is used for placing the template and for locating marker
                // blocks, so both use the same rotation and mirror.
                class_3492 data = new class_3492();
                data.method_15123(rotation);
                data.method_15125(class_2415.field_11302);

                Structure structure = piece.getStructure();
                Optional<class_3499> optional = world.method_8410().method_14183().method_15094(class_2960.method_60655(structure.id, structure.name));
                // A missing template is logged with the piece's path and only that piece is
                // skipped; the remaining pieces are still placed.
                if(optional.isEmpty()){
                    WRGApi.LOGGER.error("No matching template: " + piece.getPath());
                    continue;
                }
                class_3499 template = optional.get();
                // pos serves as both the placement origin and the pivot, so the rotation turns the
                // template around its own origin.
                template.method_15172(world, pos, pos, data, world.method_8409(), 2);

                // Clear the structure blocks left in the placed template
                for (class_3499.class_3501 block : template.method_16445(pos, data, ApiBlocks.structureBlock)) {
                    world.method_8652(block.comp_1341(), class_2246.field_10124.method_9564(), 2);
                }
            }
        }
    }

}
