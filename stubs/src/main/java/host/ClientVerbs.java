// Host console verbs of the client part: screen, click, type, mouse, scroll, esc, key, render, atlas.
package host;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public final class ClientVerbs {
    private ClientVerbs() {
    }

    public static void register() {
        Verbs.register("screen", args -> screen());
        Verbs.register("click", args -> click(String.join(" ", args)));
        Verbs.register("type", ClientVerbs::type);
        // Only mouseClicked with button 0 is sent, with no mouseReleased afterwards, unlike
        // Minecraft's mouse handler, which also sends the release.
        Verbs.register("mouse", args -> open().mouseClicked(Double.parseDouble(args[0]), Double.parseDouble(args[1]), 0));
        Verbs.register("scroll", args -> {
            Screen screen = open();
            screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Double.parseDouble(args[0]));
        });
        Verbs.register("esc", args -> open().keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        Verbs.register("key", args -> key(args.length == 0 ? "" : args[0]));
        Verbs.register("render", args -> ClientHost.renderBlockEntities());
        Verbs.register("atlas", args -> ClientHost.runAtlases());
    }

    private static Screen open() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static void screen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            Out.line("screen", "none");
            return;
        }
        Out.line("screen", Minecraft.name(screen) + " \"" + screen.getTitle().getString() + "\"");
        List<AbstractWidget> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            String text = widget instanceof EditBox box ? box.getValue() : widget.getMessage().getString();
            Out.line("widget", i + " " + widget.getClass().getSimpleName() + " \"" + text + "\" active=" + widget.active
                    + (widget.visible ? "" : " visible=false"));
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0.0F);
        for (String text : graphics.strings()) Out.line("text", text);
    }

    /** Presses the first active, visible button whose label has text (exact case first, then any case). */
    private static void click(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (boolean ignoreCase : new boolean[] {false, true}) {
            for (AbstractWidget widget : open().children()) {
                String label = widget.getMessage().getString();
                if (widget instanceof Button button && button.active && button.visible
                        && (ignoreCase ? label.toLowerCase(Locale.ROOT).contains(lower) : label.contains(text))) {
                    // onPress is called directly, so the click sound that AbstractWidget plays
                    // when a real mouse click reaches the button is skipped.
                    button.onPress();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no active button \"" + text + "\"");
    }

    /** type N TEXT: types TEXT over the value of widget N (the index "screen" shows). */
    private static void type(String[] args) {
        List<AbstractWidget> widgets = open().children();
        int index = args.length == 0 ? -1 : Integer.parseInt(args[0]);
        if (index < 0 || index >= widgets.size() || !(widgets.get(index) instanceof EditBox box) || !box.active || !box.visible) {
            throw new IllegalArgumentException("widget " + index + " is not an active edit box");
        }
        box.selectAll();
        box.insertText(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
    }

    /** key NAME: presses the key mapping "*.NAME"; with a screen open, the key goes to the screen. */
    private static void key(String name) {
        for (KeyMapping mapping : ModLoader.keyMappings()) {
            if (!mapping.getName().endsWith("." + name)) continue;
            Screen screen = Minecraft.getInstance().screen;
            if (screen != null) {
                screen.keyPressed(mapping.getKey().getValue(), 0, 0);
            } else {
                mapping.click();
            }
            return;
        }
        throw new IllegalArgumentException("no key mapping \"" + name + "\"");
    }
}
