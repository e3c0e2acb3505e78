// Stand-in for Minecraft's net.minecraft.world.item.Item, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

// The hooks hold the game's plain defaults; the mod's items override them. Forge's item extension methods
// (getAttributeModifiers(slot, stack), getMaxDamage(stack), getArmorTexture, initializeClient...) live here too.
public class Item implements ItemLike {
    // BASE_ATTACK_DAMAGE_UUID / BASE_ATTACK_SPEED_UUID: ids of a held item's attack modifiers
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.nameUUIDFromBytes("summonity-stand-in:base_attack_damage".getBytes());
    /**
     * Both ids are name-based UUIDs made here, not the fixed UUIDs of the game, so modifiers built
     * with the game's values won't share these ids.
     */
    public static final UUID f_41375_ = UUID.nameUUIDFromBytes("summonity-stand-in:base_attack_speed".getBytes());

    private final int maxStackSize;
    private final int maxDamage;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    public Item asItem() { return this; }

    // ---- hooks
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {   // use
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }            // useOn
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}       // appendHoverText
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}      // inventoryTick
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {}      // onUseTick
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingUseTicks) {}
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return stack; }
    public int m_8105_(ItemStack stack) { return 0; }                                                   // getUseDuration
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }                                     // getUseAnimation

    // ---- names
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Only the colon becomes a dot here; the game also turns each slash in the path into a
        // dot, so an id whose path has a slash gets a different key in this stub.
        return id == null ? "item.unregistered" : "item." + id.toString().replace(':', '.');
    }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }     // getName
    public ItemStack m_7968_() { return new ItemStack(this); }                                           // getDefaultInstance

    // ---- stack size, durability, enchanting
    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public boolean canBeDepleted() { return maxDamage > 0; }
    public boolean m_8120_(ItemStack stack) { return getMaxStackSize() == 1 && canBeDepleted(); }       // isEnchantable
    public int m_6473_() { return 0; }                                                                  // getEnchantmentValue
    public int getEnchantmentValue(ItemStack stack) { return m_6473_(); }

    // ---- attributes and equipment
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return getDefaultAttributeModifiers(slot);
    }
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    /**
     * This gives the whole id with its namespace, or the class name when unregistered, where the
     * game gives only the id's path.
     */
    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41487_(int size) {                   // stacksTo
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }

        // Durability only when none was set.
        public Properties defaultDurability(int damage) { return maxDamage == 0 ? durability(damage) : this; }
    }
}
