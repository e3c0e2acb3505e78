// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, not the real class: only what Summonity uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    /** experienceLevel. */
    public int f_36078_;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private boolean shiftKeyDown;
    private boolean creative;
    private boolean spectator;

    /**
     * Needs only a level and a name, where Minecraft's player takes a spawn position, rotation and
     * game profile.
     */
    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    /** createAttributes: the vanilla player attributes. */
    public static AttributeSupplier.Builder m_36340_() {
        return AttributeSupplier.m_22244_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22266_(Attributes.f_22278_)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22266_(Attributes.f_22283_);
    }

    /** tick: PlayerTickEvent START, the living tick and the item cooldowns, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        top.theillusivec4.curios.api.CuriosApi.tickCurios(this); // Curios ticks the worn curios with their wearer
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public String m_6302_() { return name; }

    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** displayClientMessage: recorded, in the action-bar list when actionBar is true. */
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? actionBarMessages : systemMessages).add(message); }
    /**
     * Messages are only stored here; Minecraft's base player drops them, and its server and client
     * players send or show them.
     */
    public List<Component> getActionBarMessages() { return actionBarMessages; }

    /** canHarmPlayer: players not allied (same team) may hurt each other. */
    public boolean m_7099_(Player other) { return !m_7307_(other); }

    /**
     * Always right-handed, since nothing sets this field; Minecraft reads the main arm from synced
     * player data.
     */
    public HumanoidArm m_5737_() { return mainArm; }

    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    public boolean m_5833_() { return spectator; }

    /** getItemBySlot: hands and armor live in the inventory. */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getOffhand();
            case FEET -> inventory.getArmor(0);
            case LEGS -> inventory.getArmor(1);
            case CHEST -> inventory.getArmor(2);
            case HEAD -> inventory.getArmor(3);
            default -> ItemStack.f_41583_;
        };
    }

    /** setItemSlot. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setSelected(stack);
            case OFFHAND -> inventory.setOffhand(stack);
            case FEET -> inventory.setArmor(0, stack);
            case LEGS -> inventory.setArmor(1, stack);
            case CHEST -> inventory.setArmor(2, stack);
            case HEAD -> inventory.setArmor(3, stack);
            default -> { }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only these two values are saved, while Minecraft's player also writes its inventory,
        // experience progress, score and abilities.
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("SelectedItemSlot", inventory.selected);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36078_ = tag.m_128451_("XpLevel");
        inventory.selected = tag.m_128451_("SelectedItemSlot");
    }

    @Override public String toString() { return "Player[" + name + "]"; }
}
