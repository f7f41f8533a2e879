package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's item stack: one item, named as its item is. */
public final class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Custom names are not supported here; Minecraft's hover name prefers a stack's custom name.
     */
    public Component getHoverName() {
        return item.getName(this);
    }
}
