/*
 * Client screen for editing legendary settings from an AdminState. Tabs 0 and 5 only offer a
 * button that opens another screen. Tabs 1 to 4 page through the setting keys in FIELDS: each key
 * is shown as a toggle or as a text box with a save button, using the settings serialized by
 * RouletteConfig.JSON. A change sends a SET with the state's revision and then blocks further
 * sends until apply() delivers a new state or a 10-second timeout passes. Closing the screen sends
 * CLOSE.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.network.RouletteNetwork;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;

public final class LegendaryAdminScreen extends Screen {
    private LegendaryNetwork.AdminState data;
    /**
     * tab indexes both TABS and FIELDS, and switching tab resets page to 0.
     */
    private int tab, page;
    /**
     * True from send until apply or the timeout. While it is set, new sends are ignored and every
     * tab button is disabled.
     */
    private boolean waiting;
    private long requested;
    private String localError = "";
    /**
     * FIELDS runs parallel to TABS: entry i lists the setting keys for tab i, and entries 0 and 5
     * are empty because those tabs show a single button.
     */
    private static final List<List<String>> FIELDS = List.of(
            List.of(),
            List.of("keyEnabled", "keyChance", "consumeKey", "keyGlint", "keyAnnouncement"),
            List.of("naturalGeneration", "minimumSpacing", "dimensions", "survivalBreak", "removeAfterUse", "chestAnnouncement"),
            List.of("spawnInWorld", "legendaryEnabled", "mythicalEnabled", "level", "shiny"),
            List.of("particles", "particleIntensity", "sounds", "cinematic", "cinematicMillis", "rouletteMillis"),
            List.of());
    private static final String[] TABS = {"normal", "key", "chest", "pokemon", "effects", "tickets"};

    public LegendaryAdminScreen(LegendaryNetwork.AdminState data) {
        super(RouletteText.tr("legendary.admin.title"));
        this.data = data;
    }

    public LegendaryNetwork.AdminState data() {
        return data;
    }

    public void apply(LegendaryNetwork.AdminState next) {
        this.data = next;
        waiting = false;
        localError = "";
        // rebuildWidgets runs only once the screen has been initialized, which is when minecraft
        // is set.
        if (minecraft != null) rebuildWidgets();
    }

    @Override
    protected void init() {
        // Each tab gets an equal share of the width minus margins, for example (400 - 16) / 6 = 64
        // pixels.
        int tw = (width - 16) / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            Button b = addRenderableWidget(Button.builder(RouletteText.tr("legendary.tab." + TABS[i]), button -> {
                tab = index; page = 0; localError = ""; rebuildWidgets();
            }).bounds(8 + i * tw, 28, tw - 3, 20).build());
            // The current tab's button is disabled, and all tab buttons are disabled when access
            // is denied or a reply is pending.
            b.active = i != tab && data.allowed() && !waiting;
        }
        if (data.allowed() && data.settings() != null) {
            if (tab == 5) {
                addRenderableWidget(Button.builder(RouletteText.tr("ticket.admin.title"), press -> TicketClient.open())
                        .bounds(Math.max(8, width / 2 - 130), 65, Math.min(260, width - 16), 20).build());
            } else if (tab == 0) {
                addRenderableWidget(Button.builder(RouletteText.tr("legendary.admin.normal"),
                        press -> RouletteClient.admin(RouletteNetwork.AdminRequest.open("principal")))
                        .bounds(Math.max(8, width / 2 - 120), 65, Math.min(240, width - 16), 20).build());
            } else {
            // Tab 3 starts lower so the species button at y 55 fits above its fields.
            int top = tab == 3 ? 81 : 62;
            if (tab == 3) addRenderableWidget(Button.builder(RouletteText.tr("legendary.admin.species", data.catalog().size()),
                    press -> minecraft.setScreen(new LegendarySpeciesScreen(this, data))).bounds(12, 55, width - 24, 20).build());
            List<String> fields = FIELDS.get(tab);
            // rows counts how many 28-pixel rows fit between top and the 68-pixel footer. With
            // height 240 and top 62: (240 - 62 - 68) / 28 = 3 rows, and 6 fields then give (6 + 2)
            // / 3 = 2 pages.
            int rows = Math.max(1, (height - top - 68) / 28), pages = Math.max(1, (fields.size() + rows - 1) / rows);
            // The page is clamped because a resize can lower the page count below the current
            // page.
            page = Math.min(page, pages - 1);
            // Each key in FIELDS must be a property name in this JSON tree, since field() reads
            // the value without a null check.
            JsonObject object = RouletteConfig.JSON.toJsonTree(data.settings()).getAsJsonObject();
            for (int row = 0; row < rows; row++) {
                int index = page * rows + row;
                if (index >= fields.size()) break;
                field(fields.get(index), object.get(fields.get(index)), top + row * 28);
            }
            int y = height - 52;
            Button prev = addRenderableWidget(Button.builder(RouletteText.tr("legendary.previous"), press -> { page--; rebuildWidgets(); }).bounds(12, y, 60, 20).build());
            prev.active = page > 0;
            Button next = addRenderableWidget(Button.builder(RouletteText.tr("legendary.next"), press -> { page++; rebuildWidgets(); }).bounds(width - 72, y, 60, 20).build());
            next.active = page + 1 < pages;
            }
        }
        addRenderableWidget(Button.builder(RouletteText.tr("close"), press -> onClose()).bounds(width / 2 - 65, height - 28, 130, 20).build());
    }

    /**
     * Boolean values get a toggle that sends the inverted value. Every other value gets a text box
     * whose save button parses its text by key.
     */
    private void field(String key, JsonElement value, int y) {
        int right = width - 12, labelWidth = Math.max(40, width - 200);
        String label = RouletteText.t("legendary.setting." + key);
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            String text = key.equals("spawnInWorld")
                    ? (value.getAsBoolean() ? "legendary.delivery.capture" : "legendary.delivery.direct")
                    : (value.getAsBoolean() ? "legendary.on" : "legendary.off");
            Button button = addRenderableWidget(Button.builder(RouletteText.tr(text),
                    b -> send(key, new JsonPrimitive(!value.getAsBoolean()).toString())).bounds(right - 82, y, 82, 20).build());
            button.setTooltip(Tooltip.create(RouletteText.tr(key.equals("spawnInWorld") ? "legendary.delivery.help" : "legendary.setting." + key)));
        } else {
            // keyChance is shown as a percentage: 0.125 shows as "12.5", and 0.5 shows as "50"
            // after stripTrailingZeros.
            String shown = key.equals("dimensions")
                    ? String.join(",", data.settings().dimensions())
                    : key.equals("keyChance")
                            ? BigDecimal.valueOf(value.getAsDouble()).movePointRight(2).stripTrailingZeros().toPlainString()
                    : value.getAsString();
            EditBox box = addRenderableWidget(new EditBox(font, right - 160, y + 1, 105, 18, RouletteText.tr("legendary.setting." + key)));
            box.setMaxLength(key.equals("dimensions") ? 2048 : 12);
            box.setValue(shown);
            box.setTooltip(Tooltip.create(RouletteText.tr("legendary.setting." + key)));
            addRenderableWidget(Button.builder(RouletteText.tr("save"), b -> {
                try {
                    JsonElement parsed;
                    if (key.equals("dimensions")) {
                        JsonArray dimensions = new JsonArray();
                        // Dimension ids are comma-separated, and blanks are dropped and spaces
                        // stripped, so "a, ,b" becomes ["a","b"].
                        for (String id : box.getValue().split(","))
                            if (!id.isBlank()) dimensions.add(id.strip());
                        parsed = dimensions;
                    } else if (key.equals("keyChance")) {
                        // The percentage entered is stored as a fraction, so "12.5" becomes 0.125.
                        parsed = new JsonPrimitive(Double.parseDouble(box.getValue()) / 100D);
                    } else if (key.equals("particleIntensity")) {
                        parsed = new JsonPrimitive(Double.parseDouble(box.getValue()));
                    } else parsed = new JsonPrimitive(Integer.parseInt(box.getValue()));
                    send(key, parsed.toString());
                } catch (Exception error) {
                    localError = "@error.numbers";
                }
            }).bounds(right - 51, y, 51, 20).build());
        }
    }

    private void send(String key, String value) {
        if (waiting || !data.allowed()) return;
        // The current revision goes with the change so the server can tell which state it was
        // based on.
        LegendaryClient.admin("SET", data.revision(), key, value);
        waiting = true;
        requested = System.nanoTime();
    }

    @Override
    public void tick() {
        // 10_000_000_000 nanoseconds is 10 seconds without a reply.
        if (waiting && System.nanoTime() - requested > 10_000_000_000L) {
            waiting = false;
            localError = "@error.timeout";
            rebuildWidgets();
        }
    }

    @Override public boolean isPauseScreen() { return false; }

    /**
     * The background is left empty because render fills the whole screen itself.
     */
    @Override public void renderBackground(GuiGraphics g, int x, int y, float partial) { }

    @Override
    public void onClose() {
        // CLOSE carries an empty key and value.
        LegendaryClient.admin("CLOSE", data.revision(), "", "");
        minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics g, int x, int y, float partial) {
        g.fill(0, 0, width, height, 0xf010091a);
        g.drawCenteredString(font, title, width / 2, 8, 0xfff6dbff);
        if (data.allowed() && data.settings() != null && tab > 0 && tab < 5) {
            // The label rows use the same top, rows and paging maths as init, so labels line up
            // with the widgets built there.
            int top = tab == 3 ? 81 : 62, rows = Math.max(1, (height - top - 68) / 28);
            List<String> fields = FIELDS.get(tab);
            for (int row = 0; row < rows; row++) {
                int index = page * rows + row;
                if (index >= fields.size()) break;
                g.drawString(font, font.plainSubstrByWidth(RouletteText.t("legendary.setting." + fields.get(index)),
                                Math.max(40, width - 200)), 12, top + row * 28 + 6, 0xffd5bfdf, false);
            }
        }
        // A local error takes priority over the server's message. Both go through
        // RouletteText.message, so '@key' strings are translated.
        String status = localError.isBlank() ? data.message() : localError;
        if (!status.isBlank()) g.drawCenteredString(font, font.plainSubstrByWidth(RouletteText.message(status).getString(), width - 16), width / 2, height - 64, 0xffdc9bf2);
        super.render(g, x, y, partial);
    }
}
