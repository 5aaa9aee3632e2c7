/*
 * Searchable, scrolling list of every implemented Pokémon species or every registered item except
 * air, from which an id is picked for RewardEditScreen. The constructor builds the full entry list
 * once; the search box's responder rebuilds filtered, which render draws and mouseClicked indexes.
 * Both methods use the same list geometry, and a click hands the id to the parent through picked
 * and returns to it. Admin replies that arrive while this screen is open are passed to the parent
 * edit screen.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.network.AdminData;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RewardPickerScreen extends Screen {
    private final RewardEditScreen parent;
    private final String kind;
    /**
     * entries is the complete, unsorted list; filtered is the current search result in display
     * order.
     */
    private final List<Entry> entries;
    private List<Entry> filtered;

    private record Entry(String id, String name) {
    }

    /**
     * Icons are built at most once per id, the first time a row is drawn, rather than on every
     * frame.
     */
    private final Map<String, ItemStack> icons = new HashMap<>();
    /**
     * Kept in a field so the search text survives init re-running when the window is resized.
     */
    private String query = "";
    /**
     * Pixel offset into the list; render clamps it to the scrollable range on every frame.
     */
    private int scroll;

    public void apply(AdminData data) {
        parent.apply(data);
    }

    public RewardPickerScreen(RewardEditScreen parent, String kind) {
        super(RouletteText.tr(kind.equals("POKEMON") ? "picker.pokemon" : "picker.items"));
        this.parent = parent;
        this.kind = kind;
        this.entries = kind.equals("POKEMON")
                ? PokemonSpecies.getImplemented().stream()
                        .map(s -> new Entry(s.getResourceIdentifier().toString(), s.getTranslatedName().getString())).toList()
                : BuiltInRegistries.ITEM.stream().filter(i -> i != Items.AIR)
                        .map(i -> new Entry(BuiltInRegistries.ITEM.getKey(i).toString(), i.getDescription().getString())).toList();
        // With no query the list is sorted by name, ignoring case.
        this.filtered = entries.stream().sorted(Comparator.comparing(Entry::name, String.CASE_INSENSITIVE_ORDER)).toList();
    }

    @Override
    protected void init() {
        int left = Math.max(12, (width - 600) / 2);
        EditBox search = addRenderableWidget(new EditBox(font, left, 30, width - left * 2, 20, RouletteText.tr("search")));
        search.setMaxLength(128);
        search.setHint(RouletteText.tr("picker.search"));
        search.setValue(query);
        search.setResponder(s -> {
            query = s;
            // Each new query starts back at the top of the list.
            scroll = 0;
            // An entry matches when the query is a substring of its name or id, ignoring case; an
            // id equal to the query comes first, so typing "minecraft:stone" puts stone ahead of
            // the other stone items sorted by name.
            String q = s.strip().toLowerCase(Locale.ROOT);
            // Exact id matches first, then alphabetical by name
            filtered = entries.stream()
                    .filter(e -> (e.name() + " " + e.id()).toLowerCase(Locale.ROOT).contains(q))
                    .sorted(Comparator.comparingInt((Entry e) -> e.id().equalsIgnoreCase(q) ? 0 : 1)
                            .thenComparing(Entry::name, String.CASE_INSENSITIVE_ORDER))
                    .toList();
        });
        addRenderableWidget(Button.builder(RouletteText.tr("back"), b -> onClose())
                .bounds(width / 2 - 65, height - 28, 130, 20).build());
        setInitialFocus(search);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void renderBackground(GuiGraphics g, int x, int y, float delta) {}

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(0, 0, width, height, 0xEF080E17);
        g.drawCenteredString(font, title, width / 2, 10, 0xFFF1F6FF);
        int left = Math.max(12, (width - 600) / 2);
        int right = width - left;
        int top = 58;
        int bottom = height - 35;
        int row = 28;
        // The largest offset is the list height minus the visible height; 100 entries in a
        // 240-pixel window give 2800 - 147 = 2653.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, filtered.size() * row - (bottom - top))));
        // Clips drawing to the list area so partly scrolled rows do not overlap the search box or
        // the back button.
        g.enableScissor(left, top, right, bottom);
        for (int i = 0; i < filtered.size(); i++) {
            int y = top + i * row - scroll;
            if (y + row < top || y > bottom) {
                continue;
            }
            Entry e = filtered.get(i);
            // The hovered row is highlighted, and other rows alternate two shades by index.
            g.fill(left, y, right, y + row - 2, mx >= left && mx < right && my >= y && my < y + row
                    ? 0xFF254C51 : (i % 2 == 0 ? 0xFF172432 : 0xFF101B28));
            g.renderItem(icons.computeIfAbsent(e.id(), id -> RewardPresentation.icon(kind, id, "")), left + 5, y + 5);
            g.drawString(font, font.plainSubstrByWidth(e.name(), right - left - 36), left + 28, y + 3, 0xFFF0F5FA, false);
            g.drawString(font, font.plainSubstrByWidth(e.id(), right - left - 36), left + 28, y + 15, 0xFF8198AA, false);
        }
        if (filtered.isEmpty()) {
            g.drawCenteredString(font, RouletteText.tr("no_results"), width / 2, top + 8, 0xFF91A9B6);
        }
        g.disableScissor();
        super.render(g, mx, my, delta);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        // Widgets get the click first, so clicks on the search box or the back button never select
        // a row.
        if (super.mouseClicked(x, y, button)) {
            return true;
        }
        // 58, height - 35, left and row height 28 must match top, bottom, left and row in render.
        int left = Math.max(12, (width - 600) / 2);
        if (button != 0 || y < 58 || y >= height - 35 || x < left || x >= width - left) {
            return false;
        }
        // Each row counts as 28 pixels including its 2-pixel gap; a click at y 100 with no scroll
        // gives (100 - 58) / 28 = 1, the second entry.
        int index = ((int) y - 58 + scroll) / 28;
        if (index >= 0 && index < filtered.size()) {
            parent.picked(filtered.get(index).id());
            minecraft.setScreen(parent);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // One wheel notch moves one 28-pixel row, with scrolling up lowering the offset; an offset
        // past either end is fixed by the clamp in the next render.
        scroll -= (int) (scrollY * 28);
        return true;
    }
}
