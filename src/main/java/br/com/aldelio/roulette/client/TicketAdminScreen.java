/*
 * Client admin screen for ticket settings that the server sends as a TicketNetwork.State. It has
 * three tabs: general on/off flags (tab 0), loot rules listed by group or by single table (tab 1),
 * and profession trade rules (tab 2). init builds the widgets for the current tab and page, and
 * render recomputes the filtered list every frame to draw labels and summaries. Changes go out
 * through LegendaryClient.admin tagged with the state's revision, and a flag toggle sets waiting
 * until apply brings a new state or ten seconds pass. Editing and adding open TicketRuleScreen,
 * and the mods button opens the nested Mods screen; both come back here.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.ticket.TicketCatalog;
import br.com.aldelio.roulette.ticket.TicketNetwork;
import br.com.aldelio.roulette.ticket.TicketSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TicketAdminScreen extends Screen {
    /**
     * Last state from the server; apply replaces it as a whole, and the child screens read it
     * through data().
     */
    private TicketNetwork.State data;
    /**
     * 0 is general flags, 1 is loot and 2 is trades; nearly every layout number below branches on
     * it.
     */
    private int tab;
    private int page;
    /**
     * Only used on tab 1: false lists loot groups (the BASE keys), true lists single tables from
     * the catalog.
     */
    private boolean tables;
    /**
     * Set by toggle until apply arrives or tick times out, and it disables the toggles and tab
     * buttons meanwhile; requested holds the System.nanoTime of the send for that timeout.
     */
    private boolean waiting;
    private long requested;
    /**
     * The search responder changes this without a rebuild, so render and the edit buttons call
     * entries() again to keep up with it.
     */
    private String query = "";
    /**
     * Local status key that render shows instead of data.message(); apply clears it.
     */
    private String error = "";
    /**
     * Edit buttons of tabs 1 and 2, one per row even past the end of the list; render sets their
     * visibility as the filter changes.
     */
    private final List<Button> rowButtons = new ArrayList<>();
    /**
     * Each name must match a boolean field in the JSON form of the settings, because init reads
     * the toggle state by that name.
     */
    private final List<String> flags = List.of(
            "lootEnabled", "vanillaEnabled", "yungsEnabled", "lootIntegrationsCompat", "tradingEnabled"
    );

    public TicketAdminScreen(TicketNetwork.State data) {
        super(RouletteText.tr("ticket.admin.title"));
        this.data = data;
    }

    public TicketNetwork.State data() {
        return data;
    }

    /**
     * Called by TicketClient, directly or through a child screen, for each new server state.
     * Clearing waiting and error turns the controls back on. The rebuild is skipped while a child
     * screen is shown, because setScreen runs init again when the child returns here.
     */
    public void apply(TicketNetwork.State next) {
        data = next;
        waiting = false;
        error = "";
        if (minecraft.screen == this) rebuildWidgets();
    }

    /**
     * Rows that fit between the list top (84 on tab 0, 78 otherwise) and the footer, at 26 or 28
     * px each, never fewer than one; for example, height 240 on tab 0 gives (240-78-84-4)/26 = 2.
     */
    private int rows() {
        return Math.max(1, (height - 78 - (tab == 0 ? 84 : 78) - 4) / (tab == 0 ? 26 : 28));
    }

    /**
     * Tab 0 returns every flag unfiltered. The other tabs keep the ids whose id plus label,
     * lowercased, contains the trimmed query, so an empty query keeps all of them.
     */
    private List<String> entries() {
        List<String> raw = tab == 0 ? flags : tab == 1
                ? tables
                ? data.catalog().stream().map(TicketCatalog.LootInfo::id).toList()
                : TicketSettings.BASE.keySet().stream().sorted().toList()
                : data.professions();
        String q = query.toLowerCase(Locale.ROOT).strip();
        return raw.stream().filter(id -> tab == 0 || (id + " " + label(id)).toLowerCase(Locale.ROOT).contains(q)).toList();
    }

    private String label(String id) {
        if (tab == 0) return RouletteText.t("ticket.setting." + id);
        if (tab == 1 && !tables) return RouletteText.t("ticket.group." + id);
        if (tab == 1) return id;
        // A profession id is split at its first ':'. For minecraft:farmer the key is
        // entity.minecraft.villager.farmer, and for any other namespace ns.name is appended
        // instead.
        int split = id.indexOf(':');
        String ns = id.substring(0, split);
        String name = id.substring(split + 1);
        String key = "entity.minecraft.villager." + (ns.equals("minecraft") ? "" : ns + ".") + name;
        String translated = Component.translatable(key).getString();
        // A key that translates to itself has no translation, so the raw id is shown.
        return translated.equals(key) ? id : translated;
    }

    /**
     * Turns a fractional chance into percent text without trailing zeros or exponent: 0.5 gives
     * 50.0, stripTrailingZeros makes it 5E+1, and toPlainString prints 50.
     */
    public static String percent(double chance) {
        return BigDecimal.valueOf(chance * 100D).stripTrailingZeros().toPlainString();
    }

    /**
     * In group mode the rule comes straight from structures. In table mode the table's own
     * override wins, then the rule of its catalog group, then a disabled 8% rule with minimum and
     * maximum 1.
     */
    private TicketSettings.LootRule loot(String id) {
        if (!tables) return data.settings().structures().get(id);
        TicketSettings.LootRule override = data.settings().tables().get(id);
        if (override != null) return override;
        String group = data.catalog().stream()
                .filter(entry -> entry.id().equals(id)).map(TicketCatalog.LootInfo::group).findFirst().orElse("");
        return data.settings().structures().getOrDefault(group, new TicketSettings.LootRule(false, .08D, 1, 1));
    }

    /**
     * Tab 1 shows the loot rule. Any other tab is treated as trades, and a profession without a
     * rule is shown as TradeRule.disabled().
     */
    private String summary(String id) {
        if (tab == 1) {
            TicketSettings.LootRule r = loot(id);
            return RouletteText.tr("ticket.loot.summary", RouletteText.t(r.enabled() ? "legendary.on" : "legendary.off"),
                    percent(r.chance()), r.minimum(), r.maximum()).getString();
        }
        TicketSettings.TradeRule r = data.settings().professions().getOrDefault(id, TicketSettings.TradeRule.disabled());
        return RouletteText.tr("ticket.trade.summary", RouletteText.t(r.enabled() ? "legendary.on" : "legendary.off"),
                r.emeralds(), r.tickets(), percent(r.chance()), r.minimumLevel()).getString();
    }

    @Override
    protected void init() {
        // init runs again on every rebuildWidgets, so the old edit buttons are dropped before the
        // new ones are added.
        rowButtons.clear();
        String[] tabs = {"general", "loot", "trades"};
        int w = (width - 24) / 3;
        for (int i = 0; i < 3; i++) {
            int index = i;
            var b = addRenderableWidget(Button.builder(RouletteText.tr("ticket.tab." + tabs[i]), button -> {
                tab = index; page = 0; query = ""; rebuildWidgets();
            }).bounds(12 + i * w, 28, w - 3, 20).build());
            // A tab button is off for the current tab, while a toggle waits for its answer, or
            // when the server denied access.
            b.active = data.allowed() && i != tab && !waiting;
        }
        // Without permission or settings, only the tab buttons and the back button are built.
        if (data.allowed() && data.settings() != null) {
            if (tab == 0) {
                // A mod counts as installed when its value in the mods map is not blank; Mods
                // shows blank values as not installed.
                long installed = data.mods().values().stream().filter(s -> !s.isBlank()).count();
                addRenderableWidget(Button.builder(RouletteText.tr("ticket.mods", installed),
                        b -> minecraft.setScreen(new Mods(this))).bounds(12, 54, width - 24, 20).build());
            } else {
                // The same slot holds the groups/tables switch on tab 1 and an inactive
                // professions label on tab 2.
                Button mode = addRenderableWidget(Button.builder(RouletteText.tr(tab == 2 ? "ticket.professions" : tables ? "ticket.tables" : "ticket.groups"), b -> {
                    tables = !tables; page = 0; query = ""; rebuildWidgets();
                }).bounds(12, 54, 108, 20).build());
                mode.active = tab == 1;
                EditBox search = addRenderableWidget(new EditBox(font, 128, 55, width - 140, 18, RouletteText.tr("search")));
                search.setMaxLength(128); search.setValue(query); search.setHint(RouletteText.tr("ticket.search"));
                // No rebuild here: render calls entries() every frame, so the filter shows at once
                // and typing does not recreate this box.
                search.setResponder(text -> { query = text; page = 0; });
            }
            List<String> entries = entries();
            // Ceiling division gives the page count, then page is clamped into 0..pages-1; for
            // example, 5 entries at 2 rows give 3 pages.
            int pages = Math.max(1, (entries.size() + rows() - 1) / rows()); page = Math.max(0, Math.min(page, pages - 1));
            int top = tab == 0 ? 84 : 78;
            for (int row = 0; row < rows(); row++) {
                int index = page * rows() + row;
                // Tab 0 builds toggles only for flags that exist. Other tabs build an edit button
                // for every row, and render hides the ones that run past the list.
                if (tab == 0 && index >= entries.size()) break;
                String id = index < entries.size() ? entries.get(index) : "";
                int y = top + row * (tab == 0 ? 26 : 28);
                if (tab == 0) {
                    // Reads the flag by turning the settings into JSON and taking the field named
                    // id; the button then sends the opposite value.
                    boolean value = RouletteConfig.JSON.toJsonTree(data.settings()).getAsJsonObject().get(id).getAsBoolean();
                    var toggle = addRenderableWidget(Button.builder(RouletteText.tr(value ? "legendary.on" : "legendary.off"),
                            b -> toggle(id, !value)).bounds(width - 94, y, 82, 20).build());
                    toggle.active = !waiting;
                    toggle.setTooltip(Tooltip.create(RouletteText.tr("ticket.help." + id)));
                } else {
                    int visibleRow = row;
                    var edit = addRenderableWidget(Button.builder(RouletteText.tr("edit"), b -> {
                        // The list is computed again at click time, because the query may have
                        // changed since this button was built.
                        List<String> current = entries();
                        int selected = page * rows() + visibleRow;
                        if (selected < current.size()) minecraft.setScreen(new TicketRuleScreen(this, current.get(selected), tab == 2, false));
                    }).bounds(width - 70, y + 1, 58, 20).build());
                    rowButtons.add(edit);
                }
            }
            var prev = addRenderableWidget(Button.builder(RouletteText.tr("legendary.previous"), b -> { page = Math.max(0, page - 1); rebuildWidgets(); }).bounds(12, height - 54, 60, 20).build());
            prev.active = page > 0;
            // Checks against the current list, since the filter may have shrunk it after init.
            var next = addRenderableWidget(Button.builder(RouletteText.tr("legendary.next"), b -> { if ((page + 1) * rows() < entries().size()) page++; rebuildWidgets(); }).bounds(width - 72, height - 54, 60, 20).build());
            next.active = page + 1 < pages;
            // The ? button does nothing when clicked; it only carries the tab's help tooltip.
            var help = addRenderableWidget(Button.builder(Component.literal("?"), b -> {}).bounds(width / 2 + 35, height - 54, 20, 20).build());
            help.setTooltip(Tooltip.create(RouletteText.tr("ticket.info." + (tab == 0 ? "general" : tab == 1 ? "loot" : "trades"))));
            // Adding opens the rule editor with an empty id and adding set, which makes its id box
            // editable.
            if (tab > 0) addRenderableWidget(Button.builder(RouletteText.tr(tab == 1 ? "ticket.add_table" : "ticket.add_profession"),
                    b -> minecraft.setScreen(new TicketRuleScreen(this, "", tab == 2, true))).bounds(12, height - 28, Math.min(150, width / 2 - 18), 20).build());
        }
        // Back tells the server the session is closing and hands off to LegendaryClient.configure.
        // On tab 0 it is centred, because that tab has no add button.
        addRenderableWidget(Button.builder(RouletteText.tr("back"), b -> {
            LegendaryClient.admin("TICKET_CLOSE", data.revision(), "", "");
            LegendaryClient.configure();
        }).bounds(tab == 0 ? width / 2 - 65 : width / 2 + 6, height - 28, tab == 0 ? 130 : width / 2 - 18, 20).build());
    }

    /**
     * Sends one flag change with the current revision and blocks more toggles until apply or the
     * tick timeout clears waiting; the rebuild shows the disabled buttons at once.
     */
    private void toggle(String key, boolean value) {
        if (waiting || !data.allowed()) return;
        LegendaryClient.admin("TICKET_SET", data.revision(), key, Boolean.toString(value));
        waiting = true; requested = System.nanoTime(); rebuildWidgets();
    }

    @Override
    public void tick() {
        // stop waiting for the server's answer after 10 seconds
        if (waiting && System.nanoTime() - requested > 10_000_000_000L) {
            // The timeout key holds the status line until the next apply clears it.
            waiting = false; error = "@error.timeout"; rebuildWidgets();
        }
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int x, int y, float partial) {}

    @Override
    public void onClose() {
        LegendaryClient.admin("TICKET_CLOSE", data.revision(), "", "");
        minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics g, int x, int y, float partial) {
        g.fill(0, 0, width, height, 0xf010091a);
        g.drawCenteredString(font, title, width / 2, 8, 0xfff6dbff);
        if (data.allowed() && data.settings() != null) {
            // Clamps page again, since typing can shrink the list between rebuilds; (size-1)/rows
            // is the last page index, and 0 for an empty list.
            List<String> list = entries(); page = Math.max(0, Math.min(page, Math.max(0, (list.size() - 1) / rows())));
            int top = tab == 0 ? 84 : 78;
            // Edit buttons past the end of the filtered list are hidden, not removed.
            for (int row = 0; row < rowButtons.size(); row++) rowButtons.get(row).visible = page * rows() + row < list.size();
            for (int row = 0; row < rows(); row++) {
                int index = page * rows() + row;
                if (index >= list.size()) break;
                String id = list.get(index);
                int rowY = top + row * (tab == 0 ? 26 : 28);
                if (tab == 0) g.drawString(font, font.plainSubstrByWidth(label(id), width - 120), 12, rowY + 6, 0xffd5bfdf, false);
                else {
                    g.fill(12, rowY, width - 74, rowY + 25, 0xff24152f);
                    g.drawString(font, font.plainSubstrByWidth(label(id), width - 100), 16, rowY + 2, 0xfff0deff, false);
                    g.drawString(font, font.plainSubstrByWidth(summary(id), width - 100), 16, rowY + 14, 0xffbc92cc, false);
                }
            }
            g.drawCenteredString(font, (page + 1) + " / " + Math.max(1, (list.size() + rows() - 1) / rows()), width / 2, height - 49, 0xffbb99cb);
        }
        // A local error comes before the server's message; the truncated-catalog notice shows only
        // on tab 1 when neither is set.
        String status = error.isBlank() ? data.message() : error;
        String info = RouletteText.t("ticket.info." + (tab == 0 ? "general" : tab == 1 ? "loot" : "trades"));
        g.drawCenteredString(font, font.plainSubstrByWidth(info, width - 16), width / 2, height - 76, 0xffa997b9);
        if (!status.isBlank()) g.drawCenteredString(font, font.plainSubstrByWidth(RouletteText.message(status).getString(), width - 16), width / 2, height - 66, 0xffeaa4f4);
        else if (data.catalogTruncated() && tab == 1)
            g.drawCenteredString(font, font.plainSubstrByWidth(RouletteText.t("ticket.catalog_truncated"), width - 16), width / 2, height - 66, 0xffeaa4f4);
        super.render(g, x, y, partial);
    }

    /**
     * Read-only list of the parent state's mod entries, sorted by key, with blank values shown as
     * not installed. It keeps no state besides page, so apply only updates the parent and the next
     * render picks up the new map.
     */
    static final class Mods extends Screen {
        private final TicketAdminScreen parent;
        private int page;

        private Mods(TicketAdminScreen parent) {
            super(RouletteText.tr("ticket.mods.title")); this.parent = parent;
        }

        void apply(TicketNetwork.State state) { parent.apply(state); }

        /**
         * Rows of 26 px below the title, at least one.
         */
        private int rows() { return Math.max(1, (height - 72) / 26); }

        @Override
        protected void init() {
            // Paging here changes only page, and render reads it every frame, so no rebuild is
            // needed.
            addRenderableWidget(Button.builder(RouletteText.tr("legendary.previous"), b -> page = Math.max(0, page - 1)).bounds(12, height - 28, 60, 20).build());
            addRenderableWidget(Button.builder(RouletteText.tr("legendary.next"), b -> {
                if ((page + 1) * rows() < parent.data.mods().size()) page++;
            }).bounds(width - 72, height - 28, 60, 20).build());
            addRenderableWidget(Button.builder(RouletteText.tr("back"), b -> onClose()).bounds(width / 2 - 44, height - 28, 88, 20).build());
        }

        @Override public boolean isPauseScreen() { return false; }
        @Override public void renderBackground(GuiGraphics g, int x, int y, float partial) {}

        @Override
        public void onClose() { minecraft.setScreen(parent); }

        @Override
        public void render(GuiGraphics g, int x, int y, float partial) {
            g.fill(0, 0, width, height, 0xf010091a);
            g.drawCenteredString(font, title, width / 2, 10, 0xfff6dbff);
            List<Map.Entry<String, String>> entries = parent.data.mods().entrySet().stream().sorted(Map.Entry.comparingByKey()).toList();
            for (int i = 0; i < rows(); i++) {
                int index = page * rows() + i; if (index >= entries.size()) break;
                var entry = entries.get(index);
                String value = entry.getValue().isBlank() ? RouletteText.t("ticket.not_installed") : entry.getValue();
                g.drawString(font, font.plainSubstrByWidth(RouletteText.t("ticket.mod." + entry.getKey()) + " · " + value, width - 24), 12, 38 + i * 26, 0xffd7bcdf, false);
            }
            super.render(g, x, y, partial);
        }
    }
}
