/*
 * Gives access to the loader's config directory and to mod-presence checks.
 */
package com.rentedex.platform;

import java.nio.file.Path;

/**
 * Loader-specific services.
 */
public interface Platform {
    Path getConfigDir();
    boolean isModLoaded(String modId);
}
