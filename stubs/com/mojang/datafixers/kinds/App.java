// Stand-in for Mojang's com.mojang.datafixers.kinds.App, not the real interface: only what Summonity uses.
package com.mojang.datafixers.kinds;

/** Marker for "a builder of kind F producing A"; here only RecordCodecBuilder implements it. */
public interface App<F, A> {}
