package net.minecraft.resources;

/** Stand-in for Minecraft's resource location: {@code namespace:path}, namespace minecraft when none is given. */
public record ResourceLocation(String namespace, String path) {

    public static ResourceLocation parse(String id) {
        int separator = id.indexOf(':');
        return separator < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, separator), id.substring(separator + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
