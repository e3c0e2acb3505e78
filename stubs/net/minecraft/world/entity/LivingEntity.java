// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private float absorption;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    protected boolean dead;
    public int deathTime, hurtTime;
    private boolean swinging;
    private int swingTime;
    private InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    protected float xxa, yya, zza;
    private float speed;

    public float f_20883_, f_20884_;   // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_;   // yHeadRot, yHeadRotO

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) supplier = (this instanceof Player ? Player.m_36340_() : createLivingAttributes()).m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    /** createLivingAttributes: what every living thing has. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.getValue(attribute); }
    public int m_21230_() { return attributes.hasAttribute(Attributes.f_22284_) ? (int) Math.floor(m_21133_(Attributes.f_22284_)) : 0; }

    // ---- health
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(m_21233_(), value)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Forge's LivingHealEvent, which the game posts first and may cancel or rescale, is skipped
     * here.
     */
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public float m_6103_() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0.0F, amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTime = f_19797_; }

    // ---- hurting, in Forge's order: attack event, cooldown, hurt event, armor, absorption, damage event, health, death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // The game also refuses fire damage under Fire Resistance and lets shields block; neither
        // check exists here.
        if (isInvulnerableTo(source) || m_9236_().m_5776_() || isDeadOrDying()) return false;
        if (f_19802_ > 10.0F && !source.bypassesInvulnerability()) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        // Here hurtMarked and knockback follow every accepted hit; the game does both only outside
        // the cooldown branch.
        f_19864_ = true;
        if (attacker != null) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            while (dx * dx + dz * dz < 1.0E-4) { dx = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01; dz = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01; }
            m_147240_(0.4, dx, dz);
        }
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        if (!source.bypassesArmor()) amount = CombatRules.m_19272_(amount, m_21230_(), (float) attributeOr(Attributes.f_22285_, 0.0));
        // Resistance: 20% less per level (out-of-world kinds of damage go through it).
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        // Armor takes no durability loss and enchantment protection is not applied, both of which
        // the game does around this step.
        if (resistance != null && !source.bypassesInvulnerability()) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        float afterAbsorption = Math.max(amount - absorption, 0.0F);
        setAbsorptionAmount(absorption - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        float dealt = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (dealt != 0.0F) m_21153_(health - dealt);
    }

    private double attributeOr(Attribute attribute, double fallback) {
        return attributes.hasAttribute(attribute) ? m_21133_(attribute) : fallback;
    }

    /** die: LivingDeathEvent first (cancelled: nothing happens), then the entity is dead and goes 20 ticks later. */
    public void m_6667_(DamageSource source) {
        // Death here only sets dead: no loot, experience or pose change as in the game.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
    }

    public void m_147240_(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent, posted first in the game, is skipped.
        strength *= 1.0 - attributeOr(Attributes.f_22278_, 0.0);
        if (strength <= 0.0) return;
        Vec3 v = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - push.f_82481_);
    }

    /** causeFallDamage: 1 per block fallen beyond 3. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // The game posts LivingFallEvent first and subtracts Jump Boost level plus one from the
        // distance; neither happens here.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !target.m_5833_() && !target.m_213877_(); }

    /** hasLineOfSight: a block ray from eye to eye, at most 128 blocks. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- effects
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // No Forge effect events fire and canBeAffected is not asked, so undead-style immunities
        // do not apply.
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().addAttributeModifiers(this, effect.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.update(effect)) {
            old.getEffect().removeAttributeModifiers(this, oldAmplifier);
            old.getEffect().addAttributeModifiers(this, old.m_19564_());
            return true;
        }
        return false;
    }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.removeAttributeModifiers(this, removed.m_19564_());
        return removed != null;
    }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    @Override public boolean isCurrentlyGlowing() { return super.isCurrentlyGlowing() || m_21023_(MobEffects.f_19619_); }

    private void tickEffects() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this) && activeEffects.get(effect) == instance) m_21195_(effect);
        }
    }

    // ---- equipment, hands, using and swinging
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** Equipment attribute modifiers follow what is in each slot, as the game's per-tick equipment check does. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            // Skips only for the same stack object; the game compares contents and posts
            // LivingEquipmentChangeEvent.
            if (before == now && (now.m_41619_() || before.m_41720_() == now.m_41720_())) continue;
            if (!before.m_41619_()) applyModifiers(before.getAttributeModifiers(slot), false);
            if (!now.m_41619_()) applyModifiers(now.getAttributeModifiers(slot), true);
            lastEquipment.put(slot, now);
        }
    }
    private void applyModifiers(Multimap<Attribute, AttributeModifier> modifiers, boolean add) {
        if (modifiers == null) return;
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(modifier.m_22209_());
            if (add) instance.m_22118_(modifier);
        });
    }

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Fixed 6-tick swing; the game varies it with Haste and Mining Fatigue and lets the item
        // cancel it.
        if (!swinging || swingTime >= 3 || swingTime < 0) { swingTime = -1; swinging = true; swingingArm = hand; }
    }
    private void updateSwingTime() {
        if (swinging) { if (++swingTime >= 6) { swingTime = 0; swinging = false; } } else swingTime = 0;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack; usedHand = hand;
        // No LivingEntityUseItemEvent.Start is posted, and a duration of zero or less does not
        // abort the use as in the game.
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public InteractionHand m_7655_() { return usedHand; }
    public void releaseUsingItem() {
        if (m_6117_()) useItem.m_41720_().releaseUsing(useItem, m_9236_(), this, useItemRemaining);
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { stopUsingItem(); return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && m_6117_()) {
            ItemStack result = useItem.m_41720_().finishUsingItem(useItem, m_9236_(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    // ---- rotation
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }

    // ---- pushing
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    @Override public boolean m_6087_() { return !m_213877_(); }
    protected void m_7324_(Entity other) { other.m_7334_(this); }
    protected void pushEntities() {
        for (Entity other : m_9236_().m_6443_(Entity.class, m_20191_(), e -> e != this && e.m_6094_())) m_7324_(other);
    }

    // ---- ticking: LivingTickEvent, base tick (cooldown, effects, death), item use, swing, equipment, AI, travel, pushing
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        updateUsingItem();
        updateSwingTime();
        if (!m_9236_().m_5776_()) detectEquipmentUpdates();
        if (!m_213877_()) aiStep();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (hurtTime > 0) hurtTime--;
        if (f_19802_ > 0) f_19802_--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) lastHurtByMob = null;
        if (isDeadOrDying()) tickDeath();
        if (!m_9236_().m_5776_()) tickEffects();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void aiStep() {
        // The game also damps xxa and zza by 0.98, zeroes velocity parts below 0.003 and handles
        // jumping; none of that is done here.
        if (isDeadOrDying()) { xxa = zza = yya = 0.0F; }
        else if (!m_9236_().m_5776_()) serverAiStep();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }

    protected void serverAiStep() {}

    public void setSpeed(float speed) { this.speed = speed; }
    public void setZza(float zza) { this.zza = zza; }

    /** travel: input along the facing, move, then ground/air friction and gravity. */
    public void travel(Vec3 input) {
        boolean ground = m_20096_();
        // Ground friction is fixed at 0.6; the game uses the friction of the block underfoot, such
        // as ice's 0.98.
        float friction = ground ? 0.6F * 0.91F : 0.91F;
        float accel = ground ? speed * (0.21600002F / (0.6F * 0.6F * 0.6F)) : 0.02F;
        moveRelative(accel, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        // Gravity is a fixed 0.08 here; the game reads Forge's gravity attribute and lowers it
        // under Slow Falling.
        if (!m_20068_() && !f_19794_) vy -= 0.08;
        m_20334_(v.f_82479_ * friction, vy * 0.98F, v.f_82481_ * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.m_82541_() : input).m_82490_(amount);
        double sin = Math.sin(m_146908_() * Math.PI / 180.0), cos = Math.cos(m_146908_() * Math.PI / 180.0);
        m_20256_(m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }

    // ---- saving
    @Override
    public void m_7380_(CompoundTag tag) {
        // Only three keys; the game writes no Dead key but saves attributes, effects and the hurt
        // and death timers.
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128379_("Dead", dead);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        if (tag.m_128441_("AbsorptionAmount")) absorption = tag.m_128457_("AbsorptionAmount");
        dead = tag.m_128471_("Dead");
    }

}
