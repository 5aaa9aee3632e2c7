/*
 * Shows an admin's prize list for one roulette table, filtered by a case-insensitive search over
 * id and label, scrolled and selected with the mouse, with each row showing its share of the total
 * weight. Button actions send admin requests through RouletteClient and set a waiting flag that
 * disables most buttons until apply receives the next AdminData snapshot or ten seconds pass. Add
 * and edit open RewardEditScreen with this screen as parent, while remove sends the table id,
 * revision and prize key. Clicks are mapped to rows by recomputing the layout, so the constants in
 * init, render and mouseClicked must agree.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.network.AdminData;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.network.ViewData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

/*
 * Editor for the prizes of one roulette table, with a searchable, scrollable prize list.
 */
public final class RouletteConfigScreen extends Screen {
    /**
     * Current snapshot, replaced wholesale by apply; its revision is sent with remove and close
     * requests.
     */
    private AdminData data;
    private EditBox search;
    /**
     * Search text is kept outside the EditBox so it survives widget rebuilds, and it is cleared
     * only when the table changes.
     */
    private String query = "";
    /**
     * Key of the selected prize, empty when none; if that prize disappears, the key stays but
     * selected() returns null, which deactivates edit and remove.
     */
    private String selected = "";
    /**
     * Pixel offset into the list; mouseScrolled can push it out of range and render clamps it
     * back.
     */
    private int scroll;
    private boolean waiting;
    private long waitingSince;
    private Button editButton;
    private Button removeButton;
    private Button backButton;
    /**
     * Icon stacks cached by prize key, cleared on every apply so that changed prizes get fresh
     * icons.
     */
    private final Map<String, ItemStack> icons = new HashMap<>();

    public RouletteConfigScreen(AdminData data) {
        super(RouletteText.tr("config.title"));
        this.data = data;
    }

    AdminData testData() {
        return data;
    }

    public AdminData data() {
        return data;
    }

    /**
     * Applies the latest server snapshot; switching to another table resets selection, scroll and search.
     */
    public void apply(AdminData next) {
        // Computed before data is replaced, because the comparison needs the old table id.
        boolean different = !data.tableId().equals(next.tableId());
        data = next;
        // Any incoming snapshot ends the wait, whichever request it answers.
        waiting = false;
        icons.clear();
        if (different) {
            selected = "";
            scroll = 0;
            query = "";
        }
        // Widgets are rebuilt only while this screen is showing, so the table button title and
        // search box reflect the new snapshot.
        if (minecraft != null && minecraft.screen == this) {
            rebuildWidgets();
        }
    }

    private List<RouletteConfig.Reward> filtered() {
        // The haystack is id, a space, then label, so a query such as "x y" can match across the
        // end of the id and the start of the label.
        String q = query.toLowerCase(Locale.ROOT);
        return data.prizes().stream()
                .filter(p -> (p.id() + " " + RewardPresentation.label(p)).toLowerCase(Locale.ROOT).contains(q))
                .toList();
    }

    private RouletteConfig.Reward selected() {
        // Looks in the full prize list rather than the filtered one, so a selection hidden by the
        // search can still be edited or removed.
        return data.prizes().stream().filter(p -> p.key().equals(selected)).findFirst().orElse(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int x, int y, float delta) {}

    @Override
    protected void init() {
        // Content is centred, at most 600 px wide, with a 10 px minimum margin: width 800 gives
        // left 100 and w 600; width 400 gives left 10 and w 380.
        int left = Math.max(10, (width - 600) / 2);
        int w = width - left * 2;
        backButton = addRenderableWidget(Button.builder(RouletteText.tr("back"), b -> onClose())
                .bounds(width - 76, 5, 66, 20).build());
        addRenderableWidget(Button.builder(RouletteText.tr("legendary.admin.short"), b -> LegendaryClient.configure())
                .bounds(Math.max(10, width - 168), 5, 86, 20).build());
        addRenderableWidget(Button.builder(RouletteText.tr("config.table",
                        RewardPresentation.tableTitle(data.tableId(), data.title())), b -> {
                    if (waiting) {
                        return;
                    }
                    // Defaults to index 0 when the current id isn't found, takes the last match if
                    // ids repeat, then requests the next table with wrap-around: with three tables
                    // and index 2, it opens index 0.
                    int index = 0;
                    for (int i = 0; i < data.tables().size(); i++) {
                        if (data.tables().get(i).id().equals(data.tableId())) {
                            index = i;
                        }
                    }
                    RouletteClient.admin(RouletteNetwork.AdminRequest.open(data.tables().get(
                            (index + 1) % data.tables().size()).id()));
                    waitForReply();
                })
                .bounds(left, 38, w, 20).build());
        search = addRenderableWidget(new EditBox(font, left, 64, w, 18, RouletteText.tr("search")));
        search.setMaxLength(128);
        search.setValue(query);
        search.setHint(RouletteText.tr("config.search"));
        // Resetting scroll on each keystroke keeps a shorter filtered list from starting past its
        // end.
        search.setResponder(value -> {
            query = value;
            scroll = 0;
        });
        // Four equal buttons share w with three 4 px gaps; for w = 600, bw = 147.
        int bw = (w - 12) / 4;
        int y = height - 28;
        addRenderableWidget(Button.builder(RouletteText.tr("config.add_pokemon"), b -> edit(null, "POKEMON"))
                .bounds(left, y, bw, 20).build());
        addRenderableWidget(Button.builder(RouletteText.tr("config.add_item"), b -> edit(null, "ITEM"))
                .bounds(left + bw + 4, y, bw, 20).build());
        editButton = addRenderableWidget(Button.builder(RouletteText.tr("edit"), b -> {
                    RouletteConfig.Reward p = selected();
                    if (p != null) {
                        edit(p, p.kind().name());
                    }
                })
                .bounds(left + (bw + 4) * 2, y, bw, 20).build());
        removeButton = addRenderableWidget(Button.builder(RouletteText.tr("remove"), b -> {
                    RouletteConfig.Reward p = selected();
                    if (p != null) {
                        RouletteClient.admin(RouletteNetwork.AdminRequest.remove(data.tableId(), data.revision(), p.key()));
                        waitForReply();
                    }
                })
                .bounds(left + (bw + 4) * 3, y, bw, 20).build());
    }

    private void waitForReply() {
        waiting = true;
        waitingSince = System.nanoTime();
    }

    /**
     * A null reward means adding a new prize of the given kind; nothing opens without permission
     * or while a reply is pending.
     */
    private void edit(RouletteConfig.Reward reward, String kind) {
        if (data.allowed() && !waiting) {
            minecraft.setScreen(new RewardEditScreen(this, reward, kind));
        }
    }

    @Override
    public void tick() {
        // Give up waiting for a server reply after ten seconds.
        if (waiting && System.nanoTime() - waitingSince > 10_000_000_000L) {
            waiting = false;
        }
        // The general rule is applied first and then overridden: back is always active so the
        // screen can be left, and edit and remove also require a selected prize.
        for (GuiEventListener child : children()) {
            if (child instanceof Button b) {
                b.active = data.allowed() && !waiting;
            }
        }
        if (backButton != null) {
            backButton.active = true;
        }
        if (editButton != null) {
            editButton.active = data.allowed() && !waiting && selected() != null;
            removeButton.active = editButton.active;
        }
    }

    @Override
    public void onClose() {
        // The close request carries the table id and revision, with fixed values in the other
        // fields; the screen is then dismissed and the table is reopened.
        RouletteClient.admin(new RouletteNetwork.AdminRequest("CLOSE", data.tableId(), data.revision(), "", "", "", "", 1, 1L, "", ""));
        minecraft.setScreen(null);
        RouletteClient.request("OPEN", data.tableId());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(0, 0, width, height, 0xEF080E17);
        g.drawString(font, title, 10, 10, 0xFFF1F6FF, false);
        // Uses the default text when the message is blank; it is coloured red when the action is
        // "error" or editing is not allowed.
        String status = data.message().isBlank() ? RouletteText.t("config.global")
                : RouletteText.message(data.message()).getString();
        g.drawCenteredString(font, font.plainSubstrByWidth(status, width - 20), width / 2, 27,
                data.action().equals("error") || !data.allowed() ? 0xFFFF8888 : 0xFF88B8B4);
        int left = Math.max(10, (width - 600) / 2);
        int right = width - left;
        int top = 88;
        int bottom = height - 35;
        int row = 28;
        List<RouletteConfig.Reward> list = filtered();
        // The largest offset is the list height minus the viewport: 10 rows (280 px) in a 200 px
        // viewport allow 0 to 80, and a list that fits allows only 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, list.size() * row - (bottom - top))));
        // Summed over every prize, not just the filtered ones, so percentages stay those of the
        // whole table.
        long total = data.prizes().stream().mapToLong(RouletteConfig.Reward::weight).sum();
        g.enableScissor(left, top, right, bottom);
        for (int i = 0; i < list.size(); i++) {
            int y = top + i * row - scroll;
            // Rows entirely outside the viewport are skipped, and the scissor clips rows that are
            // partly visible.
            if (y + row < top || y > bottom) {
                continue;
            }
            RouletteConfig.Reward p = list.get(i);
            g.fill(left, y, right, y + row - 2, p.key().equals(selected) ? 0xFF254C51
                    : (i % 2 == 0 ? 0xFF173242 : 0xFF101B28));
            ItemStack icon = icons.computeIfAbsent(p.key(), key ->
                    RewardPresentation.icon(p.kind().name(), p.id(), p.properties()));
            g.renderItem(icon, left + 5, y + 5);
            // A weight of 5 out of a total of 200 prints "2.50%".
            String chance = String.format(Locale.ROOT, "%.2f%%", p.weight() * 100.0 / total);
            g.drawString(font, font.plainSubstrByWidth(RewardPresentation.label(p), right - left - 90), left + 27, y + 3, 0xFFF0F5FA, false);
            g.drawString(font, font.plainSubstrByWidth(p.id(), right - left - 90), left + 27, y + 15, 0xFF8198AA, false);
            g.drawString(font, chance, right - font.width(chance) - 6, y + 9, 0xFF74DDC3, false);
        }
        if (list.isEmpty()) {
            g.drawCenteredString(font, RouletteText.tr("no_results"), width / 2, top + 5, 0xFF91A9B6);
        }
        g.disableScissor();
        // Widgets are drawn after the list and outside the scissor, so they stay on top and
        // unclipped.
        super.render(g, mx, my, delta);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        // Widgets get the click first, so the list only sees clicks that no button or the search
        // box consumed.
        if (super.mouseClicked(x, y, button)) {
            return true;
        }
        int left = Math.max(10, (width - 600) / 2);
        if (button == 0 && y >= 88 && y < height - 35 && x >= left && x < width - left) {
            // The 88, 28 and left must match top, row and left in render. A click at y = 120 with
            // no scroll picks row (120 − 88) / 28 = 1.
            int index = ((int) y - 88 + scroll) / 28;
            List<RouletteConfig.Reward> list = filtered();
            if (index >= 0 && index < list.size()) {
                selected = list.get(index).key();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double sx, double sy) {
        // One wheel notch moves one 28 px row, and scrolling up lowers the offset; the event is
        // always consumed, and clamping is left to render.
        scroll -= (int) (sy * 28);
        return true;
    }

}
