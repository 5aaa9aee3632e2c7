// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.InputConstants: input kinds and keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
