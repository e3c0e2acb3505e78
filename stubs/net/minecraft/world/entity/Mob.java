// Stand-in for Minecraft's net.minecraft.world.entity.Mob, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();   // goalSelector
    protected final GoalSelector f_21346_ = new GoalSelector();   // targetSelector
    protected PathNavigation navigation;
    protected MoveControl moveControl;
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /** createMobAttributes: the living attributes plus follow range 16 and attack knockback. */
    public static AttributeSupplier.Builder m_21552_() {
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    protected void m_8099_() {}
    protected void m_8024_() {}

    public PathNavigation m_21573_() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }

    public LivingEntity m_5448_() { return target; }
    /** setTarget: LivingChangeTargetEvent may replace the new target or cancel the change. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    @Override public void setSpeed(float speed) { super.setSpeed(speed); setZza(speed); }

    // ---- persistence
    public boolean m_21532_() { return false; }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    /** Despawns (discards) a mob with no nearby player beyond 128 blocks, unless it must persist. */
    protected void checkDespawn() {
        // Only the far despawn is imitated here; Minecraft also despawns idle mobs beyond 32
        // blocks at random and monsters on peaceful difficulty, which this stub never does.
        if (persistenceRequired || m_21532_()) return;
        double nearest = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) if (!player.m_5833_()) nearest = Math.min(nearest, m_20280_(player));
        if (nearest != Double.MAX_VALUE && nearest > 128.0 * 128.0 && m_6785_(nearest)) m_146870_();
    }

    // ---- AI: target goals, goals, navigation, custom step, move control
    @Override
    protected void serverAiStep() {
        checkDespawn();
        if (m_213877_()) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        // Minecraft's mob also ticks its look and jump controls after the move control; this stub
        // has neither, so only the move control runs here.
        moveControl.tick();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
