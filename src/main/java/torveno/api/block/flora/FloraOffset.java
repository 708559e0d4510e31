/*
 * Installs per-block offsets on block settings. Each of the three methods casts the result of
 * settings.method_9624() to OffsetAccessor and registers a lambda that turns a state and a
 * position into a class_243 offset. The sideways part comes from a gradient domain warp seeded
 * from the world grid's seed. The vertical part comes from the state's LAYERS value, and the 3D
 * variants add a downward warp term to it. The settings object is changed in place and returned,
 * so calls can be chained.
 */
package torveno.api.block.flora;

import com.zennolor.World;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;
import com.zennolor.noise3d.warp.DomainWarp3D;
import com.zennolor.noise3d.warp.GradientWarp3D;

import net.minecraft.class_243;
import net.minecraft.class_4970;

import torveno.api.block.properties.WRGProperties;
import torveno.api.mixin.block.OffsetAccessor;

public class FloraOffset {

    // Horizontal offset from a 2D warp, vertical offset from the layer count
    public static class_4970.class_2251 offset(class_4970.class_2251 settings){
        ((OffsetAccessor) settings.method_9624()).offsetter((state, pos) -> {
            // The seed is read and the warp is built inside the lambda, so each offset query
            // rebuilds the warp from the grid seed current at call time.
            int seed = World.getInstance().getGrid().getSeed();
            DomainWarp warp = GradientWarp.of(seed, 7);

            warp.apply(pos.method_10263(), pos.method_10260());

            double x = warp.getWarpX(0.618F);
            // Eight layers give no vertical shift, and each layer fewer sinks the block by one
            // eighth; for example 4 layers gives (4 - 8) * 0.125 = -0.5.
            double y = (state.method_11654(WRGProperties.LAYERS) - 8) * 0.125;
            double z = warp.getWarpZ(0.618F);

            return new class_243(x,y,z);
        });
        return settings;
    }

    // Like offset, but the warp is 3D and also lowers the block slightly
    public static class_4970.class_2251 offset3d(class_4970.class_2251 settings){
        ((OffsetAccessor) settings.method_9624()).offsetter((state, pos) -> {
            int seed = World.getInstance().getGrid().getSeed();
            DomainWarp3D warp = GradientWarp3D.of(seed, 7);

            warp.apply(pos.method_10263(), pos.method_10264(), pos.method_10260());

            // The Y warp is negated and added to the layer shift; for example at 6 layers the base
            // is -0.25 before this term is added.
            double dy = -warp.getWarpY( 0.2F);
            double layer = (state.method_11654(WRGProperties.LAYERS) - 8) * 0.125;
            double x = warp.getWarpX(0.618F);
            double y = layer + dy;
            double z = warp.getWarpZ(0.618F);

            return new class_243(x,y,z);
        });
        return settings;
    }

    /**
     * Same shape as offset3d, but the warp is built with 5 and sampled with smaller factors:
     * 0.215F sideways and 0.038F vertically, instead of 0.618F and 0.2F.
     */
    public static class_4970.class_2251 offsetCarpet(class_4970.class_2251 settings){
        ((OffsetAccessor) settings.method_9624()).offsetter((state, pos) -> {
            int seed = World.getInstance().getGrid().getSeed();
            DomainWarp3D warp = GradientWarp3D.of(seed, 5);

            warp.apply(pos.method_10263(), pos.method_10264(), pos.method_10260());

            double dy = -warp.getWarpY( 0.038F);
            double layer = (state.method_11654(WRGProperties.LAYERS) - 8) * 0.125;
            double x = warp.getWarpX(0.215F);
            double y = layer + dy;
            double z = warp.getWarpZ(0.215F);

            return new class_243(x,y,z);
        });
        return settings;
    }
}
