// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font: a fixed-width font, 6 pixels per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        if (text.codePointCount(0, text.length()) <= chars) return text;
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word-wraps text into lines at most maxWidth wide; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int limit = Math.max(1, maxWidth / CHAR_WIDTH) * CHAR_WIDTH;
        // This stub gives every line the root component's style, unlike Minecraft, whose split
        // keeps the style of each styled part of the text.
        Style style = text.getStyle();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= limit) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(FormattedCharSequence.forward(line, style));
                while (width(word) > limit) {
                    String cut = plainSubstrByWidth(word, limit);
                    lines.add(FormattedCharSequence.forward(cut, style));
                    word = word.substring(cut.length());
                }
                line = word;
            }
            lines.add(FormattedCharSequence.forward(line, style));
        }
        return lines;
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder b = new StringBuilder();
        text.accept((position, style, codePoint) -> {
            b.appendCodePoint(codePoint);
            return true;
        });
        return b.toString();
    }
}
