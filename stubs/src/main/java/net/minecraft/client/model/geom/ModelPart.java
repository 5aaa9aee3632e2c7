// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.geom.ModelPart: a baked part; render emits box corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import org.joml.Quaternionf;

public final class ModelPart {
    private final List<Cube> cubes;
    private final List<ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<Cube> cubes, List<ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
    }

    /**
     * This emits each cube's eight corners as bare positions and ignores light, overlay and
     * colour, unlike Minecraft, which writes textured, lit quads for each face.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        poseStack.translate(pose.x() / 16.0F, pose.y() / 16.0F, pose.z() / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(pose.zRot(), pose.yRot(), pose.xRot()));
        PoseStack.Pose last = poseStack.last();
        for (Cube cube : cubes) {
            for (int corner = 0; corner < 8; corner++) {
                float x = ((corner & 1) == 0 ? cube.minX : cube.maxX) / 16.0F;
                float y = ((corner & 2) == 0 ? cube.minY : cube.maxY) / 16.0F;
                float z = ((corner & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0F;
                buffer.addVertex(last, x, y, z);
            }
        }
        for (ModelPart child : children) {
            child.render(poseStack, buffer, packedLight, packedOverlay, color);
        }
        poseStack.popPose();
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
