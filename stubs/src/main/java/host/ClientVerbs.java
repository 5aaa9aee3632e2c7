// Host console verbs of the client part: screen, click, type, mouse, scroll, esc, key, render, atlas.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public final class ClientVerbs {
    private ClientVerbs() {
    }

    public static void register() {
        Verbs.register("screen", args -> screen());
        Verbs.register("click", args -> click(String.join(" ", args)));
        Verbs.register("type", ClientVerbs::type);
        Verbs.register("mouse", args -> {
            Screen screen = open();
            if (screen == null) return;
            double x = Double.parseDouble(args[0]);
            double y = Double.parseDouble(args[1]);
            screen.mouseClicked(x, y, 0);
            screen.mouseReleased(x, y, 0);
        });
        Verbs.register("scroll", args -> {
            Screen screen = open();
            if (screen != null) screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Double.parseDouble(args[0]));
        });
        Verbs.register("esc", args -> {
            Screen screen = open();
            if (screen != null) screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        });
        Verbs.register("key", args -> key(args.length == 0 ? "" : args[0]));
        Verbs.register("render", args -> ClientHost.renderBlockEntities());
        Verbs.register("atlas", args -> ClientHost.runAtlases());
    }

    private static Screen open() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) Out.line("error", "no screen is open");
        return screen;
    }

    /** The screen's widgets, in the order they were added. */
    private static List<AbstractWidget> widgets(Screen screen) {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget) widgets.add(widget);
        }
        return widgets;
    }

    private static void screen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            Out.line("screen", "none");
            return;
        }
        Out.line("screen", Minecraft.name(screen) + " \"" + screen.getTitle().getString() + "\"");
        List<AbstractWidget> widgets = widgets(screen);
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            String kind = widget instanceof EditBox ? "EditBox" : widget instanceof Button ? "Button" : widget.getClass().getSimpleName();
            String text = widget instanceof EditBox box ? box.getValue() : widget.getMessage().getString();
            Out.line("widget", i + " " + kind + " \"" + text + "\" active=" + widget.active
                    + (widget.visible ? "" : " visible=false"));
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0.0F);
        for (String text : graphics.strings()) Out.line("text", text);
    }

    private static void click(String text) {
        Screen screen = open();
        if (screen == null) return;
        Button found = null;
        for (boolean ignoreCase : new boolean[] {false, true}) {
            for (AbstractWidget widget : widgets(screen)) {
                String label = widget.getMessage().getString();
                boolean match = ignoreCase ? label.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) : label.contains(text);
                if (widget instanceof Button button && button.active && button.visible && match) {
                    found = button;
                    break;
                }
            }
            if (found != null) break;
        }
        if (found == null) {
            Out.line("error", "no active button \"" + text + "\"");
            return;
        }
        found.onPress();
    }

    /** type N TEXT: N is the widget index shown by "screen"; the text replaces the box's value as typed. */
    private static void type(String[] args) {
        Screen screen = open();
        if (screen == null) return;
        if (args.length == 0) {
            Out.line("error", "usage: type N TEXT");
            return;
        }
        List<AbstractWidget> widgets = widgets(screen);
        int index = Integer.parseInt(args[0]);
        if (index < 0 || index >= widgets.size() || !(widgets.get(index) instanceof EditBox box)) {
            Out.line("error", "widget " + index + " is not an edit box");
            return;
        }
        if (!box.active || !box.visible) {
            Out.line("error", "edit box " + index + " is not active");
            return;
        }
        String text = String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length));
        screen.setFocused(box);
        box.selectAll();
        box.insertText(text);
    }

    /**
     * key NAME: with no screen open, presses the mod's key mapping whose name ends in NAME (or
     * contains it); with a screen open, the key goes to the screen, as in the game.
     */
    private static void key(String name) {
        KeyMapping mapping = null;
        for (KeyMapping candidate : ClientHost.keyMappings()) {
            if (candidate.getName().endsWith("." + name)) mapping = candidate;
        }
        if (mapping == null) {
            for (KeyMapping candidate : ClientHost.keyMappings()) {
                if (!name.isEmpty() && candidate.getName().contains(name)) mapping = candidate;
            }
        }
        if (mapping == null) {
            Out.line("error", "no key mapping \"" + name + "\"");
            return;
        }
        Screen screen = Minecraft.getInstance().screen;
        if (screen != null) {
            screen.keyPressed(mapping.getKey().getValue(), 0, 0);
        } else {
            mapping.setDown(true);
            mapping.click();
            mapping.setDown(false);
        }
    }
}
