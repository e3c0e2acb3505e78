// Stand-in for GeckoLib's software.bernie.geckolib.core.object.PlayState, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
