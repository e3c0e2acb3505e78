// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) { this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion); }
    /** Stand-in: built from the damage_type JSON fields (message_id, scaling name, exhaustion). */
    public DamageType(String msgId, String scaling, float exhaustion) { this(msgId, DamageScaling.byName(scaling), exhaustion); }
}
