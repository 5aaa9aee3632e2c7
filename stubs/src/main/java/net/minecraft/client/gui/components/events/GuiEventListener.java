// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.events.GuiEventListener: mouse input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /**
     * Abstract in this stub, unlike Minecraft, where it is a default method that gives false.
     */
    boolean mouseClicked(double mouseX, double mouseY, int button);

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
