package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's input constants: a key is a keyboard key (GLFW key code) or a mouse button. */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}
