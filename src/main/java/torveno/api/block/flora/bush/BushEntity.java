/*
 * Holds one bush's cluster data and moves it through a repeating five-step cycle, one step per
 * update call: read the world into the cluster, grow it, absorb soil moisture, spread that
 * moisture, then draw the cluster back into the world. spawn arms the entity with cycle -1 and
 * schedules a tick, and the first update after that runs spawnBush instead of a step. cycle,
 * moisture and the serialized cluster are saved; the block set is not saved and is rebuilt from
 * the cluster whenever it is null.
 */
package torveno.api.block.flora.bush;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.features.ByteEncoder;
import com.zennolor.features.botanic.bush.BushBuilder;
import com.zennolor.features.botanic.bush.BushCluster;
import com.zennolor.math.MathUtil;

import java.util.Optional;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import torveno.api.block.materials.MoistureManager;
import torveno.api.block.tree.entity.TreeGrowth;
import torveno.api.registry.defaults.ApiEntities;

public class BushEntity extends class_2586 implements IBushEntity {

    //consts
    private static final int spawnCycle = -1;

    //values
    private BushCluster cluster;
    /**
     * cycle names the step the next update runs. moisture keeps the last soil reading, scaled by
     * 100, for capillaryAction.
     */
    private int cycle, moisture;
    private BushBlockSet set;

    public BushEntity(class_2338 pos, class_2680 state) {
        super(ApiEntities.bushEntity, pos, state);
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        this.cycle = view.method_71424("cycle", 0);
        this.moisture = view.method_71424("moisture", 0);
        Optional<byte[]> optional = view.getOptionalByteArray("cluster");
        // Without a saved cluster, cluster and set stay null, and update, spawnBush and fell then
        // do nothing.
        if (optional.isPresent()) {
            this.cluster = (BushCluster) ByteEncoder.convertBytesToObject(optional.get());
            this.set = BushBlockSet.load(cluster);
        }
    }

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        view.method_71465("cycle", this.cycle);
        view.method_71465("moisture", this.moisture);
        view.putByteArray("cluster", ByteEncoder.convertObjectToBytes(cluster));
    }

    @Override
    public void spawn(BushCluster cluster, class_2338 pos, class_1936 world, class_2248 block) {
        this.cluster = cluster;
        this.set = BushBlockSet.load(cluster);
        this.cycle = spawnCycle;
        // The tick for block at pos comes 180 ticks later, and its update sees cycle -1 and builds
        // the bush.
        world.method_64310(pos, block, 180);
    }

    @Override
    public void spawnBush(class_1936 world, class_2338 pos) {
        if (cluster != null) {
            if (set == null) {
                this.set = BushBlockSet.load(cluster);
            }
            // Every non-empty cell of the box is first marked as blocked, so the following draw
            // leaves existing blocks in place. The draw then places the first cluster, and the
            // cycle restarts at 0.
            BushGrowth.readSolidPositionsForSpawn(world, pos, cluster, set);
            BushGrowth.drawWorldPositions(world, pos, cluster, set);
            this.cycle = 0;
        }
    }

    @Override
    public void update(class_1936 world, class_2338 pos) {
        if (cluster != null) {
            if (set == null) {
                this.set = BushBlockSet.load(cluster);
            }
            // spawnCycle is -1, outside the normal step range 0 to 4, so this branch runs only
            // once after spawn.
            if (cycle == spawnCycle) {
                spawnBush(world, pos);
                return;
            }
            var config = cluster.getConfig();
            Season season = getCurrentSeason();
            // Sapling spreading is checked on every step, not once per cycle. A season with no
            // rule never spreads saplings.
            if (config.seasonalRules().containsKey(season) && config.seasonalRules().get(season).canFruit())
                TreeGrowth.spreadSaplings(config.traits().floweringRadius(), set.sapling().method_9564(), pos, world, world.method_8409());
            switch (cycle) {
                case 0 -> {
                    BushGrowth.readWorldPositions(world, pos, cluster, set);
                    cycle = 1;
                }
                case 1 -> {
                    BushBuilder.grow(cluster, season, config);
                    cycle = 2;
                }
                case 2 -> {
                    // The sample area scales with bush size: a width of 5 and a height of 5 give
                    // round(8.09) = 8 and round(3.09) = 3.
                    float val = MoistureManager.absorbMoistureFromSoil(world, pos, MathUtil.round(1.618f * config.traits().width()), MathUtil.round(0.618f * config.traits().height()), world.method_8409());
                    // For example, an absorbed value of 0.42 becomes a moisture of 42.
                    moisture = MathUtil.round(val * 100.0f);
                    cycle = 3;
                }
                case 3 -> {
                    BushBuilder.capillaryAction(cluster, config, moisture);
                    cycle = 4;
                }
                case 4 -> {
                    BushGrowth.drawWorldPositions(world, pos, cluster, set);
                    cycle = 0;
                }
            }
            // Once age reaches maxAge + 6, the cleared cluster is drawn over the bush's cells, and
            // then pos itself is set to field_10124's default state.
            if (cluster.getAge() >= config.traits().maxAge() + 6) {
                BushBuilder.clearCluster(cluster);
                BushGrowth.drawWorldPositions(world, pos, cluster, set);
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            }
        }
    }

    @Override
    public void fell(class_1936 world) {
        if (cluster != null) {
            // The world is read before clearing, so cells that changed since the last step are
            // reconciled first. The cleared cluster is then drawn back around field_11867.
            BushGrowth.readWorldPositions(world, field_11867, cluster, set);
            BushBuilder.clearCluster(cluster);
            BushGrowth.drawWorldPositions(world, field_11867, cluster, set);
        }
    }

    @Override
    public int cycle() {
        return cycle;
    }

    //util
    private Season getCurrentSeason() {
        // The season comes from the global World calendar, not from the world passed to update.
        return World.getInstance().getCalendar().getCurrentSeason();
    }
}
