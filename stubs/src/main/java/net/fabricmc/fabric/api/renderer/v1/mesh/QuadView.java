// Stand-in for Fabric's QuadView (net.fabricmc.fabric.api.renderer.v1.mesh.QuadView), only the members this project calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_10444;
import net.minecraft.class_11515;
import net.minecraft.class_2350;

import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Read access to one quad: its four vertices and how it is drawn. */
public interface QuadView {
    float x(int vertexIndex);

    float y(int vertexIndex);

    float z(int vertexIndex);

    /** Coordinate 0, 1 or 2 (x, y or z) of a vertex. */
    float posByIndex(int vertexIndex, int coordinateIndex);

    /** The vertex's position, in target when it is given. */
    Vector3f copyPos(int vertexIndex, Vector3f target);

    int color(int vertexIndex);

    float u(int vertexIndex);

    float v(int vertexIndex);

    Vector2f copyUv(int vertexIndex, Vector2f target);

    int lightmap(int vertexIndex);

    boolean hasNormal(int vertexIndex);

    float normalX(int vertexIndex);

    float normalY(int vertexIndex);

    float normalZ(int vertexIndex);

    /** The vertex's normal (in target when it is given), or null without one. */
    Vector3f copyNormal(int vertexIndex, Vector3f target);

    Vector3fc faceNormal();

    class_2350 lightFace();

    class_2350 nominalFace();

    class_2350 cullFace();

    class_11515 renderLayer();

    boolean emissive();

    boolean diffuseShade();

    TriState ambientOcclusion();

    class_10444.class_10445 glint();

    ShadeMode shadeMode();

    QuadAtlas atlas();

    int tintIndex();

    int tag();
}
