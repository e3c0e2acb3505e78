// Stand-in for Minecraft's net.minecraft.world.InteractionResult, not the real class: only what Summonity uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }

    // sidedSuccess: SUCCESS on the client (swing), CONSUME on the server
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
