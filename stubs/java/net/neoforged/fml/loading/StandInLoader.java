package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for NeoForge's loader: boots the real Mixin library, adds the mixin configs that the mod's
 * neoforge.mods.toml names, loads game, JEI and mod classes through Mixin's transformer, constructs the
 * {@code @Mod} class with a mod event bus and hands over to the client.
 * Arguments: {@code [--gameDir DIR]} (default {@code run}); the config folder is {@code DIR/config}.
 */
public final class StandInLoader {
    private static final List<String> TRANSFORMED_PACKAGES =
            List.of("net.minecraft.", "com.mojang.", "mezz.jei.", "net.neoforged.neoforge.", "com.rentedex.");
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private StandInLoader() {
    }

    public static void main(String[] args) throws Throwable {
        List<String> arguments = List.of(args);
        int gameDir = arguments.indexOf("--gameDir");
        FMLPaths.loadAbsolutePaths(Path.of(gameDir >= 0 ? args[gameDir + 1] : "run"));

        URL modsToml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        String toml;
        try (InputStream in = modsToml.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        MixinBootstrap.init();
        Matcher mixinConfig = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        while (mixinConfig.find()) {
            Mixins.addConfiguration(mixinConfig.group(1));
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        ClassLoader gameLoader = new TransformingClassLoader(StandInLoader.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(gameLoader);
        try {
            // Only a constructor taking exactly one IEventBus is looked up here, where NeoForge's
            // loader also accepts constructors that take the mod container or the dist.
            Class.forName(findModClass(modsToml), true, gameLoader)
                    .getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
            Class.forName("net.minecraft.client.main.Main", true, gameLoader)
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Finds the class annotated {@code @Mod} in the class folder that holds neoforge.mods.toml. */
    private static String findModClass(URL modsToml) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            Iterator<Path> classFiles = files.filter(file -> file.toString().endsWith(".class")).iterator();
            while (classFiles.hasNext()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(classFiles.next())).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null
                        && node.visibleAnnotations.stream().anyMatch(annotation -> annotation.desc.equals(MOD_ANNOTATION))) {
                    // Only the first @Mod class the walk meets is constructed, where NeoForge
                    // constructs each mod the toml lists.
                    return node.name.replace('/', '.');
                }
            }
        }
        throw new IllegalStateException("No @Mod class beside " + modsToml);
    }

    /** Defines game, JEI and mod classes itself, from their bytes as Mixin's transformer gives them back. */
    private static final class TransformingClassLoader extends ClassLoader {
        TransformingClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (TRANSFORMED_PACKAGES.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = StandInMixinService.transformer().transformClassBytes(name, name, readClass(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }

        private byte[] readClass(String name) throws ClassNotFoundException {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                return in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
