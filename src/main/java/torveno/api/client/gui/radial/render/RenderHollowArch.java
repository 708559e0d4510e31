package torveno.api.client.gui.radial.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ScreenRect;
import net.minecraft.SimpleGuiElementRenderState;
import net.minecraft.class_11231;

import org.joml.Matrix3x2f;

/**
 * The outline of a sector around (cx, cy) from angle start to end (degrees), out to radius:
 * it marks the radial menu's entry under the mouse.
 * The GUI draws it later, so the pose is copied from the matrix stack, which changes after the
 * shape is submitted; a null scissor area leaves it unclipped.
 */
@Environment(EnvType.CLIENT)
public record RenderHollowArch(RenderPipeline pipeline, class_11231 textureSetup, Matrix3x2f pose, int cx, int cy, double start, double end, float radius, int color, ScreenRect scissorArea) implements SimpleGuiElementRenderState {
    public RenderHollowArch {
        pose = new Matrix3x2f(pose);
    }
}
