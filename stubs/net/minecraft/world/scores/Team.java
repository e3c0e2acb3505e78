// Stand-in for Minecraft's net.minecraft.world.scores.Team, not the real class: only what Summonity uses.
package net.minecraft.world.scores;

import java.util.Collection;
import net.minecraft.ChatFormatting;

public abstract class Team {
    public enum CollisionRule { ALWAYS, NEVER }

    public boolean m_83536_(Team other) { return other == this; }
    public abstract String m_5758_();
    public abstract ChatFormatting m_7414_();
    public abstract CollisionRule m_7156_();
    public abstract Collection<String> m_6809_();
}
