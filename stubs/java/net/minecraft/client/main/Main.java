package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import mezz.jei.common.input.IInternalKeyMappings;
import mezz.jei.common.input.UserInput;
import mezz.jei.gui.events.GuiEventHandler;
import mezz.jei.gui.input.GuiTextFieldFilter;
import mezz.jei.gui.input.handlers.TextFieldInputHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's client with JEI's overlay: opens a game screen with JEI's search field, then reads
 * one action a line from standard input and prints the frame drawn after it. Actions:
 * {@code item <namespace:path> <name>}, {@code mod <id> <name>}, {@code type <text>},
 * {@code key TAB|ENTER|KP_ENTER|UP|DOWN|ESCAPE}, {@code click <x> <y> [button]} (0 left, 1 right).
 */
public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("TAB", GLFW.GLFW_KEY_TAB, "ENTER", GLFW.GLFW_KEY_ENTER,
            "KP_ENTER", GLFW.GLFW_KEY_KP_ENTER, "UP", GLFW.GLFW_KEY_UP, "DOWN", GLFW.GLFW_KEY_DOWN,
            "ESCAPE", GLFW.GLFW_KEY_ESCAPE);

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        Screen gameScreen = new Screen(Component.literal("Game")) {
            // a container screen in the world draws its own backdrop, with no blur
            @Override
            public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            }
        };
        minecraft.setScreen(gameScreen);

        // JEI's part: its search field, the field's input handler and the overlay's draw hook, on NeoForge's bus
        GuiTextFieldFilter searchField = new GuiTextFieldFilter(() -> false);
        searchField.setRectangle(200, 20, 120, 210);
        TextFieldInputHandler inputHandler = new TextFieldInputHandler(searchField);
        GuiEventHandler guiEventHandler = new GuiEventHandler(searchField);
        IInternalKeyMappings keyMappings = new IInternalKeyMappings() {
        };
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Render.Post.class, event -> {
            if (event.getScreen() == gameScreen) {
                guiEventHandler.onDrawScreenPost(event.getScreen(), event.getGuiGraphics(), event.getMouseX(),
                        event.getMouseY());
            }
        });
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseButtonPressed.Pre.class, event -> {
            UserInput input = new UserInput(InputConstants.Type.MOUSE.getOrCreate(event.getButton()),
                    event.getMouseX(), event.getMouseY(), false);
            if (event.getScreen() == gameScreen
                    && inputHandler.handleUserInput(event.getScreen(), input, keyMappings).isPresent()) {
                event.setCanceled(true);
            }
        });
        System.out.printf("JEI search field: x=%d y=%d width=%d height=%d%n", searchField.getX(), searchField.getY(),
                searchField.getWidth(), searchField.getHeight());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int mouseX = 0;
        int mouseY = 0;
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            boolean onGameScreen = minecraft.screen == gameScreen;
            switch (words[0]) {
                case "item" -> BuiltInRegistries.ITEM.register(ResourceLocation.parse(words[1]),
                        new Item(Component.literal(words[2])));
                case "mod" -> ModList.get().add(words[1], words[2]);
                // Characters go straight to the field on any screen, whereas Minecraft passes them
                // to the open screen and NeoForge posts ScreenEvent.CharacterTyped events.
                case "type" -> line.substring(line.indexOf(' ') + 1).chars()
                        .forEach(character -> searchField.charTyped((char) character, 0));
                case "key" -> {
                    if (onGameScreen) {
                        UserInput input = new UserInput(InputConstants.Type.KEYSYM.getOrCreate(KEYS.get(words[1])),
                                mouseX, mouseY, false);
                        // Keys reach only JEI's field handler and only on the game screen, whereas
                        // Minecraft passes them to whichever screen is open and NeoForge posts
                        // ScreenEvent.KeyPressed events.
                        inputHandler.handleUserInput(minecraft.screen, input, keyMappings);
                    }
                }
                case "click" -> {
                    String[] position = line.trim().split("\\s+");
                    mouseX = Integer.parseInt(position[1]);
                    mouseY = Integer.parseInt(position[2]);
                    int button = position.length > 3 ? Integer.parseInt(position[3]) : 0;
                    // Only the Pre event is posted; NeoForge also posts
                    // ScreenEvent.MouseButtonPressed.Post after the screen has handled the click.
                    if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(minecraft.screen, mouseX,
                            mouseY, button)).isCanceled()) {
                        minecraft.screen.mouseClicked(mouseX, mouseY, button);
                    }
                }
                default -> {
                    System.out.println("unknown action: " + line);
                    continue;
                }
            }
            System.out.println("--- frame after: " + line);
            GuiGraphics graphics = new GuiGraphics();
            minecraft.screen.render(graphics, mouseX, mouseY, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.screen, graphics, mouseX, mouseY));
        }
    }
}
