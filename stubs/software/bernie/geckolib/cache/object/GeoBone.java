// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoBone, not the real class: only what Summonity uses.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3d;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ, restRotX, restRotY, restRotZ;
    private final boolean restHidden;
    private float rotX, rotY, rotZ, posX, posY, posZ, scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden, trackingMatrices;
    private final Vector3d worldPosition = new Vector3d();

    public GeoBone(GeoBone parent, String name, float pivotX, float pivotY, float pivotZ,
                   float rotX, float rotY, float rotZ, boolean hidden) {
        this.parent = parent; this.name = name;
        this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
        this.restRotX = rotX; this.restRotY = rotY; this.restRotZ = rotZ; this.restHidden = hidden;
        resetToRest();
    }

    // Back to the pose the model file gives, before a frame's animations run.
    public void resetToRest() {
        rotX = restRotX; rotY = restRotY; rotZ = restRotZ; posX = posY = posZ = 0;
        scaleX = scaleY = scaleZ = 1; hidden = restHidden;
    }

    @Override public String getName() { return name; }
    @Override public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }

    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    /**
     * These setters only store the value. GeckoLib's GeoBone setters also mark the rotation,
     * position or scale as changed for its animation processor.
     */
    @Override public void setRotX(float v) { rotX = v; }
    @Override public void setRotY(float v) { rotY = v; }
    @Override public void setRotZ(float v) { rotZ = v; }
    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosX(float v) { posX = v; }
    @Override public void setPosY(float v) { posY = v; }
    @Override public void setPosZ(float v) { posZ = v; }
    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float v) { scaleX = v; }
    @Override public void setScaleY(float v) { scaleY = v; }
    @Override public void setScaleZ(float v) { scaleZ = v; }
    @Override public boolean isHidden() { return hidden; }
    @Override public void setHidden(boolean hidden) { this.hidden = hidden; }

    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean trackingMatrices) { this.trackingMatrices = trackingMatrices; }
    // The bone's pivot in world space at its last render (kept only while tracking matrices).
    public Vector3d getWorldPosition() { return new Vector3d(worldPosition); }
    public void setWorldPosition(double x, double y, double z) { worldPosition.set(x, y, z); }

    @Override public String toString() { return "GeoBone[" + name + "]"; }
}
