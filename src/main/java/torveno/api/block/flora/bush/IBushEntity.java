/*
 * Operations a bush block entity offers to its block: spawning, stepping through growth, felling,
 * and reading the current cycle.
 */
package torveno.api.block.flora.bush;

import com.zennolor.features.botanic.bush.BushCluster;

import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

public interface IBushEntity {

    void fell(class_1936 world);

    void spawn(BushCluster cluster, class_2338 pos, class_1936 world, class_2248 block);

    void spawnBush(class_1936 world, class_2338 pos);

    void update(class_1936 world, class_2338 pos);

    int cycle();
}
