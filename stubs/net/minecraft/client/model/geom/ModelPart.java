// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, not the real class: only what Summonity uses.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1.0F, f_233554_ = 1.0F, f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    public boolean f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }
    public Map<String, ModelPart> children() { return children; }
    public List<Cube> cubes() { return cubes; }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_; f_104201_ = pose.f_171406_; f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_; f_104204_ = pose.f_171409_; f_104205_ = pose.f_171410_;
        f_233553_ = f_233554_ = f_233555_ = 1.0F;
    }
    public void m_233560_(PartPose pose) { initialPose = pose; }
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_; f_233554_ = other.f_233554_; f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            pose.m_252781_(new org.joml.Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) pose.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    // Writes every cube face of this part and its visible children, in model space (1/16 block per unit).
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        if (!f_233556_) {
            for (Cube cube : cubes) cube.m_171332_(pose.m_85850_(), out, light, overlay, r, g, b, a);
        }
        for (ModelPart child : children.values()) child.m_104306_(pose, out, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    public static final class Cube {
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;
        private final float[][][] faces; // [face][corner] = {x, y, z, u, v}
        private final float[][] normals;

        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d,
                    float growX, float growY, float growZ, boolean mirror, float texW, float texH) {
            f_104335_ = x; f_104336_ = y; f_104337_ = z; f_104338_ = x + w; f_104339_ = y + h; f_104340_ = z + d;
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ, x1 = x + w + growX, y1 = y + h + growY, z1 = z + d + growZ;
            if (mirror) { float t = x1; x1 = x0; x0 = t; }
            float u = texU, v = texV;
            // UV layout of a box: top and bottom in the first row, the four sides below them.
            float[][] uv = {
                    {u + d, v, u + d + w, v + d},                 // down
                    {u + d + w, v + d, u + d + w + w, v},         // up
                    {u + d + w + d, v + d, u + d + w + d + w, v + d + h}, // north? (back)
                    {u + d, v + d, u + d + w, v + d + h},         // front
                    {u, v + d, u + d, v + d + h},                 // west
                    {u + d + w, v + d, u + d + w + d, v + d + h}, // east
            };
            float[][][] pos = {
                    {{x1, y0, z1}, {x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}},
                    {{x1, y1, z0}, {x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}},
                    {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}},
                    {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}},
                    {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}},
                    {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}},
            };
            normals = new float[][]{{0, -1, 0}, {0, 1, 0}, {0, 0, 1}, {0, 0, -1}, {-1, 0, 0}, {1, 0, 0}};
            // When mirrored, this stub flips each face normal's x but keeps every face's corner
            // order, while Minecraft's ModelPart also reverses the four corners of each mirrored
            // face, so mirrored faces here wind the opposite way to vanilla.
            if (mirror) for (float[] n : normals) n[0] = -n[0];
            faces = new float[6][4][];
            for (int f = 0; f < 6; f++) {
                float u0 = uv[f][0] / texW, v0 = uv[f][1] / texH, u1 = uv[f][2] / texW, v1 = uv[f][3] / texH;
                float[][] uvs = {{u1, v1}, {u0, v1}, {u0, v0}, {u1, v0}};
                for (int c = 0; c < 4; c++) {
                    faces[f][c] = new float[]{pos[f][c][0], pos[f][c][1], pos[f][c][2], uvs[c][0], uvs[c][1]};
                }
            }
        }

        public void m_171332_(com.mojang.blaze3d.vertex.PoseStack.Pose pose, VertexConsumer out, int light, int overlay,
                              float r, float g, float b, float a) {
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            for (int f = 0; f < 6; f++) {
                Vector3f normal = n.transform(new Vector3f(normals[f][0], normals[f][1], normals[f][2]));
                for (float[] c : faces[f]) {
                    Vector4f p = m.transform(new Vector4f(c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F, 1.0F));
                    out.m_5954_(p.x(), p.y(), p.z(), r, g, b, a, c[3], c[4], overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
