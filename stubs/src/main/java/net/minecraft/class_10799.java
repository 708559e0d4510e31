// Stand-in for Minecraft's RenderPipelines (net.minecraft.class_10799), only the members this project calls.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** The game's render pipelines. */
public final class class_10799 {
    /** GUI: plain coloured shapes of screens */
    public static final RenderPipeline field_56879 = new RenderPipeline("minecraft:pipeline/gui");

    private class_10799() {}
}
