// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexConsumer: receives vertices; attributes are dropped.
package com.mojang.blaze3d.vertex;

import org.joml.Vector4f;

/**
 * In Minecraft the attribute setters are abstract; here they default to returning this without
 * storing anything, so an implementation sees only positions.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector4f v = pose.pose().transform(new Vector4f(x, y, z, 1.0F));
        return addVertex(v.x(), v.y(), v.z());
    }

    default VertexConsumer setColor(int argb) {
        return this;
    }

    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setOverlay(int overlay) {
        return this;
    }

    default VertexConsumer setLight(int light) {
        return this;
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }
}
