// Stand-in for GeckoLib's software.bernie.geckolib.core.animatable.model.CoreGeoBone, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animatable.model;

// Rotations in radians, positions in model pixels (1/16 block).
public interface CoreGeoBone {
    String getName();
    CoreGeoBone getParent();
    float getRotX(); float getRotY(); float getRotZ();
    void setRotX(float value); void setRotY(float value); void setRotZ(float value);
    float getPosX(); float getPosY(); float getPosZ();
    void setPosX(float value); void setPosY(float value); void setPosZ(float value);
    float getScaleX(); float getScaleY(); float getScaleZ();
    void setScaleX(float value); void setScaleY(float value); void setScaleZ(float value);
    boolean isHidden();
    void setHidden(boolean hidden);
}
