// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.geom.ModelPart: a baked part with
// boxes and children. Rendering emits the 8 corners of each box, transformed by the pose, into the
// vertex consumer (no faces are drawn).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;
    public boolean visible = true;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.children = Map.copyOf(children);
        this.pose = pose;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible) return;
        poseStack.pushPose();
        poseStack.translate(pose.x() / 16.0F, pose.y() / 16.0F, pose.z() / 16.0F);
        if (pose.xRot() != 0 || pose.yRot() != 0 || pose.zRot() != 0) {
            poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(pose.zRot(), pose.yRot(), pose.xRot()));
        }
        PoseStack.Pose last = poseStack.last();
        for (Cube cube : cubes) {
            for (int corner = 0; corner < 8; corner++) {
                float x = ((corner & 1) == 0 ? cube.minX : cube.maxX) / 16.0F;
                float y = ((corner & 2) == 0 ? cube.minY : cube.maxY) / 16.0F;
                float z = ((corner & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0F;
                buffer.addVertex(last, x, y, z)
                        .setColor(color)
                        .setUv(cube.u, cube.v)
                        .setOverlay(packedOverlay)
                        .setLight(packedLight)
                        .setNormal(last, 0.0F, 1.0F, 0.0F);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, buffer, packedLight, packedOverlay, color);
        }
        poseStack.popPose();
    }

    /** One baked box, in pixels, with its texture corner (0..1 of the texture). */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float u, float v) {
    }
}
