// Stand-in for Forge's net.minecraftforge.event.entity.ProjectileImpactEvent, not the real class: only what Summonity uses.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

public class ProjectileImpactEvent extends EntityEvent {
    /** DEFAULT: hit goes on; SKIP_ENTITY: the entity is passed through; STOP_AT_CURRENT: the projectile stops (removed) after the hit; STOP_AT_CURRENT_NO_DAMAGE: stops without the hit. */
    public enum ImpactResult { DEFAULT, SKIP_ENTITY, STOP_AT_CURRENT, STOP_AT_CURRENT_NO_DAMAGE }

    private final HitResult ray;
    private final Projectile projectile;
    private ImpactResult result = ImpactResult.DEFAULT;

    public ProjectileImpactEvent(Projectile projectile, HitResult ray) { super(projectile); this.projectile = projectile; this.ray = ray; }
    public HitResult getRayTraceResult() { return ray; }
    public Projectile getProjectile() { return projectile; }
    public ImpactResult getImpactResult() { return isCanceled() ? ImpactResult.SKIP_ENTITY : result; }
    public void setImpactResult(ImpactResult result) { this.result = result; }
    @Override public boolean isCancelable() { return true; }
}
