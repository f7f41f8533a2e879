package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's registry: what the host registers, in order, by id. */
public class Registry<T> implements Iterable<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        // Registering an id twice replaces its value in this stub, where Minecraft's registry
        // throws.
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return values.values().iterator();
    }
}
