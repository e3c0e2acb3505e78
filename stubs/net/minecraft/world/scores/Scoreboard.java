// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard, not the real class: only what Summonity uses.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

// Teams by name, and the team of each member (members are scoreboard names: player names or entity UUIDs).
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam m_83500_(String member) { return teamOf.get(member); }

    public boolean m_6546_(String member, PlayerTeam team) {
        PlayerTeam old = m_83500_(member);
        if (old != null) m_6519_(member, old);
        teamOf.put(member, team);
        return team.m_6809_().add(member);
    }

    public void m_6519_(String member, PlayerTeam team) {
        if (m_83500_(member) != team)
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamOf.remove(member);
        team.m_6809_().remove(member);
    }
}
