/*
 * Builds a tapering, fading tube behind a moving entity from its recorded trail points, rebuilt
 * from scratch on each call. render turns raw points into interpolated control points that start
 * at the entity, and smoothCurve densifies them with Catmull-Rom spans. buildTrailRings then
 * places a four-corner ring at each curve point, and render joins neighbouring rings with quads.
 */
package com.jallalia.summonity.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class SmoothMinionTrail {

    private SmoothMinionTrail() {
    }

    public static void render(final List<Vec3> sourcePoints, final Vec3 originWorld, final Vec3 currentPos,
                              final float partialTick, final PoseStack pose, final MultiBufferSource buffer,
                              final float red, final float green, final float blue, final double baseRadius) {
        if (sourcePoints.size() < 2) return;

        // The first control point is originWorld, and interior points i = 1..n-2 are blended
        // between source i and i+1 by partialTick, so n source points give n-1 control points.
        // With n = 2 only the origin remains, and the size check after smoothing returns.
        final List<Vec3> ownerPoints = new ArrayList<>(sourcePoints.size());
        ownerPoints.add(originWorld);
        for (int i = 1; i < sourcePoints.size() - 1; i++) {
            ownerPoints.add(sourcePoints.get(i + 1).m_165921_(sourcePoints.get(i), partialTick));
        }

        // With three substeps per span, 4 control points become (4-1)*3+1 = 10 curve points,
        // giving 10 rings and 9 tube segments.
        final List<Vec3> smooth = smoothCurve(ownerPoints, 3);
        if (smooth.size() < 2) return;

        final Matrix4f matrix = pose.m_85850_().m_252922_();
        final VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());

        final List<TrailRing> rings = buildTrailRings(smooth, currentPos, baseRadius);

        // Each pair of neighbouring rings is joined by four quads, one per side; k wraps 3 back to
        // 0 to close the tube. Alpha is taken per ring, so the fade runs along the length.
        for (int i = 0; i < rings.size() - 1; i++) {
            final TrailRing ring1 = rings.get(i);
            final TrailRing ring2 = rings.get(i + 1);

            for (int j = 0; j < 4; j++) {
                final int k = (j + 1) % 4;

                vertex(consumer, matrix, ring1.vertices[j], ring1.alpha, red, green, blue);
                vertex(consumer, matrix, ring2.vertices[j], ring2.alpha, red, green, blue);
                vertex(consumer, matrix, ring2.vertices[k], ring2.alpha, red, green, blue);
                vertex(consumer, matrix, ring1.vertices[k], ring1.alpha, red, green, blue);
            }
        }
    }

    /**
     * The tangent comes from the neighbours on either side, clamped at the ends. The first normal
     * is built against world up, or world x when the tangent is nearly vertical. Later normals
     * reuse the previous one with its tangent part removed, so rings don't twist between points.
     */
    private static List<TrailRing> buildTrailRings(final List<Vec3> points, final Vec3 originWorld, final double baseRadius) {
        final List<TrailRing> rings = new ArrayList<>(points.size());

        Vec3 previousNormal = null;
        Vec3 previousTangent = new Vec3(0, 1, 0);

        for (int i = 0; i < points.size(); i++) {
            final Vec3 previousPoint = points.get(Math.max(0, i - 1));
            final Vec3 nextPoint = points.get(Math.min(points.size() - 1, i + 1));

            Vec3 tangent = nextPoint.m_82546_(previousPoint);
            // Coincident neighbours give no direction, so the last good tangent, initially
            // straight up, is reused.
            if (tangent.m_82556_() < 1.0E-8D) {
                tangent = previousTangent;
            } else {
                tangent = tangent.m_82541_();
                previousTangent = tangent;
            }

            Vec3 normal;
            if (previousNormal == null) {
                final Vec3 reference = Math.abs(tangent.f_82480_) < 0.9D
                        ? new Vec3(0, 1, 0)
                        : new Vec3(1, 0, 0);
                normal = tangent.m_82537_(reference).m_82541_();
            } else {
                normal = previousNormal.m_82546_(tangent.m_82490_(previousNormal.m_82526_(tangent)));
                // If the previous normal lies along the new tangent, nothing is left once that
                // part is removed, so a fresh normal is derived from world up, then from world x.
                if (normal.m_82556_() < 1.0E-8D) {
                    normal = tangent.m_82537_(new Vec3(0, 1, 0));
                    if (normal.m_82556_() < 1.0E-8D) {
                        normal = tangent.m_82537_(new Vec3(1, 0, 0));
                    }
                }
                normal = normal.m_82541_();
            }
            previousNormal = normal;

            final Vec3 binormal = tangent.m_82537_(normal).m_82541_();
            // Radius and alpha fall linearly from head to tail. With baseRadius 0.12 and 10
            // points, the first ring has radius 0.123 and alpha 0.82, and the last has radius
            // 0.003 and alpha 0, so the tube never reaches zero width.
            final double progress = i / (double) (points.size() - 1);
            final double radius = baseRadius * (1.0D - progress) + 0.003D;

            // Centers are relative to the position passed in, so when callers pass the same point
            // as render's origin, the first ring sits at the entity.
            final Vec3 center = points.get(i).m_82546_(originWorld);
            final Vec3[] ringVertices = new Vec3[]{
                    center.m_82549_(normal.m_82490_(radius)),
                    center.m_82549_(binormal.m_82490_(radius)),
                    center.m_82546_(normal.m_82490_(radius)),
                    center.m_82546_(binormal.m_82490_(radius))
            };

            final float alpha = (float) (0.82D * (1.0D - progress));

            rings.add(new TrailRing(ringVertices, alpha));
        }

        return rings;
    }

    private static void vertex(final VertexConsumer consumer, final Matrix4f matrix, final Vec3 point,
                               final float alpha, final float red, final float green, final float blue) {
        consumer.m_252986_(matrix, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_85950_(red, green, blue, alpha).m_5752_();
    }

    // Catmull-Rom spline smoothing
    private static List<Vec3> smoothCurve(final List<Vec3> points, final int substeps) {
        if (points.size() < 2) return points;

        final List<Vec3> out = new ArrayList<>((points.size() - 1) * substeps + 1);

        out.add(points.get(0));

        // Each span uses its outer neighbours, clamped to the ends, and samples t = 1/3, 2/3 and
        // 1. The first point is added separately, so no point repeats.
        for (int i = 0; i < points.size() - 1; i++) {
            final Vec3 p0 = points.get(Math.max(0, i - 1));
            final Vec3 p1 = points.get(i);
            final Vec3 p2 = points.get(i + 1);
            final Vec3 p3 = points.get(Math.min(points.size() - 1, i + 2));

            for (int j = 1; j <= substeps; j++) {
                out.add(catmullRom(p0, p1, p2, p3, j / (double) substeps));
            }
        }

        return out;
    }

    private static Vec3 catmullRom(final Vec3 p0, final Vec3 p1, final Vec3 p2, final Vec3 p3, final double t) {
        // The polynomial gives p1 at t = 0 and p2 at t = 1, so the curve passes through every
        // control point.
        final double t2 = t * t;
        final double t3 = t2 * t;

        final double x = 0.5D * (
                2.0D * p1.f_82479_
                        + (-p0.f_82479_ + p2.f_82479_) * t
                        + (2.0D * p0.f_82479_ - 5.0D * p1.f_82479_ + 4.0D * p2.f_82479_ - p3.f_82479_) * t2
                        + (-p0.f_82479_ + 3.0D * p1.f_82479_ - 3.0D * p2.f_82479_ + p3.f_82479_) * t3
        );

        final double y = 0.5D * (
                2.0D * p1.f_82480_
                        + (-p0.f_82480_ + p2.f_82480_) * t
                        + (2.0D * p0.f_82480_ - 5.0D * p1.f_82480_ + 4.0D * p2.f_82480_ - p3.f_82480_) * t2
                        + (-p0.f_82480_ + 3.0D * p1.f_82480_ - 3.0D * p2.f_82480_ + p3.f_82480_) * t3
        );

        final double z = 0.5D * (
                2.0D * p1.f_82481_
                        + (-p0.f_82481_ + p2.f_82481_) * t
                        + (2.0D * p0.f_82481_ - 5.0D * p1.f_82481_ + 4.0D * p2.f_82481_ - p3.f_82481_) * t2
                        + (-p0.f_82481_ + 3.0D * p1.f_82481_ - 3.0D * p2.f_82481_ + p3.f_82481_) * t3
        );

        return new Vec3(x, y, z);
    }

    /**
     * Corners run in the order +normal, +binormal, -normal, -binormal, sharing one alpha.
     */
    private record TrailRing(Vec3[] vertices, float alpha) {
    }
}
