// Stand-in for Minecraft's ModelPart: boxes, pose and named children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Keeps copied boxes and children; getAllParts lists this part and then each descendant
 * depth-first, and resetPose reloads the pose given to setInitialPose, zero until then.
 */
public final class ModelPart {
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texU, int texV,
            boolean mirror) {}

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Map.copyOf(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public List<Cube> cubes() { return cubes; }

    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        for (ModelPart child : children.values()) all.addAll(child.getAllParts());
        return all;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public void setInitialPose(PartPose pose) { initialPose = pose; }

    public void resetPose() { loadPose(initialPose); }
}
