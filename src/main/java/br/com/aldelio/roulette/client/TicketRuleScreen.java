/*
 * Editor for one loot rule (table or group) or one profession trade rule, opened from
 * TicketAdminScreen. The constructor fills a map of field texts from the JSON form of the existing
 * rule, and the widgets edit that map. save parses the map back into a rule and sends it with the
 * revision taken when the screen opened. apply returns to the parent on a saved status, and marks
 * the screen stale when permission is lost or the revision has changed.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.ticket.TicketCatalog;
import br.com.aldelio.roulette.ticket.TicketNetwork;
import br.com.aldelio.roulette.ticket.TicketSettings;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TicketRuleScreen extends Screen {
    private final TicketAdminScreen parent;
    /**
     * Revision of the parent's state when this screen opened; every send carries it, and apply
     * compares each reply with it.
     */
    private final long revision;
    private final boolean trade;
    private final boolean adding;
    /**
     * Field name to the text the user sees; chance is kept in percent.
     */
    private final Map<String, String> values = new HashMap<>();
    private final List<String> fields;
    private String id;
    private String error = "";
    private int page;
    private boolean waiting;
    /**
     * Once set, canSave stays false for the rest of this screen's life.
     */
    private boolean stale;
    private long requested;
    private Button save;
    private Button reset;

    public TicketRuleScreen(TicketAdminScreen parent, String id, boolean trade, boolean adding) {
        super(RouletteText.tr(trade ? "ticket.edit.trade" : "ticket.edit.loot"));
        this.parent = parent;
        this.id = id;
        this.trade = trade;
        this.adding = adding;
        this.revision = parent.data().revision();
        this.fields = trade
                ? List.of("enabled", "chance", "emeralds", "tickets", "maxUses", "minimumLevel")
                : List.of("enabled", "chance", "minimum", "maximum");
        Object rule;
        if (trade) {
            rule = parent.data().settings().professions().getOrDefault(id, TicketSettings.TradeRule.disabled());
        } else {
            TicketSettings settings = parent.data().settings();
            // Loot lookup order: the table's override, a group rule under the same id, the group
            // of the table's catalog entry, then an enabled 8% rule with minimum and maximum 1.
            rule = settings.tables().get(id);
            if (rule == null) rule = settings.structures().get(id);
            if (rule == null) {
                String group = parent.data().catalog().stream().filter(e -> e.id().equals(id)).map(TicketCatalog.LootInfo::group).findFirst().orElse("");
                rule = settings.structures().get(group);
            }
            if (rule == null) rule = new TicketSettings.LootRule(true, .08D, 1, 1);
        }
        // The JSON form lets both rule types be read by field name; chance becomes percent text,
        // so 0.5 shows as 50.
        JsonObject json = RouletteConfig.JSON.toJsonTree(rule).getAsJsonObject();
        for (String field : fields)
            values.put(field, field.equals("chance") ? TicketAdminScreen.percent(json.get(field).getAsDouble()) : json.get(field).getAsString());
    }

    public void apply(TicketNetwork.State state) {
        // The parent is updated first, so it shows the new state when this screen goes back to it.
        parent.apply(state); waiting = false;
        if (state.message().equals("@status.saved")) {
            minecraft.setScreen(parent); return;
        }
        // A reply for another revision means the settings changed under this editor, so saving is
        // blocked from then on.
        if (!state.allowed()) { stale = true; error = "@error.permission"; }
        else if (state.revision() != revision) { stale = true; error = "@error.stale"; }
        else error = state.message();
    }

    /**
     * Field rows of 26 px between the id box and the footer, at least one.
     */
    private int rows() { return Math.max(1, (height - 138) / 26); }

    @Override
    protected void init() {
        EditBox identifier = addRenderableWidget(new EditBox(font, 12, 30, width - 24, 18, RouletteText.tr(trade ? "ticket.profession_id" : "ticket.table_id")));
        // The id can be typed only when adding a new rule.
        identifier.setMaxLength(128); identifier.setValue(id); identifier.active = adding;
        identifier.setResponder(value -> id = value);
        int pages = Math.max(1, (fields.size() + rows() - 1) / rows());
        // Keeps page valid after a resize changes rows().
        page = Math.min(page, pages - 1);
        for (int row = 0; row < rows(); row++) {
            int index = page * rows() + row;
            if (index >= fields.size()) break;
            String field = fields.get(index); int y = 60 + row * 26;
            if (field.equals("enabled")) {
                // The toggle flips the value in the map and relabels itself without a rebuild.
                var button = addRenderableWidget(Button.builder(RouletteText.tr(Boolean.parseBoolean(values.get(field)) ? "legendary.on" : "legendary.off"), b -> {
                    boolean enabled = !Boolean.parseBoolean(values.get(field));
                    values.put(field, Boolean.toString(enabled));
                    b.setMessage(RouletteText.tr(enabled ? "legendary.on" : "legendary.off"));
                }).bounds(width - 102, y, 90, 20).build());
                button.setTooltip(Tooltip.create(RouletteText.tr("ticket.field." + field)));
            } else {
                EditBox box = addRenderableWidget(new EditBox(font, width - 102, y + 1, 90, 18, RouletteText.tr("ticket.field." + field)));
                // Edits go straight into values, so changing pages, which rebuilds, fills each box
                // from the map again.
                box.setMaxLength(16); box.setValue(values.get(field)); box.setResponder(value -> values.put(field, value));
            }
        }
        var prev = addRenderableWidget(Button.builder(RouletteText.tr("legendary.previous"), b -> { page--; rebuildWidgets(); }).bounds(12, height - 54, 60, 20).build());
        prev.active = page > 0;
        var next = addRenderableWidget(Button.builder(RouletteText.tr("legendary.next"), b -> { page++; rebuildWidgets(); }).bounds(width - 72, height - 54, 60, 20).build());
        next.active = page + 1 < pages;
        var help = addRenderableWidget(Button.builder(Component.literal("?"), b -> {}).bounds(width / 2 + 35, height - 54, 20, 20).build());
        help.setTooltip(Tooltip.create(RouletteText.tr(trade ? "ticket.info.trades" : "ticket.info.loot")));
        int w = (width - 32) / 3;
        save = addRenderableWidget(Button.builder(RouletteText.tr("save"), b -> save()).bounds(12, height - 28, w, 20).build());
        reset = addRenderableWidget(Button.builder(RouletteText.tr("ticket.reset"), b -> {
            // Reset sends the id and the kind; it is off while adding, because there is no
            // existing rule to reset yet.
            if (canSave()) { LegendaryClient.admin("TICKET_RESET", revision, id, trade ? "trade" : "loot"); waitForServer(); }
        }).bounds(16 + w, height - 28, w, 20).build());
        reset.active = !adding;
        addRenderableWidget(Button.builder(RouletteText.tr("cancel"), b -> onClose()).bounds(20 + w * 2, height - 28, w, 20).build());
    }

    private boolean canSave() { return !waiting && !stale && parent.data().allowed(); }
    private void waitForServer() { waiting = true; requested = System.nanoTime(); }

    /**
     * Parses every field from its text, and chance is divided by 100, so 12.5 becomes 0.125. An
     * exception whose message starts with @ is shown as that message key, and any other failure
     * shows error.numbers; in both cases nothing is sent.
     */
    private void save() {
        if (!canSave()) return;
        try {
            boolean enabled = Boolean.parseBoolean(values.get("enabled"));
            double chance = Double.parseDouble(values.get("chance")) / 100D;
            Object rule = trade
                    ? new TicketSettings.TradeRule(enabled, integer("emeralds"), chance, integer("tickets"), integer("maxUses"), integer("minimumLevel"))
                    : new TicketSettings.LootRule(enabled, chance, integer("minimum"), integer("maximum"));
            // The id is trimmed before it is sent, and the rule travels as JSON.
            LegendaryClient.admin(trade ? "TICKET_TRADE" : "TICKET_LOOT", revision, id.strip(), RouletteConfig.JSON.toJson(rule));
            waitForServer();
        } catch (Exception exception) {
            error = exception.getMessage() != null && exception.getMessage().startsWith("@") ? exception.getMessage() : "@error.numbers";
        }
    }

    private int integer(String field) { return Integer.parseInt(values.get(field)); }

    @Override
    public void tick() {
        // stop waiting for the server's answer after 10 seconds
        if (waiting && System.nanoTime() - requested > 10_000_000_000L) { waiting = false; error = "@error.timeout"; }
        // apply and the timeout change waiting and stale without rebuilding, so the button states
        // are refreshed every tick.
        if (save != null) save.active = canSave();
        if (reset != null) reset.active = canSave() && !adding;
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int x, int y, float partial) {}
    @Override public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void render(GuiGraphics g, int x, int y, float partial) {
        g.fill(0, 0, width, height, 0xf010091a);
        g.drawCenteredString(font, title, width / 2, 8, 0xfff6dbff);
        for (int row = 0; row < rows(); row++) {
            int index = page * rows() + row;
            if (index >= fields.size()) break;
            // Labels sit 6 px below each widget row (60 + row*26) so they line up with it.
            g.drawString(font, font.plainSubstrByWidth(RouletteText.t("ticket.field." + fields.get(index)), width - 130), 12, 66 + row * 26, 0xffd4bbdd, false);
        }
        g.drawCenteredString(font, (page + 1) + " / " + Math.max(1, (fields.size() + rows() - 1) / rows()), width / 2, height - 49, 0xffbb99cb);
        // An error takes the place of the help text on the same line.
        String info = error.isBlank() ? RouletteText.t(trade ? "ticket.info.trades" : "ticket.info.loot") : RouletteText.message(error).getString();
        g.drawCenteredString(font, font.plainSubstrByWidth(info, width - 16), width / 2, height - 76, 0xffe2a4ef);
        super.render(g, x, y, partial);
    }
}
