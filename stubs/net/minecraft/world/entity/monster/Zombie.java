// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie, not the real class: only what Summonity uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The vanilla mob to fight: hunts the nearest player within its follow range, walks to it and
 * strikes it in reach once every 20 ticks with its attack damage (mob attack source).
 */
public class Zombie extends Monster {
    public static final EntityType<Zombie> TYPE = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    private int attackCooldown;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public Zombie(Level level) { this(type(), level); }

    /** The zombie type, with its attribute set put in DefaultAttributes when missing. */
    public static EntityType<Zombie> type() {
        if (DefaultAttributes.get(TYPE) == null) DefaultAttributes.put(TYPE, createAttributes().m_22265_());
        return TYPE;
    }

    /** createAttributes: follow range 35, speed 0.23, attack damage 3, armor 2. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .m_22268_(Attributes.f_22277_, 35.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_() || !this.m_6084_()) return;
        if (attackCooldown > 0) attackCooldown--;
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || (target instanceof Player p && (p.isCreative() || p.m_5833_()))) {
            target = findPlayer();
            this.m_6710_(target);
            if (target == null) return;
        }
        double reach = this.m_20205_() * 2.0F * this.m_20205_() * 2.0F + target.m_20205_();
        if (this.m_20280_(target) <= reach) {
            this.m_21573_().m_26573_();
            if (attackCooldown == 0) {
                attackCooldown = 20;
                target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
            }
        } else if (this.f_19797_ % 10 == 0 || this.m_21573_().m_26571_()) {
            this.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0D);
        }
    }

    private Player findPlayer() {
        double range = this.m_21133_(Attributes.f_22277_);
        Player best = null;
        double bestDistance = range * range;
        for (Entity e : this.m_9236_().m_6907_()) {
            if (!(e instanceof Player p) || !p.m_6084_() || p.isCreative() || p.m_5833_()) continue;
            double d = this.m_20280_(p);
            if (d <= bestDistance) { best = p; bestDistance = d; }
        }
        return best;
    }
}
