// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.geom.builders.PartDefinition: an unbaked part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(cubes.cubes), pose);
        // A replaced child's own children are dropped here, whereas Minecraft copies them onto the
        // new child.
        children.put(name, child);
        return child;
    }

    ModelPart bake() {
        List<ModelPart> baked = new ArrayList<>();
        for (PartDefinition child : children.values()) {
            baked.add(child.bake());
        }
        return new ModelPart(cubes, baked, pose);
    }
}
