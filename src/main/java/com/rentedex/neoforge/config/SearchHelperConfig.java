/*
 * Keeps four on/off options for the search helper in one shared SearchHelperSettings object and
 * mirrors them to a properties file in the mod loader's config directory. load reads the file if
 * it exists, uses true for any missing key, copies the values into the shared object and then
 * rewrites the file. Each setter changes one option in memory and rewrites the whole file. Getters
 * only read the in-memory object.
 */
package com.rentedex.neoforge.config;

import com.rentedex.config.SearchHelperSettings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

public final class SearchHelperConfig {

    /**
     * Resolved once, when the class is first initialized.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("jei_search_helper.properties");
    private static final SearchHelperSettings SETTINGS = new SearchHelperSettings();

    private SearchHelperConfig() {
    }

    public static void load() {
        Properties properties = new Properties();

        // If the file is missing or cannot be read, the properties stay empty and every option
        // falls back to true; read errors are discarded.
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                properties.load(reader);
            } catch (IOException ignored) {
            }
        }

        SETTINGS.setInlineSuggestions(getBoolean(properties, "inline_suggestions", true));
        SETTINGS.setSuggestionPanel(getBoolean(properties, "suggestion_panel", true));
        SETTINGS.setHistory(getBoolean(properties, "history", true));
        SETTINGS.setSmartRightClick(getBoolean(properties, "smart_right_click", true));
        // Writing straight after loading means a new or partial file ends up with all four keys.
        save();
    }

    public static boolean inlineSuggestions() {
        return SETTINGS.inlineSuggestions();
    }

    public static boolean suggestionPanel() {
        return SETTINGS.suggestionPanel();
    }

    public static boolean history() {
        return SETTINGS.history();
    }

    public static boolean smartRightClick() {
        return SETTINGS.smartRightClick();
    }

    public static void setInlineSuggestions(boolean enabled) {
        SETTINGS.setInlineSuggestions(enabled);
        save();
    }

    public static void setSuggestionPanel(boolean enabled) {
        SETTINGS.setSuggestionPanel(enabled);
        save();
    }

    public static void setHistory(boolean enabled) {
        SETTINGS.setHistory(enabled);
        save();
    }

    public static void setSmartRightClick(boolean enabled) {
        SETTINGS.setSmartRightClick(enabled);
        save();
    }

    private static boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        // Only "true" in any letter case gives true; any other present value, such as "yes", gives
        // false rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private static void save() {
        try {
            // Failures here or while writing are discarded, so the file can differ from the
            // in-memory settings.
            Files.createDirectories(FILE.getParent());
            Properties properties = new Properties();
            properties.setProperty("inline_suggestions", Boolean.toString(SETTINGS.inlineSuggestions()));
            properties.setProperty("suggestion_panel", Boolean.toString(SETTINGS.suggestionPanel()));
            properties.setProperty("history", Boolean.toString(SETTINGS.history()));
            properties.setProperty("smart_right_click", Boolean.toString(SETTINGS.smartRightClick()));
            // Opening the writer truncates the old file, so it then holds only these four keys.
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                properties.store(writer, "Just Enough Search settings");
            }
        } catch (IOException ignored) {
        }
    }
}
