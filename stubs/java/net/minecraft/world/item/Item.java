package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's item: only its display name, given by the host in place of a language file. */
public class Item {
    private final Component name;

    public Item(Component name) {
        this.name = name;
    }

    public Component getName(ItemStack stack) {
        return name;
    }
}
