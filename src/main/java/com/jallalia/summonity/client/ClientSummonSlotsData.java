package com.jallalia.summonity.client;

/**
 * Holds the client's count of used summon slots, storing any negative value as 0.
 */
public final class ClientSummonSlotsData {
    private static int usedSlots;

    private ClientSummonSlotsData() {
    }

    public static void setUsedSlots(int slots) {
        usedSlots = Math.max(0, slots);
    }

    public static int getUsedSlots() {
        return usedSlots;
    }
}
