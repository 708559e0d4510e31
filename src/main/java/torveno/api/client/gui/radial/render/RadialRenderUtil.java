/*
 * Submits circle, arc and hollow-arc shapes to a `class_332` context for the radial GUI. Each
 * helper builds one render object and passes it to `context.field_59826.method_70919`. All three
 * share the same pipeline argument `class_10799.field_56879`, the same
 * `class_11231.method_70899()` value and the context's `method_51448()`, and each passes null as
 * its last argument.
 */
package torveno.api.client.gui.radial.render;

import com.zennolor.api.features.tinting.Colors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class RadialRenderUtil {
    /**
     * Fixed colour for `drawArcOverlay`, so callers of that method cannot choose its colour.
     */
    private static final int overlay = Colors.portraYellowDark;

    /**
     * The circle is drawn 12% larger than asked, so a radius of 50 reaches 56.
     */
    public static void drawCircle(class_332 context, int cx, int cy, float radius, int color) {
        context.field_59826.method_70919(
            new RenderCircle(
                class_10799.field_56879,
                class_11231.method_70899(),
                context.method_51448(),
                cx,
                cy,
                radius * 1.12f,
                color,
                null
            )
        );
    }

    public static void drawArc(class_332 context, int cx, int cy, double start, double end, float radius, int color) {
        context.field_59826.method_70919(
        new RenderArch(
            class_10799.field_56879,
            class_11231.method_70899(),
            context.method_51448(),
            cx,
            cy,
            start,
            end,
            radius,
            color,
            null
        ));
    }

    /**
     * Same arguments as `drawArc` minus the colour, but builds a `RenderHollowArch` in the
     * `overlay` colour.
     */
    public static void drawArcOverlay(class_332 context, int cx, int cy, double start, double end, float radius) {
        context.field_59826.method_70919(
        new RenderHollowArch(
            class_10799.field_56879,
            class_11231.method_70899(),
            context.method_51448(),
            cx,
            cy,
            start,
            end,
            radius,
            overlay,
            null
        ));
    }
}
