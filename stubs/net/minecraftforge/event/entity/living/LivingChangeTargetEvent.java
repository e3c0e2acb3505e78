// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingChangeTargetEvent, not the real class: only what Summonity uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingChangeTargetEvent extends LivingEvent {
    public enum LivingTargetType { MOB_TARGET }

    private final LivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) { this(entity, originalTarget, LivingTargetType.MOB_TARGET); }
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, LivingTargetType targetType) {
        super(entity); this.originalTarget = originalTarget; this.newTarget = originalTarget; this.targetType = targetType;
    }
    /**
     * No setter exists here, so this stays the original target; in Forge, setNewTarget can change
     * it.
     */
    public LivingEntity getNewTarget() { return newTarget; }
    @Override public boolean isCancelable() { return true; }
}
