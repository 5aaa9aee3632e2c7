/*
 * Form for adding or editing one roulette reward, either a Pokémon or an item, which sends the
 * result to the server as an ADD or UPDATE admin request and waits for the reply. The constructor
 * copies the reward into plain string fields, and init builds the edit boxes from those strings.
 * remember copies typed text back into the fields before init rebuilds the widgets, before the
 * picker opens and before saving, so nothing typed is lost. save parses and packs the fields into
 * an AdminRequest and sets waiting. apply takes the server's reply: it returns to the parent on
 * "saved" and marks the form stale on a revision mismatch. tick ends the wait after ten seconds
 * and enables Save only when the screen is not waiting, not stale and allowed.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.core.RouletteEngine;
import br.com.aldelio.roulette.network.AdminData;
import br.com.aldelio.roulette.network.RouletteNetwork;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

public final class RewardEditScreen extends Screen {
    private final RouletteConfigScreen parent;
    private final String kind;
    private final String key;
    private final boolean adding;
    /**
     * Table revision seen when the screen opened; it is sent with the request and compared with
     * every reply's revision in apply to detect a table changed by someone else.
     */
    private long revision;
    private String id = "";
    private String label = "";
    /**
     * Holds the item amount, or for Pokémon the level; it is kept as text so the box shows exactly
     * what was typed and is parsed only in save.
     */
    private String count = "1";
    private String weight = "100";
    private String properties = "";
    private String rarity = "COMMON";
    private String message = "";
    private boolean shiny;
    private boolean waiting;
    /**
     * Set in apply on a revision mismatch and cleared nowhere in this class, so Save stays
     * disabled until a new edit screen is opened.
     */
    private boolean stale;
    private boolean allowed = true;
    private long waitingSince;
    private EditBox idBox;
    private EditBox labelBox;
    private EditBox countBox;
    private EditBox weightBox;
    private EditBox propertiesBox;
    private Button saveButton;
    private int left;
    private int col;
    private int row;
    private int top;

    private static final List<String> RARITIES = List.of("COMMON", "RARE", "EPIC", "LEGENDARY", "MYTHICAL");

    public RewardEditScreen(RouletteConfigScreen parent, RouletteConfig.Reward reward, String kind) {
        super(RouletteText.tr(reward == null ? "config.new_reward" : "config.edit_reward"));
        this.parent = parent;
        this.kind = kind;
        this.adding = reward == null;
        this.revision = parent.data().revision();
        // A new reward gets a fresh key of "op_" plus the 32 hex digits of a UUID without dashes;
        // an edit keeps the existing key so the server updates the same entry.
        this.key = adding ? "op_" + UUID.randomUUID().toString().replace("-", "") : reward.key();
        if (reward != null) {
            id = reward.id();
            label = reward.label();
            count = Integer.toString(reward.amount());
            weight = Long.toString(reward.weight());
            rarity = reward.rarity();
            properties = reward.properties();
        }
        if (kind.equals("POKEMON")) {
            // Level and shininess get their own controls, so they are pulled out of the property string
            count = "25";
            // The level token must start the string or follow whitespace, so "min_level=5" is not
            // taken; with no match the level stays at the default of 25. Example: "galarian
            // level=40 shiny=true" gives count "40", shiny true and, after the removal below,
            // properties "galarian".
            Matcher matcher = Pattern
                    .compile("(?:^|\\s)level=(\\d+)")
                    .matcher(properties);
            if (matcher.find()) {
                count = matcher.group(1);
            }
            // Only the exact token shiny=true turns the toggle on; a token such as shiny=yes
            // leaves it off but is still stripped on the next line.
            shiny = properties.matches(".*(?:^|\\s)shiny=true(?:\\s|$).*");
            properties = properties.replaceAll("(?:^|\\s)(?:level|shiny)=[^\\s]+", "").strip();
        }
    }

    /**
     * idBox is null until the first init, so the fields are only overwritten once the boxes exist.
     */
    private void remember() {
        if (idBox != null) {
            id = idBox.getValue();
            label = labelBox.getValue();
            count = countBox.getValue();
            weight = weightBox.getValue();
            properties = propertiesBox.getValue();
        }
    }

    /**
     * Called by the picker before it returns here; returning re-runs init, whose remember reads
     * idBox, so the box must also get the new value or the old text would overwrite id.
     */
    public void picked(String value) {
        id = value;
        if (idBox != null) {
            idBox.setValue(value);
        }
    }

    /**
     * The parent is updated on every reply so its list stays current even when this screen stays
     * open.
     */
    public void apply(AdminData data) {
        waiting = false;
        parent.apply(data);
        allowed = data.allowed();
        if (data.action().equals("saved")) {
            minecraft.setScreen(parent);
            return;
        }
        if (data.revision() != revision) {
            stale = true;
            message = RouletteText.encode("error.stale");
        } else {
            message = data.message();
        }
    }

    private EditBox field(int x, int y, int w, String text, int limit, String value) {
        EditBox box = addRenderableWidget(new EditBox(font, x, y, w, 18, RouletteText.tr(text)));
        box.setMaxLength(limit);
        box.setValue(value);
        return box;
    }

    @Override
    protected void init() {
        remember();
        // Centers a 540-pixel-wide form with margins of at least 12 and splits it into two columns
        // with a 10-pixel gap; width 640 gives left 50 and col 265. Row spacing is a quarter of
        // the height minus 68, capped at 36.
        left = Math.max(12, (width - 540) / 2);
        col = (width - left * 2 - 10) / 2;
        row = Math.min(36, (height - 68) / 4);
        top = 28;
        idBox = field(left, top + 10, col - 48, "config.id", 128, id);
        addRenderableWidget(Button.builder(RouletteText.tr("browse"), b -> {
            remember();
            minecraft.setScreen(new RewardPickerScreen(this, kind));
        }).bounds(left + col - 44, top + 9, 44, 20).build());
        labelBox = field(left + col + 10, top + 10, col, "config.label", 64, label);
        labelBox.setHint(RouletteText.tr("config.auto_name"));
        countBox = field(left, top + row + 10, col, kind.equals("POKEMON") ? "config.level" : "config.amount", 3, count);
        weightBox = field(left + col + 10, top + row + 10, col, "config.weight", 10, weight);
        // The filters allow the empty string, so an emptied box reaches save and ends in the
        // numbers error there.
        countBox.setFilter(s -> s.matches("[0-9]*"));
        weightBox.setFilter(s -> s.matches("[0-9]*"));
        addRenderableWidget(Button.builder(RouletteText.tr("rarity." + rarity.toLowerCase(Locale.ROOT)), b -> {
            // Cycles to the next rarity and wraps after the last; a rarity not in the list gives
            // index -1, so it moves to COMMON.
            rarity = RARITIES.get((RARITIES.indexOf(rarity) + 1) % RARITIES.size());
            b.setMessage(RouletteText.tr("rarity." + rarity.toLowerCase(Locale.ROOT)));
        }).bounds(left, top + row * 2 + 10, col, 20).build());
        if (kind.equals("POKEMON")) {
            addRenderableWidget(Button.builder(RouletteText.tr(shiny ? "config.shiny_on" : "config.shiny_off"), b -> {
                shiny = !shiny;
                b.setMessage(RouletteText.tr(shiny ? "config.shiny_on" : "config.shiny_off"));
            }).bounds(left + col + 10, top + row * 2 + 10, col, 20).build());
        }
        propertiesBox = field(left, top + row * 3 + 10, col * 2 + 10, "config.properties", 256, properties);
        propertiesBox.setHint(RouletteText.tr(kind.equals("POKEMON") ? "config.properties_hint" : "config.item_hint"));
        // Only Pokémon use extra properties; save sends an empty property string for items
        // whatever the box holds.
        propertiesBox.active = kind.equals("POKEMON");
        int y = height - 28;
        saveButton = addRenderableWidget(Button.builder(RouletteText.tr("save"), b -> save()).bounds(left, y, col, 20).build());
        addRenderableWidget(Button.builder(RouletteText.tr("cancel"), b -> onClose()).bounds(left + col + 10, y, col, 20).build());
    }

    private void save() {
        try {
            remember();
            // An empty or non-numeric count or weight throws NumberFormatException here, which the
            // first catch turns into the numbers error.
            int n = Integer.parseInt(count);
            long w = Long.parseLong(weight);
            // For Pokémon, old level and shiny tokens are removed and the controls' values
            // appended, so "galarian" with level 40 and shiny off becomes "galarian level=40
            // shiny=false"; empty properties leave a leading space that strip removes below.
            String props = kind.equals("POKEMON")
                    ? properties.replaceAll("(?:^|\\s)(?:level|shiny)=[^\\s]+", "").strip()
                            + " level=" + n + " shiny=" + shiny
                    : "";
            if (kind.equals("POKEMON") && (n < 1 || n > 100)) {
                throw new IllegalArgumentException(RouletteText.encode("error.level"));
            }
            // Pokémon rewards always get amount 1 because the count box holds the level;
            // Kind.valueOf throws IllegalArgumentException for an unknown kind, and the second
            // catch then shows its message.
            RouletteConfig.Reward reward = new RouletteConfig.Reward(key, id.strip(), RouletteEngine.Kind.valueOf(kind),
                    label.strip(), kind.equals("POKEMON") ? 1 : n, w, rarity, props.strip());
            RouletteClient.admin(new RouletteNetwork.AdminRequest(adding ? "ADD" : "UPDATE", parent.data().tableId(),
                    revision, key, kind, reward.id(), reward.label(), reward.amount(), reward.weight(), rarity,
                    reward.properties()));
            // waiting is set only after the request is sent, so a parse or level error leaves Save
            // enabled.
            waiting = true;
            waitingSince = System.nanoTime();
            message = "";
        } catch (NumberFormatException e) {
            message = RouletteText.encode("error.numbers");
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
        }
    }

    @Override
    public void tick() {
        // Give up waiting for the server after ten seconds
        if (waiting && System.nanoTime() - waitingSince > 10_000_000_000L) {
            waiting = false;
            message = RouletteText.encode("error.timeout");
        }
        if (saveButton != null) {
            saveButton.active = !waiting && !stale && allowed;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the screen instead of pausing it.
        return false;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /**
     * Left empty because render paints its own full-screen fill first.
     */
    @Override
    public void renderBackground(GuiGraphics g, int x, int y, float delta) {}

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(0, 0, width, height, 0xEF080E17);
        g.drawCenteredString(font, title, width / 2, 8, 0xFFF1F6FF);
        // Captions sit at the row offsets and the boxes from init sit 10 pixels below them, so
        // both use the same left, col, row and top.
        g.drawString(font, RouletteText.tr("config.id"), left, top, 0xFF98AFBD, false);
        g.drawString(font, RouletteText.tr("config.label"), left + col + 10, top, 0xFF98AFBD, false);
        g.drawString(font, RouletteText.tr(kind.equals("POKEMON") ? "config.level" : "config.amount"), left, top + row,
                0xFF98AFBD, false);
        g.drawString(font, RouletteText.tr("config.weight"), left + col + 10, top + row, 0xFF98AFBD, false);
        g.drawString(font, RouletteText.tr("config.rarity"), left, top + row * 2, 0xFF98AFBD, false);
        if (kind.equals("POKEMON")) {
            g.drawString(font, RouletteText.tr("config.shiny"), left + col + 10, top + row * 2, 0xFF98AFBD, false);
        }
        g.drawString(font, RouletteText.tr("config.properties"), left, top + row * 3, 0xFF98AFBD, false);
        super.render(g, mx, my, delta);
        // message holds either a RouletteText.encode result or a server message, and
        // RouletteText.message turns it into display text.
        if (!message.isBlank()) {
            g.renderTooltip(font, RouletteText.message(message), Math.max(10, width / 2 - 100), height - 44);
        }
    }
}
