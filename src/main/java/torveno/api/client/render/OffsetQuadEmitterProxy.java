/*
 * Implements QuadEmitter by forwarding every call to a parent emitter and changing only vertex y
 * positions. Each position written through pos or fromBakedQuad is moved by offset minus one block
 * before it reaches the parent. Setters return the proxy, so chained calls keep going through it.
 * Getters read the parent's stored data, which already holds the shifted values. Transforms, emit
 * and every other quad attribute are handled entirely by the parent.
 */
package torveno.api.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadAtlas;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.ShadeMode;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_10444;
import net.minecraft.class_11515;
import net.minecraft.class_2350;
import net.minecraft.class_777;

import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class OffsetQuadEmitterProxy implements QuadEmitter {
    /**
     * All quad data lives in the parent; the proxy stores nothing per quad.
     */
    private final QuadEmitter parent;
    /**
     * Shift in blocks before the minus-one adjustment. For example, DynamicFloraBlockStateModel
     * passes 0.25 for two soil layers, giving a net move of -0.75.
     */
    private final float offset;

    public OffsetQuadEmitterProxy(QuadEmitter parent, float offset) {
        this.parent = parent;
        this.offset = offset;
    }

    @Override
    public QuadEmitter pos(int vertexIndex, float x, float y, float z) {
        // With offset 0.5, a vertex given at y=1.0 is stored in the parent at 0.5.
        parent.pos(vertexIndex, x, y + offset - 1, z);
        return this;
    }

    @Override
    public QuadEmitter emit() {
        // Returns the parent's result rather than the proxy. A caller that keeps chaining on
        // emit's return value therefore writes positions straight to the parent without the shift,
        // so later quads must be built through the proxy reference itself.
        return parent.emit();
    }

    @Override
    public QuadEmitter color(int vertexIndex, int color) {
        parent.color(vertexIndex, color);
        return this;
    }

    @Override
    public QuadEmitter uv(int vertexIndex, float u, float v) {
        parent.uv(vertexIndex, u, v);
        return this;
    }

    @Override
    public QuadEmitter lightmap(int vertexIndex, int lightmap) {
        parent.lightmap(vertexIndex, lightmap);
        return this;
    }

    @Override
    public QuadEmitter normal(int vertexIndex, float x, float y, float z) {
        parent.normal(vertexIndex, x, y, z);
        return this;
    }

    @Override
    public QuadEmitter nominalFace(@Nullable class_2350 face) {
        parent.nominalFace(face);
        return this;
    }

    @Override
    public QuadEmitter cullFace(@Nullable class_2350 face) {
        parent.cullFace(face);
        return this;
    }

    @Override
    public QuadEmitter renderLayer(@Nullable class_11515 renderLayer) {
        parent.renderLayer(renderLayer);
        return this;
    }

    @Override
    public QuadEmitter emissive(boolean emissive) {
        parent.emissive(emissive);
        return this;
    }

    @Override
    public QuadEmitter diffuseShade(boolean shade) {
        parent.diffuseShade(shade);
        return this;
    }

    @Override
    public QuadEmitter ambientOcclusion(TriState ao) {
        parent.ambientOcclusion(ao);
        return this;
    }

    @Override
    public QuadEmitter glint(class_10444.@Nullable class_10445 foilType) {
        parent.glint(foilType);
        return this;
    }

    @Override
    public QuadEmitter shadeMode(ShadeMode mode) {
        parent.shadeMode(mode);
        return this;
    }

    @Override
    public QuadEmitter atlas(QuadAtlas quadAtlas) {
        parent.atlas(quadAtlas);
        return this;
    }

    @Override
    public QuadEmitter tintIndex(int tintIndex) {
        parent.tintIndex(tintIndex);
        return this;
    }

    @Override
    public QuadEmitter tag(int tag) {
        parent.tag(tag);
        return this;
    }

    @Override
    public QuadEmitter copyFrom(QuadView quad) {
        // Positions copied from another quad are taken as they are, with no shift applied, unlike
        // fromBakedQuad.
        parent.copyFrom(quad);
        return this;
    }

    @Override
    public QuadEmitter fromBakedQuad(class_777 quad) {
        // The parent first loads the baked quad's own positions. Each of the four vertices is then
        // read back and rewritten through parent.pos, so the shift lands exactly once; passing the
        // already-shifted y to this.pos would apply it twice.
        parent.fromBakedQuad(quad);

        // Shift each vertex's y by the offset, less one block
        for (int i = 0; i < 4; i++) {
            float currentY = parent.y(i);
            parent.pos(i, parent.x(i), currentY + offset - 1, parent.z(i));
        }

        return this;
    }

    @Override
    public void pushTransform(QuadTransform transform) {
        // Transforms are pushed to and popped from the parent's stack; the proxy keeps no stack of
        // its own, so pushes and pops must stay paired on the same proxy.
        parent.pushTransform(transform);
    }

    @Override
    public void popTransform() {
        parent.popTransform();
    }

    @Override
    public float x(int vertexIndex) {
        return parent.x(vertexIndex);
    }

    @Override
    public float y(int vertexIndex) {
        // Returns the y the parent holds, which already includes the shift for positions set
        // through this proxy, so reading back and writing through pos again would move the vertex
        // a second time.
        return parent.y(vertexIndex);
    }

    @Override
    public float z(int vertexIndex) {
        return parent.z(vertexIndex);
    }

    @Override
    public float posByIndex(int vertexIndex, int coordinateIndex) {
        return parent.posByIndex(vertexIndex, coordinateIndex);
    }

    @Override
    public Vector3f copyPos(int vertexIndex, @Nullable Vector3f target) {
        return parent.copyPos(vertexIndex, target);
    }

    @Override
    public int color(int vertexIndex) {
        return parent.color(vertexIndex);
    }

    @Override
    public float u(int vertexIndex) {
        return parent.u(vertexIndex);
    }

    @Override
    public float v(int vertexIndex) {
        return parent.v(vertexIndex);
    }

    @Override
    public Vector2f copyUv(int vertexIndex, @Nullable Vector2f target) {
        return parent.copyUv(vertexIndex, target);
    }

    @Override
    public int lightmap(int vertexIndex) {
        return parent.lightmap(vertexIndex);
    }

    @Override
    public boolean hasNormal(int vertexIndex) {
        return parent.hasNormal(vertexIndex);
    }

    @Override
    public float normalX(int vertexIndex) {
        return parent.normalX(vertexIndex);
    }

    @Override
    public float normalY(int vertexIndex) {
        return parent.normalY(vertexIndex);
    }

    @Override
    public float normalZ(int vertexIndex) {
        return parent.normalZ(vertexIndex);
    }

    @Override
    public @Nullable Vector3f copyNormal(int vertexIndex, @Nullable Vector3f target) {
        return parent.copyNormal(vertexIndex, target);
    }

    @Override
    public Vector3fc faceNormal() {
        return parent.faceNormal();
    }

    @Override
    public class_2350 lightFace() {
        return parent.lightFace();
    }

    @Override
    public @Nullable class_2350 nominalFace() {
        return parent.nominalFace();
    }

    @Override
    public @Nullable class_2350 cullFace() {
        return parent.cullFace();
    }

    @Override
    public @Nullable class_11515 renderLayer() {
        return parent.renderLayer();
    }

    @Override
    public boolean emissive() {
        return parent.emissive();
    }

    @Override
    public boolean diffuseShade() {
        return parent.diffuseShade();
    }

    @Override
    public TriState ambientOcclusion() {
        return parent.ambientOcclusion();
    }

    @Override
    public class_10444.@Nullable class_10445 glint() {
        return parent.glint();
    }

    @Override
    public ShadeMode shadeMode() {
        return parent.shadeMode();
    }

    @Override
    public QuadAtlas atlas() {
        return parent.atlas();
    }

    @Override
    public int tintIndex() {
        return parent.tintIndex();
    }

    @Override
    public int tag() {
        return parent.tag();
    }
}
