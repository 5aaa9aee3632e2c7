// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.EditBox: a one-line text box.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Replaces the value if the filter accepts it (cut to the maximum length), then responds. */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            cursorPos = value.length();
            highlightPos = cursorPos;
            onValueChange();
        }
    }

    /** Types text over the selection: control characters dropped, cut to fit maxLength, then filtered. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) return;
        StringBuilder typed = new StringBuilder();
        text.codePoints().filter(c -> c >= ' ' && c != 127 && c != '\u00a7').forEach(typed::appendCodePoint);
        String insert = typed.length() > room ? typed.substring(0, room) : typed.toString();
        String next = new StringBuilder(value).replace(start, end, insert).toString();
        if (filter.test(next)) {
            value = next;
            cursorPos = start + insert.length();
            highlightPos = cursorPos;
            onValueChange();
        }
    }

    /** Selects the whole value, as Ctrl+A does. */
    public void selectAll() {
        cursorPos = value.length();
        highlightPos = 0;
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange();
        }
        cursorPos = Math.min(cursorPos, value.length());
        highlightPos = Math.min(highlightPos, value.length());
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
    }
}
