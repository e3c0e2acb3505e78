// Stand-in for Minecraft's net.minecraft.world.item.ItemStack, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    // The item of the empty stack (the game's air); never registered.
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack(AIR, 0);       // EMPTY

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? AIR : item.asItem();
        this.count = count;
    }

    /**
     * An empty stack gives this stub's own unregistered air item, not the game's registered air,
     * so registry lookups on it find no id.
     */
    public Item m_41720_() { return m_41619_() ? AIR : item; }                          // getItem
    public boolean m_41619_() { return this == f_41583_ || item == AIR || count <= 0; }   // isEmpty
    public boolean m_150930_(Item other) { return m_41720_() == other; }               // is(Item)
    public boolean m_204117_(TagKey<Item> key) { return !m_41619_() && key.has(item); }  // is(TagKey)

    // ---- count
    public int getCount() { return m_41619_() ? 0 : count; }
    public void setCount(int n) { if (this != f_41583_) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return item.getMaxStackSize(); }

    // ---- tag
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }      // hasTag
    public CompoundTag m_41783_() { return tag; }                                       // getTag
    public CompoundTag m_41784_() { if (tag == null) setTag(new CompoundTag()); return tag; }   // getOrCreateTag
    public void setTag(CompoundTag t) { if (this != f_41583_) tag = t; }

    public ItemStack m_41777_() {                                                       // copy
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.copy();
        return c;
    }

    // Same item, count and tag: what the inventory sync compares.
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && a.getCount() == b.getCount()
                && java.util.Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    // ---- damage (kept in the "Damage" entry of the tag, as the game does)
    public int getMaxDamage() { return item.getMaxDamage(this); }
    public boolean isDamageableItem() { return !m_41619_() && getMaxDamage() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void setDamageValue(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    // hurtAndBreak: adds damage; at the item's maximum the stack loses one item and onBroken runs.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // The full amount is applied every time: the game also lets Unbreaking skip points of
        // damage and does nothing on the client or for a player in creative mode, none of which
        // happens here.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            shrink(1);
            setDamageValue(0);
        }
    }

    // ---- enchantments: {id:"ns:path", lvl:n} entries in the "Enchantments" list
    public void enchant(Enchantment enchantment, int level) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) throw new IllegalStateException("Unregistered enchantment " + enchantment);
        ListTag list = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.putString("id", id.toString());
        // The level is stored as a byte, so levels above 127 wrap; the game stores it as a short.
        entry.putByte("lvl", (byte) level);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    public ListTag getEnchantmentTags() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", Tag.TAG_COMPOUND); }

    // ---- attributes
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); }

    // ---- use (what the game runs when the player clicks with this stack)
    public InteractionResult useOn(UseOnContext context) { return m_41720_().m_6225_(context); }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public void inventoryTick(Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!m_41619_()) item.m_6883_(this, level, entity, slot, selected);
    }
    // What the game shows on hovering: the name, the item's own lines, then Forge's ItemTooltipEvent may edit them.
    public java.util.List<net.minecraft.network.chat.Component> getTooltipLines(Player player, TooltipFlag flag) {
        // Only the name and the item's own lines come before the event; the game's tooltip also
        // adds enchantments, attribute modifiers and, in advanced mode, durability and the item
        // id.
        java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        lines.add(item.m_7626_(this));
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // ---- save / load: {id:"ns:path", Count:n, tag:{...}}
    public CompoundTag m_41739_(CompoundTag out) {                                     // save
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        out.putString("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) getCount());
        if (tag != null && !m_41619_()) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {                                   // of
        ResourceLocation id = ResourceLocation.m_135820_(in.getString("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || in.getByte("Count") <= 0) return f_41583_;
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
