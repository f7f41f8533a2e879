/*
 * Mod entry point. When the loader constructs it, it loads the search helper configuration,
 * registers the click and render priority handler classes on the game's global event bus, and then
 * logs that loading finished.
 */
package com.rentedex.neoforge;

import com.rentedex.neoforge.config.SearchHelperConfig;
import com.rentedex.neoforge.input.SuggestionClickPriorityHandler;
import com.rentedex.neoforge.render.SuggestionRenderPriorityHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(RenteDexNeoForge.MOD_ID)
public final class RenteDexNeoForge {

    public static final String MOD_ID = "jei_search_helper";

    private static final Logger LOGGER = LoggerFactory.getLogger(RenteDexNeoForge.class);

    public RenteDexNeoForge(IEventBus modEventBus) {
        // The configuration is loaded before the handlers are registered, so it is already in
        // place when their events start arriving.
        SearchHelperConfig.load();
        // Passing a class rather than an instance registers its static event listener methods.
        NeoForge.EVENT_BUS.register(SuggestionClickPriorityHandler.class);
        NeoForge.EVENT_BUS.register(SuggestionRenderPriorityHandler.class);
        LOGGER.info("Just Enough Search (NeoForge) loaded");
    }
}
