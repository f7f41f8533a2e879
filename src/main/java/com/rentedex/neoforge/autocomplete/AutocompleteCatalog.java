/*
 * Builds and caches two suggestion lists from the game. One holds every registered item, with its
 * registry id as value and its display name as label. The other holds every loaded mod, with "@"
 * plus the mod id as value and its display name as label. Each list is built once, on first
 * request, under double-checked locking on the class. The volatile fields publish the finished
 * list to other threads, and Stream.toList makes both lists unmodifiable.
 */
package com.rentedex.neoforge.autocomplete;

import com.rentedex.autocomplete.Suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class AutocompleteCatalog {

    private static volatile List<Suggestion> itemSuggestions;
    private static volatile List<Suggestion> modSuggestions;

    private AutocompleteCatalog() {
    }

    public static List<Suggestion> items() {
        List<Suggestion> cached = itemSuggestions;
        if (cached == null) {
            // Reading the field again inside the lock stops two threads that both saw null from
            // building the list twice.
            synchronized (AutocompleteCatalog.class) {
                cached = itemSuggestions;
                if (cached == null) {
                    cached = buildItems();
                    itemSuggestions = cached;
                }
            }
        }
        return cached;
    }

    public static List<Suggestion> mods() {
        List<Suggestion> cached = modSuggestions;
        if (cached == null) {
            synchronized (AutocompleteCatalog.class) {
                cached = modSuggestions;
                if (cached == null) {
                    // Mods are sorted case-insensitively by their "@"-prefixed id.
                    cached = ModList.get().getMods().stream()
                            .map(mod -> new Suggestion("@" + mod.getModId(), mod.getDisplayName()))
                            .sorted(Comparator.comparing(Suggestion::value, String.CASE_INSENSITIVE_ORDER))
                            .toList();
                    modSuggestions = cached;
                }
            }
        }
        return cached;
    }

    private static List<Suggestion> buildItems() {
        List<Suggestion> suggestions = new ArrayList<>();
        BuiltInRegistries.ITEM.forEach(item -> {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id != null) {
                // The label is the hover name of a fresh, plain stack of the item.
                suggestions.add(new Suggestion(id.toString(), new ItemStack(item).getHoverName().getString()));
            }
        });
        // Items sort by label, then by value, both case-insensitively, so items with the same
        // display name keep a stable order.
        return suggestions.stream()
                .sorted(Comparator.comparing(Suggestion::label, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(Suggestion::value, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }
}
