package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Stand-in for NeoForge's paths: the config folder under the game folder the loader was given. */
public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path absolutePath;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) {
            path.absolutePath = rootPath.resolve(path.relative).toAbsolutePath().normalize();
        }
    }

    public Path get() {
        return absolutePath;
    }
}
