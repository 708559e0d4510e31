/*
 * Wraps another class_1087 model. When emitting quads, it looks up the block state under the
 * plant's lowest block. If that state has a LAYERS property, every quad goes through an
 * OffsetQuadEmitterProxy whose vertical shift comes from the layer count; otherwise quads go to
 * the given emitter unchanged. The other model methods pass straight to the wrapped model.
 */
package torveno.api.client.render;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_5819;

import org.jspecify.annotations.Nullable;

import torveno.api.block.properties.WRGProperties;
import torveno.api.block.properties.shapes.TripleBlockHalf;

/**
 * Wraps a block state model and raises its quads to sit on top of the layered block below the plant.
 */
@Environment(EnvType.CLIENT)
public class DynamicFloraBlockStateModel implements class_1087 {
    private final class_1087 originalProvider;

    public DynamicFloraBlockStateModel(class_1087 originalProvider) {
        this.originalProvider = originalProvider;
    }

    public void emitQuads(QuadEmitter quadEmitter, class_1920 blockRenderView, class_2338 pos, class_2680 state, class_5819 random, Predicate<@Nullable class_2350> cullTest) {
        // The soil position starts at pos.method_10074() and is overwritten by each matching check
        // below. The TRIPLE_BLOCK_HALF checks come last, so they win over the
        // class_2741.field_12533 check when a state has both properties.
        class_2338 soilPos = pos.method_10074();
        if (state.method_28498(class_2741.field_12533) && state.method_11654(class_2741.field_12533) == class_2756.field_12609)
            soilPos = pos.method_10087(2);
        if (state.method_28498(WRGProperties.TRIPLE_BLOCK_HALF)) {
            if (state.method_11654(WRGProperties.TRIPLE_BLOCK_HALF) == TripleBlockHalf.UPPER)
                soilPos = pos.method_10087(3);
            if (state.method_11654(WRGProperties.TRIPLE_BLOCK_HALF) == TripleBlockHalf.MIDDLE)
                soilPos = pos.method_10087(2);
        }
        class_2680 soilState = blockRenderView.method_8320(soilPos);
        if (soilState.method_28498(WRGProperties.LAYERS)) {
            int soilLayers = soilState.method_11654(WRGProperties.LAYERS);
            // Each layer counts as an eighth of a block. For example, 4 layers give 0.5. The proxy
            // adds this value less one, so those quads end up 0.5 lower than the model placed
            // them, and only 8 layers leave them unmoved.
            float offset = soilLayers * (1f / 8f);

            // Every quad emitted through the proxy is shifted up by the soil height.
            QuadEmitter offsetEmitterProxy = new OffsetQuadEmitterProxy(quadEmitter, offset);

            List<class_10889> parts = originalProvider.method_68512(random);
            for (class_10889 geometry : parts) {
                geometry.emitQuads(offsetEmitterProxy, cullTest);
            }
        } else {
            // With no LAYERS on the soil state, quads reach the emitter with their positions
            // untouched.
            List<class_10889> parts = originalProvider.method_68512(random);
            for (class_10889 geometry : parts) {
                geometry.emitQuads(quadEmitter, cullTest);
            }
        }
    }

    @Override
    public void method_68513(class_5819 randomSource, List<class_10889> list) {
        originalProvider.method_68513(randomSource, list);
    }

    @Override
    public class_1058 method_68511() {
        return originalProvider.method_68511();
    }
}
