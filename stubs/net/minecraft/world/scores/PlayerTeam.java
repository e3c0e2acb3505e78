// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam, not the real class: only what Summonity uses.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) { this.scoreboard = scoreboard; this.name = name; }

    @Override public String m_5758_() { return name; }
    @Override public Collection<String> m_6809_() { return players; }
    @Override public ChatFormatting m_7414_() { return color; }
    /**
     * These setters only store the value. Minecraft's PlayerTeam also reports each change to its
     * scoreboard through onTeamChanged.
     */
    public void m_83351_(ChatFormatting color) { this.color = color; }
    @Override public CollisionRule m_7156_() { return collisionRule; }
    public void m_83344_(CollisionRule rule) { this.collisionRule = rule; }
}
