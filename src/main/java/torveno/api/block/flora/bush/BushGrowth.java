/*
 * Copies bush cells between the world and a BushCluster over a fixed 13 by 8 by 13 box around the
 * source position. Each cell holds a code: 0 to 4 for leaves, 5 for branch, 6 for a cell taken by
 * something else, 7 for an empty cell, and 15 for a cell that no method here ever reads or writes.
 * The two read methods update codes and light from the world, and drawWorldPositions turns codes
 * back into blocks.
 */
package torveno.api.block.flora.bush;

import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.bush.BushCluster;
import com.zennolor.features.botanic.bush.BushUtil;
import com.zennolor.math.MathUtil;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import torveno.api.block.properties.WRGProperties;

public class BushGrowth {
    /**
     * Divides the cell's moisture by 12.5, rounds it and clamps it to 0 to 8: 50 gives 4, 100
     * gives 8, 130 gives 10 and is clamped to 8, and negative values give 0.
     */
    public static int calcMoist(BushCluster cluster, int index) {
        return MathUtil.clamp(MathUtil.round(BushUtil.getMoisture(cluster, index) / 12.5f), 0, 8);
    }

    public static void readWorldPositions(class_1936 world, class_2338 pos, BushCluster cluster, BushBlockSet set) {
        class_2338.class_2339 mutable = pos.method_25503();
        // With these offsets, i covers x-6 to x+6, j covers y-4 to y+3 and k covers z-6 to z+6.
        // The centre i=6, j=4, k=6 is pos itself and is skipped, so the source's cell is never
        // rewritten here.
        int deltaRadius = MathUtil.floor(6.5f);
        int deltaY = MathUtil.ceil(4.0f);
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 13; k++) {
                    if (i == deltaRadius && j == deltaY && k == deltaRadius) continue;
                    mutable.method_33097(pos.method_10263() - deltaRadius + i);
                    mutable.method_33098(pos.method_10264() - deltaY + j);
                    mutable.method_33099(pos.method_10260() - deltaRadius + k);
                    int idx = ClusterUtil.get1DIndex(i, j, k, 13, 8);
                    byte currentValue = BushUtil.getPosition(cluster, idx);
                    if (currentValue == 15) continue;
                    class_2680 state = world.method_8320(mutable);
                    // A recorded code survives only while the world still matches it. Codes 0 to 4
                    // need the set's leaves or a block in tag field_15503, and code 5 needs the
                    // branch. Any other block, or a mismatch such as code 5 found as leaves,
                    // becomes 6, and a cell where method_26215 holds becomes 7, so a removed bush
                    // block frees its cell.
                    byte value = 6;
                    if (state.method_26215()) value = 7;
                    else if (state.method_27852(set.leaves()) || state.method_26164(class_3481.field_15503)) {
                        if (currentValue == 0) value = 0;
                        if (currentValue == 1) value = 1;
                        if (currentValue == 2) value = 2;
                        if (currentValue == 3) value = 3;
                        if (currentValue == 4) value = 4;
                    } else if (state.method_27852(set.branch())) {
                        if (currentValue == 5) value = 5;
                    }
                    BushUtil.updatePosition(cluster, idx, value);
                    // Light is stored for every visited cell, including cells just set to 6 or 7.
                    BushUtil.updateLight(cluster, idx, (byte) world.method_22335(mutable, 1));
                }
            }
        }
    }

    /**
     * This version only marks non-empty cells as 6 and leaves every other code unchanged. Unlike
     * readWorldPositions it does not skip the centre, so the source block's own cell becomes 6.
     */
    public static void readSolidPositionsForSpawn(class_1936 world, class_2338 pos, BushCluster cluster, BushBlockSet set) {
        class_2338.class_2339 mutable = pos.method_25503();
        int deltaRadius = MathUtil.floor(6.5f);
        int deltaY = MathUtil.ceil(4.0f);
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 13; k++) {
                    mutable.method_33097(pos.method_10263() - deltaRadius + i);
                    mutable.method_33098(pos.method_10264() - deltaY + j);
                    mutable.method_33099(pos.method_10260() - deltaRadius + k);
                    int idx = ClusterUtil.get1DIndex(i, j, k, 13, 8);
                    byte currentValue = BushUtil.getPosition(cluster, idx);
                    if (currentValue == 15) continue;
                    class_2680 state = world.method_8320(mutable);
                    if (!state.method_26215()) {
                        BushUtil.updatePosition(cluster, idx, (byte) 6);
                    }
                    BushUtil.updateLight(cluster, idx, (byte) world.method_22335(mutable, 1));
                }
            }
        }
    }

    public static void drawWorldPositions(class_1936 world, class_2338 pos, BushCluster cluster, BushBlockSet set) {
        class_2338.class_2339 mutable = pos.method_25503();
        int deltaRadius = MathUtil.floor(6.5f);
        int deltaY = MathUtil.ceil(4.0f);
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 13; k++) {
                    if (i == deltaRadius && j == deltaY & k == deltaRadius) continue;
                    mutable.method_33097(pos.method_10263() - deltaRadius + i);
                    mutable.method_33098(pos.method_10264() - deltaY + j);
                    mutable.method_33099(pos.method_10260() - deltaRadius + k);
                    int idx = ClusterUtil.get1DIndex(i, j, k, 13, 8);
                    byte status = BushUtil.getPosition(cluster, idx);
                    // Codes 6 and 15 leave the world block untouched, so blocks outside the bush
                    // are never replaced.
                    if (status == 15 || status == 6) continue;
                    // Codes 0 to 3 become leaves whose WOOD_AGE equals the code, codes 4 and 7
                    // both write field_10124's default state, and code 5 writes the branch's
                    // default state. Any other code throws.
                    class_2680 newState = switch (status) {
                        case 0 -> set.leaves().method_9564()
                                .method_11657(WRGProperties.WOOD_AGE, 0)
                                .method_11657(WRGProperties.MOISTURE, calcMoist(cluster, idx));
                        case 1 -> set.leaves().method_9564()
                                .method_11657(WRGProperties.WOOD_AGE, 1)
                                .method_11657(WRGProperties.MOISTURE, calcMoist(cluster, idx));
                        case 2 -> set.leaves().method_9564()
                                .method_11657(WRGProperties.WOOD_AGE, 2)
                                .method_11657(WRGProperties.MOISTURE, calcMoist(cluster, idx));
                        case 3 -> set.leaves().method_9564()
                                .method_11657(WRGProperties.WOOD_AGE, 3)
                                .method_11657(WRGProperties.MOISTURE, calcMoist(cluster, idx));
                        case 4, 7 -> class_2246.field_10124.method_9564();
                        case 5 -> set.branch().method_9564();
                        default -> throw new IllegalStateException("Bush cluster value invalid: " + status);
                    };
                    world.method_8652(mutable, newState, 3);
                }
            }
        }
    }
}
