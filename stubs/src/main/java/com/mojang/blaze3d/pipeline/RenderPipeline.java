// Stand-in for the game's RenderPipeline (com.mojang.blaze3d.pipeline.RenderPipeline), only the members this project calls.
package com.mojang.blaze3d.pipeline;

/** How something is drawn (its shaders and blending), known by its location; the stand-in draws nothing. */
public final class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "RenderPipeline{" + location + "}";
    }
}
