/*
 * Runs the whole mod end to end in a separate JVM: start pipes the registry lines and a test's
 * actions to the loader entry point and cuts the printed output into one frame per action. Each
 * test checks the drawn text runs, as position, colour and text, for one feature, and some read
 * the settings file the mod writes under config. Positions follow the printing renderer, where
 * each character is 6 pixels wide.
 */
package com.rentedex.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each feature through the start: the stand-in loader applies the mixins, the stand-in client takes the actions. */
class FeaturesTest {
    /**
     * Sent before every test's actions: two mods, seven items and a left click at 200,220 on the
     * search field.
     */
    private static final String[] ITEMS = {
            "mod minecraft Minecraft", "mod create Create",
            "item minecraft:iron_ingot Iron Ingot", "item minecraft:iron_ore Iron Ore",
            "item minecraft:raw_iron Raw Iron", "item minecraft:iron_nugget Iron Nugget",
            "item minecraft:iron_block Block of Iron", "item minecraft:gold_ingot Gold Ingot",
            "item create:iron_sheet Iron Sheet", "click 200 220"};
    private static final String FIELD = "text 124,216 ";
    private static final String GEAR = "text 103,210 #FFFFFF \"\u2699\"";

    @TempDir
    Path gameDir;

    /** Starts the program, types the actions, and gives back the printed frames, frames[i] after action i. */
    private String[] start(String... actions) throws IOException, InterruptedException {
        // A fresh JVM per test on this test's class path, so mixins apply anew and nothing in
        // memory carries over; merged stderr puts any stack trace into the assertion message.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.neoforged.fml.loading.StandInLoader",
                "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        // Closing the stream ends the program's read loop; without it the read below never
        // returns.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", ITEMS) + "\n" + String.join("\n", actions) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Output is read before waitFor so the child cannot block on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), output);
        // Piece k, for k from 1, is the output after input line k and begins with that line's own
        // text; piece 0 holds what was printed at start-up.
        String[] frames = output.split("--- frame after: ");
        String[] afterActions = new String[actions.length + 1];
        // Element 0 joins the start-up output with the frame after the field click, the tenth
        // setup line; pieces 11 onward become elements 1 onward.
        afterActions[0] = frames[0] + frames[ITEMS.length];
        System.arraycopy(frames, ITEMS.length + 1, afterActions, 1, actions.length);
        return afterActions;
    }

    private Properties settings() throws IOException {
        Properties properties = new Properties();
        try (var reader = Files.newBufferedReader(gameDir.resolve("config/jei_search_helper.properties"))) {
            properties.load(reader);
        }
        return properties;
    }

    @Test
    void modStartKeepsSettingsAndWritesAllFourKeys() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Written ahead so the test shows that start-up keeps history=false and adds the other
        // three keys as true.
        Files.writeString(gameDir.resolve("config/jei_search_helper.properties"), "history=false\n");
        String[] frames = start("type iro");
        assertTrue(frames[0].contains("Just Enough Search (NeoForge) loaded"), frames[0]);
        assertEquals(7, frames[0].split(" applied to ").length - 1, frames[0]);
        // the panel is drawn by JEI's draw hook (GuiEventHandlerMixin), then by the mod's render handler on the bus
        assertEquals(2, frames[1].split("#FFFF00 \"n Ingot\"").length - 1, frames[1]);
        assertEquals(Map.of("inline_suggestions", "true", "suggestion_panel", "true", "history", "false",
                "smart_right_click", "true"), settings());
    }

    @Test
    void suggestionPanelMovesWrapsAndAcceptsKeepingFilters() throws Exception {
        // @minecraft leaves out create's Iron Sheet; UP from the first row wraps to the last, DOWN
        // wraps back to the first, a second DOWN selects Iron Nugget and TAB accepts it.
        String[] frames = start("type @minecraft iro", "key UP", "key DOWN", "key DOWN", "key TAB");
        // Rows lie 12 pixels apart: starts-with matches precede contains matches, each group in
        // label order, with the match orange in the label's own case and the selected row's rest
        // yellow.
        assertTrue(frames[1].contains("text 123,149 #FFA500 \"Iro\" #FFFF00 \"n Ingot\"\n"
                + "text 123,161 #FFA500 \"Iro\" #FFFFFF \"n Nugget\"\n"
                + "text 123,173 #FFA500 \"Iro\" #FFFFFF \"n Ore\"\n"
                + "text 123,185 #FFFFFF \"Block of \" #FFA500 \"Iro\" #FFFFFF \"n\"\n"
                + "text 123,197 #FFFFFF \"Raw \" #FFA500 \"Iro\" #FFFFFF \"n\"\n"), frames[1]);
        assertFalse(frames[1].contains("Sheet"), frames[1]);
        assertTrue(frames[2].contains("text 123,197 #FFFF00 \"Raw \" #FFA500 \"Iro\" #FFFF00 \"n\""), frames[2]);
        assertTrue(frames[3].contains("#FFA500 \"Iro\" #FFFF00 \"n Ingot\""), frames[3]);
        assertTrue(frames[4].contains("#FFA500 \"Iro\" #FFFF00 \"n Nugget\""), frames[4]);
        // Only the current term is replaced, so @minecraft stays in front.
        assertTrue(frames[5].contains(FIELD + "#FFFF00 \"@minecraft\" #E0E0E0 \" Iron Nugget\""), frames[5]);
    }

    @Test
    void suggestionPanelRowClickAcceptsRanksAcceptedFirstAndEscapeHides() throws Exception {
        // Picks a row, right-clicks the field empty, types again, hides the panel with ESCAPE,
        // then clicks where the panel of the hidden and of the unfocused field would be.
        String[] frames = start("type iro", "click 150 175", "click 200 220 1", "type iro", "key ESCAPE",
                "click 150 175", "click 200 220", "type n", "click 10 10", "click 150 175");
        assertTrue(frames[2].contains(FIELD + "#E0E0E0 \"Iron Ore\""), frames[2]);
        // Iron Ore, accepted before, now ranks first and is selected.
        assertTrue(frames[4].contains("text 123,149 #FFA500 \"Iro\" #FFFF00 \"n Ore\""), frames[4]);
        assertTrue(frames[5].contains(FIELD + "#E0E0E0 \"iro\""), frames[5]);
        assertFalse(frames[5].contains("\"Iro\""), frames[5]);
        // a click where the hidden, or the unfocused field's undrawn, panel would be accepts nothing
        assertTrue(frames[6].contains(FIELD + "#E0E0E0 \"iro\"\n"), frames[6]);
        assertTrue(frames[10].contains(FIELD + "#E0E0E0 \"iron\"\n"), frames[10]);
    }

    @Test
    void modCompletionListsModsAndThenThatModsItems() throws Exception {
        // The last action types one space, starting an empty term after the accepted @minecraft.
        String[] frames = start("type @mi", "key TAB", "type  ");
        assertTrue(frames[1].contains("#FFA500 \"Mi\" #FFFF00 \"necraft\""), frames[1]);
        assertFalse(frames[1].contains("Create"), frames[1]);
        assertTrue(frames[2].contains(FIELD + "#FFFF00 \"@minecraft\"\n"), frames[2]);
        // The empty term lists only minecraft's items, with Block of Iron selected.
        assertTrue(frames[3].contains("#FFFF00 \"Block of Iron\"") && frames[3].contains("\"Gold Ingot\""), frames[3]);
        assertFalse(frames[3].contains("Sheet"), frames[3]);
    }

    @Test
    void inlineCompletionShowsTheRestOfTheSelectedSuggestionAfterTheCursor() throws Exception {
        // The grey rest sits right after the typed text; for ing it is ot, the part of Iron Ingot
        // after the matched Ing.
        String[] frames = start("type iro", "click 200 220 1", "type ing");
        assertTrue(frames[1].contains("text 143,216 #777777 \"n Ingot\""), frames[1]);
        assertTrue(frames[3].contains("text 143,216 #777777 \"ot\""), frames[3]);
    }

    @Test
    void searchHistoryRecordsOnFocusLossAndOffersEntriesInTheEmptyField() throws Exception {
        // Leaving the field by clicking outside records gold and then iron; the empty focused
        // field then lists history, newest first, and DOWN, ENTER, a row click and ESCAPE act on
        // that list.
        String[] frames = start("type gold", "click 10 10", "click 200 220 1", "type iron", "click 10 10",
                "click 200 220 1", "click 10 10", "click 200 220", "key DOWN", "key ENTER", "click 10 10",
                "click 200 220 1", "click 150 200", "click 200 220 1", "key ESCAPE");
        assertTrue(frames[8].contains("text 123,187 #FFFF00 \"iron\"\ntext 123,199 #FFFFFF \"gold\""), frames[8]);
        assertTrue(frames[9].contains("text 123,187 #FFFFFF \"iron\"\ntext 123,199 #FFFF00 \"gold\""), frames[9]);
        assertTrue(frames[10].contains(FIELD + "#E0E0E0 \"gold\""), frames[10]);
        // Recording gold again moved it to the front of the list.
        assertTrue(frames[12].contains("text 123,187 #FFFF00 \"gold\"\ntext 123,199 #FFFFFF \"iron\""), frames[12]);
        assertTrue(frames[13].contains(FIELD + "#E0E0E0 \"iron\""), frames[13]);
        assertFalse(frames[15].contains("text 123,"), frames[15]);
    }

    @Test
    void betterSearchClearDropsTermsAfterTheLastFilterThenClearsAll() throws Exception {
        // On iron, which has no filter, one right click already empties the field; an empty field
        // prints no text line, so the field line is missing.
        String[] frames = start("type @minecraft #ores iron", "click 200 220 1", "click 200 220 1", "type iron",
                "click 200 220 1");
        assertTrue(frames[2].contains(FIELD + "#FFFF00 \"@minecraft\" #E0E0E0 \" \" #55FF55 \"#ores\"\n"), frames[2]);
        assertFalse(frames[3].contains(FIELD), frames[3]);
        assertTrue(frames[4].contains(FIELD + "#E0E0E0 \"iron\""), frames[4]);
        assertFalse(frames[5].contains(FIELD), frames[5]);
    }

    @Test
    void settingsScreenTogglesSaveAndStopTheirFeatures() throws Exception {
        // Clicks the gear, toggles the four options top to bottom, presses Done, then uses the
        // field with every feature off.
        String[] frames = start("click 106 214", "click 200 70", "click 200 95", "click 200 120", "click 200 145",
                "click 200 180", "click 200 220", "type @minecraft iro", "click 10 10", "click 200 220 1");
        assertTrue(frames[1].contains("\"Just Enough Search\"") && frames[1].contains("\"Inline suggestions: ON\""),
                frames[1]);
        assertEquals(1, frames[1].split("background\n").length - 1, frames[1]);
        assertTrue(frames[5].contains("\"Inline suggestions: OFF\"") && frames[5].contains("\"Suggestion panel: OFF\"")
                && frames[5].contains("\"Search history: OFF\"") && frames[5].contains("\"Better search clear: OFF\""),
                frames[5]);
        assertEquals(Map.of("inline_suggestions", "false", "suggestion_panel", "false", "history", "false",
                "smart_right_click", "false"), settings());
        assertTrue(frames[6].contains(GEAR) && !frames[6].contains("Done"), frames[6]);
        assertEquals("type @minecraft iro\n" + FIELD + "#FFFF00 \"@minecraft\" #E0E0E0 \" iro\"\n" + GEAR, frames[8].trim());
        // With better search clear off the right click empties even the filter, and with history
        // off no list appears.
        assertEquals("click 200 220 1\n" + GEAR, frames[10].trim());
    }

    @Test
    void tokenColoursMarkModAndTagTokens() throws Exception {
        String[] frames = start("type @minecraft #ores iron");
        // Mod tokens are yellow, tag tokens green and other text #E0E0E0.
        assertTrue(frames[1].contains(
                FIELD + "#FFFF00 \"@minecraft\" #E0E0E0 \" \" #55FF55 \"#ores\" #E0E0E0 \" iron\""), frames[1]);
    }
}
