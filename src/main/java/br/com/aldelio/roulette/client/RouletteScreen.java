/*
 * Client screen for a prize roulette, showing the latest ViewData from the server as either an
 * animated reel or a scrollable prize list with chances. apply() merges each server message by its
 * action: a "refresh" that arrives mid-animation is held until tick() sees the spin end; "update"
 * and "error" replace only the ticket, cooldown and message fields; anything else replaces the
 * whole state and restarts the presentation unless it repeats the running spin id. Timing uses
 * System.nanoTime: receivedNanos anchors the cooldown countdown, and animationNanos anchors spin
 * progress, shifted back by the server's elapsedMillis so a reopened screen resumes mid-spin.
 * tick() keeps button labels and states current, and render() draws the frame each time it is
 * called.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.core.ReelPresentation;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.network.ViewData;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RouletteScreen extends Screen {
    /**
     * Current server state; apply() may swap it out for a new instance or a partial merge.
     */
    private ViewData data;
    /**
     * Refresh held back while a spin animates; tick() applies it once the real animation time has
     * passed.
     */
    private ViewData deferredRefresh;
    /**
     * Time the held refresh arrived, used to shorten its cooldown by however long it was held.
     */
    private long deferredReceivedNanos;
    private final Map<String, ItemStack> icons = new HashMap<>();
    /**
     * Receipt time of the latest state; cooldown() counts down from here.
     */
    private long receivedNanos;
    /**
     * Virtual start of the spin animation, placed elapsedMillis before the receipt time.
     */
    private long animationNanos;
    /**
     * Time the last SPIN request was sent; tick() drops the waiting flag 10 seconds after it.
     */
    private long waitingSince;
    /**
     * Time of the last reel click sound, used to throttle clicks to one every 70 ms.
     */
    private long lastTickSound;
    /**
     * Set by the skip button; it makes elapsed() report the full duration.
     */
    private boolean skipped;
    /**
     * Guards the level-up sound so it plays once per spin; apply() resets it for a new spin.
     */
    private boolean victorySound;
    private boolean waiting;
    private boolean showPrizes;
    /**
     * Reel slot that last triggered a click sound; -1 means none has played yet.
     */
    private int lastSlot = -1;
    /**
     * Prize list scroll in pixels, clamped during renderPool().
     */
    private int poolScroll;
    /**
     * Center slot of the browsable preview reel when no spin exists.
     */
    private int previewOffset;
    private List<Integer> preview;
    /**
     * Null whenever hasSpin() is false, so renderReel() reads it only when a spin exists.
     */
    private ReelPresentation.Motion motion;
    private String errorMessage = "";
    private long errorSince;
    private Button spinButton;
    private Button prizesButton;
    private Button claimButton;

    /**
     * Exposes the view state the screen currently holds.
     */
    ViewData testData() {
        return data;
    }

    /**
     * True if any prize icon fell back to a barrier or is empty; calling it also fills the icon
     * cache.
     */
    boolean testMissingIcons() {
        return data.prizes().stream().anyMatch(prize ->
                icon(prize).is(Items.BARRIER) || icon(prize).isEmpty());
    }

    /**
     * Back-dating animationNanos by elapsedMillis resumes a running spin: with 1500 ms elapsed,
     * elapsed() starts near 1500 instead of 0.
     */
    public RouletteScreen(ViewData data) {
        super(Component.literal("Cobblemon Roulette"));
        this.data = data;
        this.receivedNanos = System.nanoTime();
        this.animationNanos = receivedNanos - data.elapsedMillis() * 1_000_000L;
        preparePresentation();
    }

    /**
     * Rebuilds the random preview order from the prize count, and derives the reel motion from the
     * spin id and winning slot only when a spin exists; call it after data changes.
     */
    private void preparePresentation() {
        preview = ReelPresentation.preview(data.prizes().size(), ThreadLocalRandom.current());
        motion = hasSpin()
                ? ReelPresentation.motion(data.spinId(), data.winningIndex())
                : null;
    }

    public void apply(ViewData next) {
        // Any server reply ends the wait started by the spin button.
        waiting = false;
        // A refresh arriving mid-animation is held until the current spin finishes.
        if (next.action().equals("refresh") && hasSpin()
                && (System.nanoTime() - animationNanos) / 1_000_000L < data.durationMillis()) {
            deferredRefresh = next;
            deferredReceivedNanos = System.nanoTime();
            // Only the configure permission takes effect at once, so the configure button reflects
            // it without disturbing the running reel.
            data = data.withPermission(next.canConfigure());
            if (minecraft != null) rebuildWidgets();
            return;
        }
        // These actions keep the reel, spin id and timing of the current state and take only the
        // account fields from the message, together with its canConfigure flag; the held action is
        // kept as well.
        if (next.action().equals("update") || next.action().equals("error")) {
            if (next.action().equals("error")) {
                errorMessage = next.message();
                errorSince = System.nanoTime();
            }
            data = new ViewData(data.action(), data.tableId(), data.title(), data.tables(),
                    data.prizes(), data.reel(), data.winningIndex(), data.durationMillis(),
                    data.elapsedMillis(), data.spinId(), next.tickets(), next.ticketCost(),
                    next.cooldownMillis(), next.pendingCount(), next.message(), next.canConfigure());
            // Restarting the receipt clock makes the new cooldownMillis count down from this
            // moment.
            receivedNanos = System.nanoTime();
            if (minecraft != null) rebuildWidgets();
            return;
        }
        // A "spin" carrying the current spin id is a resend of the running spin, so the state is
        // replaced but the animation clock, skip flag and sounds are left alone.
        boolean same = next.action().equals("spin") && next.spinId().equals(data.spinId());
        data = next;
        receivedNanos = System.nanoTime();
        // A new spin or a full state drops any held refresh, restarts the animation clock, and
        // clears the icon cache because the prize list may differ.
        if (!same) {
            deferredRefresh = null;
            animationNanos = receivedNanos - next.elapsedMillis() * 1_000_000L;
            skipped = false;
            victorySound = false;
            lastSlot = -1;
            showPrizes = false;
            poolScroll = 0;
            previewOffset = 0;
            errorMessage = "";
            icons.clear();
            preparePresentation();
        }
        if (minecraft != null) rebuildWidgets();
    }

    /**
     * Skipping jumps straight to the end; otherwise the milliseconds since animationNanos, never
     * below zero.
     */
    private long elapsed() {
        return skipped ? data.durationMillis() :
                Math.max(0, (System.nanoTime() - animationNanos) / 1_000_000L);
    }

    /**
     * Remaining cooldown after local time passes: 3000 ms received 1200 ms ago leaves 1800, and it
     * floors at 0.
     */
    private long cooldown() {
        return Math.max(0, data.cooldownMillis() - (System.nanoTime() - receivedNanos) / 1_000_000L);
    }

    /**
     * winningIndex is a position in the reel, and a negative value means there is no spin to show.
     */
    private boolean hasSpin() {
        return !data.reel().isEmpty() && data.winningIndex() >= 0;
    }

    private boolean spinning() {
        return hasSpin() && elapsed() < data.durationMillis();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty because render() paints its own translucent backdrop.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {

    }

    /**
     * Runs again through rebuildWidgets() after each apply(), so button states and the configure
     * button follow the latest data.
     */
    @Override
    protected void init() {
        int tabs = data.tables().size();
        // Tab width is shared out and clamped to 22..130, with Math.max(1, tabs) avoiding division
        // by zero; at width 424 with 3 tabs, 400/3 = 133 is capped to 130 and left becomes 17.
        int tabWidth = Math.min(130, Math.max(22, (width - 24) / Math.max(1, tabs)));
        int left = (width - tabWidth * tabs) / 2;
        for (int index = 0; index < tabs; index++) {
            ViewData.TableInfo table = data.tables().get(index);
            // The default table with its default title shows a translated mixed-table name
            // instead.
            String title = table.id().equals("principal") && table.title().equals("Roleta Cobblemon")
                    ? RouletteText.t("table.mixed")
                    : RewardPresentation.tableTitle(table.id(), table.title());
            Button button = Button.builder(
                            Component.literal(font.plainSubstrByWidth(title, tabWidth - 12)),
                            pressed -> {
                                // Switching tables is ignored during a spin or while a spin
                                // request is pending.
                                if (!spinning() && !waiting) {
                                    RouletteClient.request("OPEN", table.id());
                                }
                            })
                    .bounds(left + index * tabWidth, 29, tabWidth - 3, 20)
                    .build();
            // The tab for the table already shown is disabled.
            button.active = !table.id().equals(data.tableId());
            addRenderableWidget(button);
        }
        // Four equal buttons with 4 px gaps are centered on the bottom row; at width 424 each is
        // 100 wide and x = (424 - 400 - 12) / 2 = 6.
        int buttonWidth = Math.min(125, (width - 24) / 4);
        int y = height - 28;
        int x = (width - buttonWidth * 4 - 12) / 2;
        spinButton = addRenderableWidget(Button.builder(RouletteText.tr("spin"), pressed -> {
            // During an animation the spin button skips to the result instead of requesting
            // another spin.
            if (spinning()) {
                skipped = true;
            } else {
                // waiting stays set until a reply reaches apply() or tick() times it out.
                waiting = true;
                waitingSince = System.nanoTime();
                RouletteClient.request("SPIN", data.tableId());
            }
        }).bounds(x, y, buttonWidth, 20).build());
        prizesButton = addRenderableWidget(Button.builder(RouletteText.tr("prizes"), pressed -> {
            showPrizes = !showPrizes;
            poolScroll = 0;
        }).bounds(x + buttonWidth + 4, y, buttonWidth, 20).build());
        claimButton = addRenderableWidget(Button.builder(RouletteText.tr("claim"),
                        pressed -> RouletteClient.request("CLAIM", data.tableId()))
                .bounds(x + (buttonWidth + 4) * 2, y, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(RouletteText.tr("close"), pressed -> onClose())
                .bounds(x + (buttonWidth + 4) * 3, y, buttonWidth, 20).build());
        // Only shown when the server allows configuration.
        if (data.canConfigure()) {
            addRenderableWidget(Button.builder(RouletteText.tr("configure"),
                            pressed -> RouletteClient.admin(RouletteNetwork.AdminRequest.open(data.tableId())))
                    .bounds(width - 82, 5, 76, 20).build());
        }
    }

    @Override
    public void tick() {
        // Uses the raw clock rather than elapsed(), so skipping does not release the held refresh
        // early.
        if (deferredRefresh != null
                && (System.nanoTime() - animationNanos) / 1_000_000L >= data.durationMillis()) {
            ViewData next = deferredRefresh;
            // The held cooldown is reduced by the time it waited: 5000 ms held for 2000 ms becomes
            // 3000.
            long elapsedSinceRefresh = (System.nanoTime() - deferredReceivedNanos) / 1_000_000L;
            deferredRefresh = null;
            apply(new ViewData(next.action(), next.tableId(), next.title(), next.tables(),
                    next.prizes(), next.reel(), next.winningIndex(), next.durationMillis(),
                    next.elapsedMillis(), next.spinId(), next.tickets(), next.ticketCost(),
                    Math.max(0, next.cooldownMillis() - elapsedSinceRefresh), next.pendingCount(),
                    next.message(), next.canConfigure()));
        }
        // Error text clears after 5 seconds.
        if (!errorMessage.isBlank()
                && System.nanoTime() - errorSince > 5_000_000_000L) {
            errorMessage = "";
        }
        // Lets the buttons come back if no reply arrives within 10 seconds.
        if (waiting && System.nanoTime() - waitingSince > 10_000_000_000L) {
            waiting = false;
        }
        // Buttons exist only after init() has run.
        if (spinButton != null) {
            // Label priority is skip, then waiting, then cooldown, then cost; (ms + 999) / 1000
            // rounds up, so 1800 ms shows 2 and 1 ms shows 1, never 0 while still cooling down.
            spinButton.setMessage(spinning() ? RouletteText.tr("skip")
                    : waiting ? RouletteText.tr("waiting")
                    : cooldown() > 0
                    ? RouletteText.tr("cooldown", (cooldown() + 999) / 1_000)
                    : RouletteText.tr("spin_cost", data.ticketCost()));
            // Always active during a spin so skip works; otherwise it needs the reel view, no
            // pending request, no cooldown and enough tickets.
            spinButton.active = spinning() || !showPrizes && !waiting && cooldown() == 0
                    && data.tickets() >= data.ticketCost();
            prizesButton.active = !spinning() && !waiting;
            prizesButton.setMessage(RouletteText.tr(showPrizes ? "back" : "prizes"));
            claimButton.active = data.pendingCount() > 0 && !waiting;
        }
        // Fires on the first tick after a spin ends, or at once if the screen opens on a finished
        // spin.
        if (hasSpin() && !spinning() && !victorySound) {
            victorySound = true;
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1f));
        }
    }

    /**
     * Unknown rarities fall back to grey.
     */
    private int color(String rarity) {
        return switch (rarity) {
            case "LEGENDARY" -> 0xFFFFCC53;
            case "MYTHICAL" -> 0xFFFA717D;
            case "EPIC" -> 0xFFCD7DF3;
            case "RARE" -> 0xFF69A9EF;
            default -> 0xFFB6C2CE;
        };
    }

    private String rarity(String rarity) {
        return RouletteText.t("rarity." + rarity.toLowerCase(Locale.ROOT));
    }

    /**
     * Cached per kind, id and properties, and failures are cached as a barrier, so each failing
     * key is logged only once until the cache is cleared.
     */
    private ItemStack icon(ViewData.RewardInfo prize) {
        String key = prize.kind() + ":" + prize.id() + ":" + prize.properties();
        return icons.computeIfAbsent(key, ignored -> {
            try {
                if (prize.kind().equals("POKEMON")) {
                    // The id and property string are joined into one spec to parse; a shiny flag
                    // becomes the "shiny" aspect for the item model.
                    PokemonProperties properties = PokemonProperties.Companion.parse(
                            prize.id() + " " + prize.properties());
                    RenderablePokemon renderable = properties.asRenderablePokemon();
                    HashSet<String> aspects = new HashSet<>(renderable.getAspects());
                    if (Boolean.TRUE.equals(properties.getShiny())) {
                        aspects.add("shiny");
                    }
                    return PokemonItem.from(renderable.getSpecies(), aspects, 1, null);
                }
                // Non-Pokémon prizes treat the id as an item resource location.
                return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(prize.id())));
            } catch (Exception exception) {
                RouletteMod.LOGGER.warn("Cannot render roulette icon for {}", prize.id(), exception);
                return new ItemStack(Items.BARRIER);
            }
        });
    }

    /**
     * Items render at 16 px, so shifting left by 8 × scale centers the scaled icon: at 2.5 it is
     * 40 px wide and moves left 20.
     */
    private void largeIcon(GuiGraphics graphics, ItemStack stack, int centerX, int top, float scale) {
        graphics.pose().pushPose();
        graphics.pose().translate(centerX - 8f * scale, top, 0);
        graphics.pose().scale(scale, scale, 1f);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn last, by super.render, so they sit above the reel or list.
        graphics.fill(0, 0, width, height, 0xDF080C13);
        graphics.drawCenteredString(font,
                Component.literal(RewardPresentation.tableTitle(data.tableId(), data.title())),
                width / 2, 10, 0xFFF1F6FF);
        // An active error replaces the ticket line and is drawn in red.
        String info = errorMessage.isBlank()
                ? RouletteText.t("ticket_info", data.tickets(), data.pendingCount())
                : font.plainSubstrByWidth(RouletteText.message(errorMessage).getString(), width - 12);
        graphics.drawCenteredString(font, Component.literal(info), width / 2, 55,
                errorMessage.isBlank() ? 0xFF8BABB3 : 0xFFFF8888);
        if (showPrizes) {
            renderPool(graphics, mouseX, mouseY);
        } else {
            renderReel(graphics, mouseX, mouseY);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void renderReel(GuiGraphics graphics, int mouseX, int mouseY) {
        // Card size is clamped; width 480 gives 80 px cards and height 240 gives 113 px cards,
        // which selects the tall layout.
        int cardWidth = Math.min(108, Math.max(74, width / 6));
        int cardHeight = Math.max(56, Math.min(114, height - 127));
        int y = Math.max(72, (height - cardHeight) / 2 - 5);
        int pitch = cardWidth + 8;
        // position is the fractional reel slot under the center pointer; without a spin it is the
        // integer previewOffset.
        double position = hasSpin()
                ? motion.position(elapsed(), data.durationMillis())
                : previewOffset;
        // Plays a click each time a new slot reaches the center, at most once every 70 ms.
        if (spinning()) {
            int slot = (int) Math.floor(position);
            long now = System.nanoTime();
            if (slot != lastSlot && now - lastTickSound > 70_000_000L) {
                lastSlot = slot;
                lastTickSound = now;
                minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.15f));
            }
        }
        graphics.fill(0, y - 7, width, y + cardHeight + 7, 0xE5111722);
        graphics.fill(0, y - 7, width, y - 6, 0xFF294652);
        graphics.fill(0, y + cardHeight + 6, width, y + cardHeight + 7, 0xFF294652);
        graphics.enableScissor(0, y, width, y + cardHeight);
        // Enough cards to cover the width plus a margin, with the loop adding two more.
        int visible = width / pitch + 3;
        // Real reel indices cannot be negative, so the start is clamped; the preview wraps with
        // floorMod, so negative slots are fine there.
        int first = hasSpin() ? Math.max(0, (int) position - visible / 2) : (int) position - visible / 2;
        ViewData.RewardInfo hovered = null;
        for (int slot = first; slot < first + visible + 2
                && (!hasSpin() || slot < data.reel().size()); slot++) {
            int rewardIndex = hasSpin()
                    ? data.reel().get(slot)
                    : preview.get(Math.floorMod(slot, preview.size()));
            ViewData.RewardInfo prize = data.prizes().get(rewardIndex);
            // Centers the card on width/2 + (slot - position) × pitch; at position 10.4, slot 10
            // and pitch 88 it sits 35.2 px left of center.
            int x = (int) Math.round(width / 2.0 + (slot - position) * pitch - cardWidth / 2.0);
            int tint = color(prize.rarity());
            // The winner highlight appears only after the animation ends.
            boolean winner = hasSpin() && !spinning() && slot == data.winningIndex();
            graphics.fill(x, y, x + cardWidth, y + cardHeight, winner ? 0xFF203D40 : 0xFF21242B);
            graphics.fill(x, y, x + cardWidth, y + 2, tint);
            graphics.fill(x, y + cardHeight - 1, x + cardWidth, y + cardHeight, tint);
            graphics.fill(x, y, x + 1, y + cardHeight, tint);
            graphics.fill(x + cardWidth - 1, y, x + cardWidth, y + cardHeight, tint);
            // Tall cards get bigger icons and two label lines, short cards get one.
            float iconScale = cardHeight > 90 ? 2.5f : 1.7f;
            largeIcon(graphics, icon(prize), x + cardWidth / 2, y + 6, iconScale);
            int labelY = y + (cardHeight > 90 ? 58 : 35);
            var lines = font.split(Component.literal(RewardPresentation.label(prize)), cardWidth - 8);
            for (int line = 0; line < Math.min(cardHeight > 90 ? 2 : 1, lines.size()); line++) {
                graphics.drawCenteredString(font, lines.get(line), x + cardWidth / 2,
                        labelY + line * 10, tint);
            }
            graphics.drawCenteredString(font, Component.literal(rarity(prize.rarity())),
                    x + cardWidth / 2, y + cardHeight - 12, tint);
            if (mouseX >= x && mouseX < x + cardWidth && mouseY >= y && mouseY < y + cardHeight) {
                hovered = prize;
            }
        }
        graphics.disableScissor();
        int center = width / 2;
        graphics.fill(center, y - 6, center + 1, y + cardHeight + 6, 0x664DE3C1);
        // Draws two 5-row triangles at the center line, the top one pointing down and the bottom
        // one pointing up.
        for (int row = 0; row < 5; row++) {
            graphics.fill(center - 4 + row, y - 6 + row, center + 5 - row, y - 5 + row, 0xFF4DE3C1);
            graphics.fill(center - row, y + cardHeight + 1 + row, center + row + 1,
                    y + cardHeight + 2 + row, 0xFF4DE3C1);
        }
        // The first 65% of the duration reads as spinning and the rest as slowing; afterwards the
        // winner's label comes from the prize at reel[winningIndex].
        String phase = spinning()
                ? elapsed() < data.durationMillis() * .65 ? RouletteText.t("spinning") : RouletteText.t("slowing")
                : hasSpin() ? RouletteText.t("winner", RewardPresentation.label(data.prizes().get(data.reel().get(data.winningIndex())))) : RouletteText.t("explore");
        graphics.drawCenteredString(font, Component.literal(font.plainSubstrByWidth(phase, width - 16)),
                center, y + cardHeight + 12, hasSpin() && !spinning() ? 0xFFFFD974 : 0xFFC5D7DE);
        int barWidth = Math.min(160, width / 3);
        int barY = y + cardHeight + 30;
        // The progress bar is drawn only if it fits above the bottom buttons.
        if (barY < height - 32) {
            if (spinning()) {
                graphics.fill(center - barWidth / 2, barY, center + barWidth / 2, barY + 2, 0xFF263742);
                graphics.fill(center - barWidth / 2, barY,
                        center - barWidth / 2 + (int) (barWidth * Math.min(1, (double) elapsed() / data.durationMillis())),
                        barY + 2, 0xFF4DE3C1);
            }
        }
        // The server message appears only on tall screens and outside an animation.
        if (!spinning() && !data.message().isBlank() && height >= 280) {
            graphics.drawCenteredString(font, Component.literal(
                            font.plainSubstrByWidth(RouletteText.message(data.message()).getString(), width - 16)),
                    center, height - 43, data.action().equals("error") ? 0xFFFF8888 : 0xFF8CA9B5);
        }
        // Tooltips with the drop chance are suppressed while the reel moves.
        if (hovered != null && !spinning()) {
            graphics.renderTooltip(font, Component.literal(
                    RewardPresentation.label(hovered) + " · " +
                            String.format(Locale.ROOT, "%.2f%%", hovered.chance())), mouseX, mouseY);
        }
    }

    private void renderPool(GuiGraphics graphics, int mouseX, int mouseY) {
        int top = 72;
        int bottom = height - 37;
        int rowHeight = 34;
        // Maximum scroll is content height minus visible height: 10 prizes × 34 = 340 against a
        // 131 px area (height 240) allows 209.
        int max = Math.max(0, data.prizes().size() * rowHeight - (bottom - top));
        // Clamping happens here because mouseScrolled() adjusts poolScroll without bounds.
        poolScroll = Math.max(0, Math.min(poolScroll, max));
        // A column at most 540 px wide, centered, with an 8 px minimum margin.
        int left = Math.max(8, (width - 540) / 2);
        int right = width - left;
        graphics.enableScissor(left, top, right, bottom);
        for (int index = 0; index < data.prizes().size(); index++) {
            ViewData.RewardInfo prize = data.prizes().get(index);
            int y = top + index * rowHeight - poolScroll;
            // Rows are 31 px tall with a 3 px gap, in alternating shades.
            graphics.fill(left, y, right, y + rowHeight - 3, index % 2 == 0 ? 0xFF17212C : 0xFF111A25);
            graphics.fill(left, y, left + 2, y + rowHeight - 3, color(prize.rarity()));
            graphics.renderItem(icon(prize), left + 8, y + 7);
            graphics.drawString(font,
                    font.plainSubstrByWidth(RewardPresentation.label(prize), right - left - 95),
                    left + 32, y + 5, color(prize.rarity()), false);
            graphics.drawString(font, rarity(prize.rarity()), left + 32, y + 17, 0xFF8DA5B5, false);
            String chance = String.format(Locale.ROOT, "%.2f%%", prize.chance());
            graphics.drawString(font, chance, right - font.width(chance) - 8, y + 11,
                    0xFFF0F7FB, false);
        }
        graphics.disableScissor();
    }

    /**
     * Always consumes the scroll; nothing moves while a spin exists and the reel is shown.
     */
    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (showPrizes) {
            // 30 px per notch, left unclamped until the next renderPool().
            poolScroll -= (int) (scrollY * 30);
        } else if (!hasSpin()) {
            // Moves one card per notch, held within 0..size-1; an empty prize list yields 0.
            previewOffset = Math.max(0, Math.min(data.prizes().size() - 1, previewOffset - (int) scrollY));
        }
        return true;
    }
}
