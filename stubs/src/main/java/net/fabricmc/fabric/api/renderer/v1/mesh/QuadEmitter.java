// Stand-in for Fabric's QuadEmitter (net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter), only the members this project calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_10444;
import net.minecraft.class_11515;
import net.minecraft.class_2350;
import net.minecraft.class_777;

/** Builds one quad at a time: the setters change the quad being built, emit outputs it and starts the next. */
public interface QuadEmitter extends QuadView {
    QuadEmitter pos(int vertexIndex, float x, float y, float z);

    QuadEmitter color(int vertexIndex, int color);

    QuadEmitter uv(int vertexIndex, float u, float v);

    QuadEmitter lightmap(int vertexIndex, int lightmap);

    QuadEmitter normal(int vertexIndex, float x, float y, float z);

    QuadEmitter nominalFace(class_2350 face);

    QuadEmitter cullFace(class_2350 face);

    QuadEmitter renderLayer(class_11515 renderLayer);

    QuadEmitter emissive(boolean emissive);

    QuadEmitter diffuseShade(boolean shade);

    QuadEmitter ambientOcclusion(TriState ao);

    QuadEmitter glint(class_10444.class_10445 glint);

    QuadEmitter shadeMode(ShadeMode mode);

    QuadEmitter atlas(QuadAtlas atlas);

    QuadEmitter tintIndex(int tintIndex);

    QuadEmitter tag(int tag);

    /** Sets the quad being built to a copy of quad. */
    QuadEmitter copyFrom(QuadView quad);

    /** Sets the quad being built from a baked quad. */
    QuadEmitter fromBakedQuad(class_777 quad);

    /** Outputs the quad being built (through the transforms pushed) and starts the next. */
    QuadEmitter emit();

    /** Adds a transform every emitted quad passes through, until it is popped. */
    void pushTransform(QuadTransform transform);

    void popTransform();
}
