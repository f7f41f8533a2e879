package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for NeoForge's mod list: each loaded mod's id and display name, as the host adds them. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModInfo> mods = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public List<ModInfo> getMods() {
        return Collections.unmodifiableList(mods);
    }

    /**
     * NeoForge's ModList has no such method; there the loader fills the list from the mod files it
     * finds.
     */
    public void add(String modId, String displayName) {
        mods.add(new ModInfo(modId, displayName));
    }

    public static final class ModInfo {
        private final String modId;
        private final String displayName;

        private ModInfo(String modId, String displayName) {
            this.modId = modId;
            this.displayName = displayName;
        }

        public String getModId() {
            return modId;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
