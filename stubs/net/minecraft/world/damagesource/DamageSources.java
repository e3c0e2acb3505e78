// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, not the real class: only what Summonity uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The vanilla sources; their types are built in code from the vanilla keys (no vanilla data is shipped). */
public class DamageSources {
    public DamageSources() {}
    /**
     * The registry access is ignored here, unlike the game's class, which looks each damage type
     * up in that registry.
     */
    public DamageSources(RegistryAccess registryAccess) {}

    private static DamageType typeOf(String path) {
        String msg = switch (path) {
            case "mob_attack" -> "mob"; case "player_attack" -> "player"; case "out_of_world" -> "outOfWorld";
            case "in_fire" -> "inFire"; case "on_fire" -> "onFire"; case "indirect_magic" -> "indirectMagic";
            case "lightning_bolt" -> "lightningBolt";
            default -> path;
        };
        float exhaustion = switch (path) { case "mob_attack", "player_attack", "arrow", "thorns", "in_fire", "lightning_bolt", "explosion" -> 0.1F; default -> 0.0F; };
        DamageScaling scaling = path.equals("explosion") ? DamageScaling.ALWAYS : DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER;
        return new DamageType(msg, scaling, exhaustion);
    }

    /** Stand-in: a source of the vanilla type minecraft:<path>. */
    public DamageSource source(String path, Entity direct, Entity causing) {
        return new DamageSource(new Holder.Reference<>(DamageTypes.key(path), typeOf(path)), direct, causing);
    }
    public DamageSource source(String path) { return source(path, null, null); }

    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }
    public DamageSource m_269425_() { return source("magic"); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source("indirect_magic", direct, causing); }
    public DamageSource wither() { return source("wither"); }
    public DamageSource generic() { return source("generic"); }
    public DamageSource onFire() { return source("on_fire"); }
    public DamageSource inFire() { return source("in_fire"); }
    public DamageSource fall() { return source("fall"); }
    public DamageSource outOfWorld() { return source("out_of_world"); }
    public DamageSource lightningBolt() { return source("lightning_bolt"); }
    public DamageSource thorns(Entity attacker) { return source("thorns", attacker, attacker); }
}
