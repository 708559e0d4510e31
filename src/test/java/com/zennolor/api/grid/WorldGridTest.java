/*
 * Fills a GridCtx by hand, with chunk values that encode each cell's own coordinates, five
 * landform cells with their mesh and one ecosystem. It then passes a WorldGrid built from it
 * through Java object serialisation. The copy read back must keep the size and the scaled config,
 * return per-cell continent data through getPos with out-of-range coordinates clamped to the edge,
 * and keep a mesh whose triangles still address the landform list.
 */
package com.zennolor.api.grid;

import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.grid.mesh.Mesh;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.builder.GridCtx;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WorldGridTest {

    private static void assertPos(WorldGrid grid, int gx, int gz, int x, int z) {
        ContinentPos pos = grid.getPos(gx, gz);
        // Height x * 100 + z is unique for each cell because z stays under 100, so a wrong or
        // unclamped lookup shows as a different number.
        assertEquals(x * 100 + z, pos.getHeight(), gx + ", " + gz);
        assertEquals(-(x * 100 + z), pos.getTemperature());
        assertEquals(x, pos.getMoisture());
        assertEquals(z, pos.getFlow());
    }

    @Test
    void keepsTheContinentPerCellClampsAtTheEdgeAndSurvivesSerialisation() throws Exception {
        // 40 cells: two chunk rows, the second one partly used
        GridCtx ctx = new GridCtx(new WRGConfig.Builder(), 40, 5);
        for (int x = 0; x < 40; x++) {
            for (int z = 0; z < 40; z++) {
                // Chunk column x / 32 times chunkRows, plus chunk row z / 32: cell (35, 33) lands
                // in chunk chunkRows + 1.
                ContinentChunk chunk = ctx.chunks[(x / 32) * ctx.chunkRows + z / 32];
                // Local index inside a 32 by 32 chunk, x-major: cell (35, 33) gives 3 * 32 + 1 =
                // 97.
                int i = (x % 32) * 32 + z % 32;
                chunk.getHeightmap()[i] = x * 100 + z;
                chunk.getTemperature()[i] = -(x * 100 + z);
                chunk.getRainfall()[i] = x;
                chunk.getFlow()[i] = z;
            }
        }
        List<LandFormCell> landforms = new ArrayList<>();
        // Four corners outside the 0..40 grid make the mesh cover every grid point; the fifth cell
        // sits inside.
        for (double[] p : new double[][]{{-5, -5}, {45, -5}, {-5, 45}, {45, 45}, {20, 18}}) {
            LandFormCell cell = new LandFormCell(p[0], p[1]);
            // Names follow list position, so the inner cell at (20, 18) is test:landform4.
            cell.setConfig("test:landform" + landforms.size());
            landforms.add(cell);
        }
        ctx.landForms = landforms;
        ctx.mesh = new Mesh(landforms);
        // One ecosystem holding a single biome cell at (21, 22), whose x is read back after the
        // round trip.
        EcoSystemCell eco = new EcoSystemCell(20, 20);
        ArrayList<BiomeCell> biomes = new ArrayList<>();
        biomes.add(new BiomeCell(21, 22));
        eco.setBiomes(biomes);
        ctx.ecosystems.add(eco);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The grid and everything it holds must be Serializable for writeObject to succeed.
            out.writeObject(new WorldGrid("test", ctx));
        }
        WorldGrid grid;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            grid = (WorldGrid) in.readObject();
        }

        assertEquals(40, grid.getSize());
        // the record holds the scaled values, not the sliders
        assertEquals(WRGConfig.calcContinentFactor(0.5f), grid.getConfig().continentFactor());
        // inside, across the chunk border, and clamped past every edge
        assertPos(grid, 7, 3, 7, 3);
        assertPos(grid, 35, 33, 35, 33);
        // x -1 clamps to column 0.
        assertPos(grid, -1, 12, 0, 12);
        // Both 41 and 39 end at the last index, 39.
        assertPos(grid, 41, 39, 39, 39);
        assertPos(grid, 20, 42, 20, 39);
        // Both coordinates clamp, to 0 and 0.
        assertPos(grid, -3, -7, 0, 0);

        // cells and mesh come back together: the triangle indices still address the landforms
        var triangle = grid.getMesh().getTriangle(20, 30);
        assertNotNull(triangle);
        assertTrue(triangle.collectCells(grid.getLandforms()).stream().anyMatch(c -> "test:landform4".equals(c.getConfig())));
        assertEquals(21, grid.getEcosystems().getFirst().getBiomes().getFirst().getX());
    }
}
