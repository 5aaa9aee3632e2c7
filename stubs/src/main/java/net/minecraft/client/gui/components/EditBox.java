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

    public void setValue(String text) {
        if (!filter.test(text)) return;
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        change(next, next.length());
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
        if (filter.test(next)) change(next, start + insert.length());
    }

    public void selectAll() {
        cursorPos = value.length();
        highlightPos = 0;
    }

    /** Sets the value, puts the cursor at position (no selection) and tells the responder. */
    private void change(String next, int position) {
        value = next;
        cursorPos = position;
        highlightPos = position;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) change(value.substring(0, length), length);
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * The hint is dropped in this stub, unlike Minecraft, which shows it in an empty, unfocused
     * box.
     */
    public void setHint(Component hint) {
    }
}
