// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder, not the real class: only what Summonity uses.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; this.object = object; }

    /**
     * This stub has no getObject(), unlike the game's class, so the held object is reachable only
     * through toString.
     */
    public InteractionResult getResult() { return result; }

    public static <T> InteractionResultHolder<T> success(T o) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, o); }
    public static <T> InteractionResultHolder<T> m_19096_(T o) { return new InteractionResultHolder<>(InteractionResult.CONSUME, o); }   // consume
    public static <T> InteractionResultHolder<T> m_19098_(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }      // pass
    public static <T> InteractionResultHolder<T> fail(T o) { return new InteractionResultHolder<>(InteractionResult.FAIL, o); }
    // sidedSuccess
    public static <T> InteractionResultHolder<T> m_19092_(T o, boolean clientSide) { return clientSide ? success(o) : m_19096_(o); }

    @Override public String toString() { return "InteractionResultHolder[" + result + ", " + object + "]"; }
}
