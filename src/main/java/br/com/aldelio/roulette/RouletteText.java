/*
 * Builds translatable components under the gui.<mod id>. key prefix, and packs a key and its
 * arguments into one '@'-prefixed string that message() turns back into a translated component.
 */
package br.com.aldelio.roulette;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

public final class RouletteText {
    private RouletteText() {
    }

    public static Component tr(String key, Object... args) {
        return Component.translatable("gui." + RouletteMod.ID + "." + key, args);
    }

    public static String t(String key, Object... args) {
        return tr(key, args).getString();
    }

    public static String encode(String key, Object... args) {
        StringBuilder result = new StringBuilder("@").append(key);
        for (Object arg : args) result.append('\u001F').append(arg);
        return result.toString();
    }

    public static Component message(String encoded) {
        if (encoded == null || encoded.isEmpty()) return Component.empty();
        if (!encoded.startsWith("@")) return Component.literal(encoded);
        String[] parts = encoded.substring(1).split("\u001F", -1);
        return tr(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
