// Stand-in for what the game's client shows a person of blocks and items, told as text since nothing
// is drawn: a block's tint (by the colour providers in ColorProviderRegistry), the quads of its
// model (the baked models as ModelLoadingPlugin's plugins leave them, emitted as the renderer does)
// and an item's tooltip (the item's own lines, then ItemTooltipCallback's). Blocks are read from the
// integrated server's world. Loaded by host.Host's game loader, like host.Client.
package host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_10712;
import net.minecraft.class_10889;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4763;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_7923;

/** The answers of host.Client's lines "tint X Y Z", "model X Y Z" and "tooltip ITEM". */
final class ClientView {
    /** The baked model of each block state asked for, made once the plugins have been initialised. */
    private static final Map<class_2680, class_1087> MODELS = new ConcurrentHashMap<>();
    private static Event<ModelModifier.AfterBakeBlock> afterBake;

    private ClientView() {}

    /** The tint of the block's faces with tint index 0 and 1, and the colours of its biome. */
    static String tint(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        ColorProviderRegistry.BlockColorProvider provider = ColorProviderRegistry.BLOCK.get(state.method_26204());
        class_1920 view = new View(world);
        class_4763 biome = view.getBiomeEffects(pos);
        String tints = provider == null ? "none" : "index 0 " + hex(provider.getColor(state, view, pos, 0)) + ", index 1 " + hex(provider.getColor(state, view, pos, 1));
        return "Tint of " + state + " at " + pos + ": " + tints + " (biome foliage " + hex(biome.foliageColor()) + ", water " + hex(biome.waterColor()) + ")";
    }

    /** The model drawn for the block: its class, and the count and height of the quads it emits. */
    static String model(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_1087 model = baked(state);
        List<float[]> quads = new ArrayList<>();
        model.emitQuads(recorder(quads), new View(world), pos, state, class_5819.create(pos.hashCode()), face -> true);
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        for (float[] quad : quads) {
            for (int i = 1; i < quad.length; i += 3) {
                low = Math.min(low, quad[i]);
                high = Math.max(high, quad[i]);
            }
        }
        return "Model of " + state + " at " + pos + ": " + model.getClass().getSimpleName() + ", " + quads.size() + " quads, y from " + low + " to " + high;
    }

    /** The item's tooltip, one line each. */
    static String tooltip(String id) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(id));
        if (item == null) return "Unknown item: " + id;
        class_1799 stack = new class_1799(item, 1);
        List<class_2561> lines = new ArrayList<>();
        item.method_67187(stack, class_1792.class_9635.DEFAULT, class_10712.DEFAULT, lines::add, class_1836.BASIC);
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, class_1792.class_9635.DEFAULT, class_1836.BASIC, lines);
        StringBuilder text = new StringBuilder("Tooltip of " + id + ":");
        for (class_2561 line : lines) text.append("\n  ").append(line.getString());
        return text.toString();
    }

    private static String hex(int color) {
        return color == -1 ? "none" : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    /**
     * The state's baked model: a full cube, passed through the after-bake modifiers of the plugins.
     * The plugins are initialised once, at the first model asked for (the game's model load).
     */
    private static synchronized class_1087 baked(class_2680 state) {
        if (afterBake == null) {
            afterBake = EventFactory.createArrayBacked(ModelModifier.AfterBakeBlock.class, listeners -> (model, context) -> {
                for (ModelModifier.AfterBakeBlock l : listeners) model = l.modifyModelAfterBake(model, context);
                return model;
            });
            for (ModelLoadingPlugin plugin : ModelLoadingPlugin.plugins()) plugin.initialize(() -> afterBake);
        }
        return MODELS.computeIfAbsent(state, s -> afterBake.invoker().modifyModelAfterBake(new Cube(), () -> s));
    }

    /** A QuadEmitter that keeps the corner positions of each quad emitted; what else is set is dropped. */
    private static QuadEmitter recorder(List<float[]> quads) {
        float[][] quad = {new float[12]};
        return (QuadEmitter) Proxy.newProxyInstance(QuadEmitter.class.getClassLoader(), new Class<?>[] {QuadEmitter.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "pos" -> {
                    for (int c = 0; c < 3; c++) quad[0][3 * (int) args[0] + c] = (float) args[c + 1];
                    return proxy;
                }
                case "fromBakedQuad" -> {
                    quad[0] = ((class_777) args[0]).positions().clone();
                    return proxy;
                }
                case "x", "y", "z" -> {
                    return quad[0][3 * (int) args[0] + "xyz".indexOf(method.getName())];
                }
                case "emit" -> {
                    quads.add(quad[0]);
                    quad[0] = new float[12];
                    return proxy;
                }
                default -> {
                    if (method.getReturnType() == QuadEmitter.class) return proxy;
                    if (method.getReturnType() == void.class) return null;
                    throw new UnsupportedOperationException(method.getName());
                }
            }
        });
    }

    /** The baked model the stand-in gives every block state: one part, the six faces of a full cube. */
    private static final class Cube implements class_1087, class_10889 {
        private static final class_2350[] FACES = {class_2350.field_11033, class_2350.field_11036, class_2350.NORTH, class_2350.SOUTH, class_2350.WEST, class_2350.EAST};
        private static final float[][] CORNERS = {
                {0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1},
                {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
                {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
                {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
                {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
                {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};

        @Override
        public void method_68513(class_5819 random, List<class_10889> parts) {
            parts.add(this);
        }

        @Override
        public class_1058 method_68511() {
            return new class_1058(class_2960.method_60654("missingno"));
        }

        @Override
        public void emitQuads(QuadEmitter emitter, Predicate<class_2350> cullTest) {
            for (int i = 0; i < FACES.length; i++) {
                if (cullTest.test(FACES[i])) emitter.fromBakedQuad(new class_777(CORNERS[i].clone())).emit();
            }
        }
    }

    /** The world as the client draws it: the server world's blocks and biome colours. */
    private record View(class_3218 world) implements class_1920 {
        @Override
        public class_2680 method_8320(class_2338 pos) {
            return world.method_8320(pos);
        }

        @Override
        public class_2586 method_8321(class_2338 pos) {
            return world.method_8321(pos);
        }

        @Override
        public class_4763 getBiomeEffects(class_2338 pos) {
            return world.method_23753(pos).comp_349().getEffects();
        }

        @Override
        public int method_31607() {
            return world.method_31607();
        }

        @Override
        public int getHeight() {
            return world.getHeight();
        }
    }
}
