/*
 * Plays a legendary roulette reel driven by wall-clock time rather than by ticks. The constructor
 * backdates the start by the roll's elapsed time and takes a motion built from the spin id and the
 * winning index. Each frame, render asks the motion for a fractional reel position, draws the
 * slots visible around the centre marker and plays a tick sound when the whole slot index changes.
 * tick switches the skip button to a disabled reveal label and plays the win sound once the
 * duration has passed. Skip pins the elapsed time at the duration, so both paths see the spin as
 * finished.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.core.ReelPresentation;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.legendary.LegendaryRegistry;
import br.com.aldelio.roulette.legendary.LegendaryVisualSettings;
import br.com.aldelio.roulette.network.ViewData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Tela não-pausante por tempo real; a animação independe de TPS. */
public final class LegendaryRouletteScreen extends Screen {
  private final LegendaryNetwork.Roll roll;
  private final long started;
  private final ReelPresentation.Motion motion;
  /**
   * Item stacks are cached by prize index so frames reuse them instead of rebuilding them.
   */
  private final Map<Integer, ItemStack> icons = new HashMap<>();
  private boolean skipped;
  private boolean won;
  /**
   * Starts at -1 so the first spinning frame whose slot is 0 or more plays a tick.
   */
  private int lastSlot = -1;
  private Button skip;

  public LegendaryRouletteScreen(final LegendaryNetwork.Roll roll) {
    super(RouletteText.tr("legendary.roulette.title"));
    this.roll = roll;
    // Backdating the start makes elapsed() begin at the server's elapsed time; e.g. elapsedMillis
    // 2150 places the start 2.15 s before now.
    started = System.nanoTime() - roll.view().elapsedMillis() * 1_000_000L;
    motion = ReelPresentation.motion(roll.view().spinId(), roll.view().winningIndex());
  }

  public LegendaryNetwork.Roll testRoll() {
    return roll;
  }

  private long elapsed() {
    // Skipped pins the value at the duration, so tick and render both treat the spin as done.
    return skipped ? roll.view().durationMillis() : (System.nanoTime() - started) / 1_000_000L;
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  /**
   * Left empty because super.render would otherwise draw the default background; render paints its
   * own backdrop.
   */
  @Override
  public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
  }

  @Override
  protected void init() {
    // Each button is half of the width less 30, capped at 150; e.g. width 400 gives 185, capped to
    // 150, and width 200 gives 85, placed 4 px either side of centre.
    final var width = Math.min(150, (this.width - 30) / 2);
    skip = addRenderableWidget(Button.builder(RouletteText.tr("skip"), ignored -> skipped = true)
        .bounds(this.width / 2 - width - 4, height - 28, width, 20).build());
    addRenderableWidget(Button.builder(RouletteText.tr("close"), ignored -> onClose())
        .bounds(this.width / 2 + 4, height - 28, width, 20).build());
  }

  @Override
  public void tick() {
    final var finished = elapsed() >= roll.view().durationMillis();
    skip.active = !finished;
    skip.setMessage(RouletteText.tr(finished ? "legendary.reveal" : "skip"));
    // The won flag keeps the win sound to a single play.
    if (finished && !won) {
      won = true;
      if (LegendaryVisualSettings.sounds) {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(LegendaryRegistry.sound("win"), 1.0F));
      }
    }
  }

  @Override
  public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
    final var view = roll.view();
    final var now = elapsed();
    final var spinning = now < view.durationMillis();
    graphics.fill(0, 0, width, height, 0xEF10071B);
    graphics.fill(0, 0, width, 2, 0xFFEB65FF);
    graphics.fill(0, height - 2, width, height, 0xFF9D61E8);
    graphics.drawCenteredString(font, title, width / 2, 12, 0xFFF8E8FF);
    graphics.drawCenteredString(font,
        RouletteText.tr(roll.spawnInWorld() ? "legendary.roulette.capture"
            : "legendary.roulette.subtitle", roll.eligibleCount()),
        width / 2, 30, 0xFFCDA7E4);
    // The slot width is width/5 clamped to 68..112 and the reel height is height-104 clamped to
    // 64..132; e.g. width 480 gives 96 and height 240 gives 136, clamped to 132.
    final var slot = Math.min(112, Math.max(68, width / 5));
    final var reelHeight = Math.min(132, Math.max(64, height - 104));
    final var spacing = slot + 10;
    final var top = Math.max(52, (height - reelHeight) / 2 - 9);
    final var position = motion.position(now, view.durationMillis());
    final var currentSlot = (int) position;
    if (spinning && currentSlot != lastSlot) {
      lastSlot = currentSlot;
      if (LegendaryVisualSettings.sounds) {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(LegendaryRegistry.sound("slow"), 1.3F));
      }
    }
    graphics.fill(0, top - 5, width, top + reelHeight + 5, 0xFF281337);
    graphics.enableScissor(0, top, width, top + reelHeight);
    // Only nearby indices are drawn: about half a screen of slots before the current one plus 2
    // spare, spanning width/spacing+6 and clipped to the reel size; e.g. width 480 with spacing
    // 106 and currentSlot 30 draws 26 to 35.
    final var first = Math.max(0, currentSlot - width / spacing / 2 - 2);
    for (var index = first; index < Math.min(view.reel().size(), first + width / spacing + 6); index++) {
      final var prizeIndex = view.reel().get(index);
      final var reward = view.prizes().get(prizeIndex);
      // A slot sits on the centre line when its index equals the fractional position and shifts by
      // one spacing per index of difference.
      final var x = (int) Math.round(width / 2.0D + (index - position) * spacing - slot / 2.0D);
      final var winner = !spinning && index == view.winningIndex();
      graphics.fill(x, top, x + slot, top + reelHeight, winner ? 0xFF57216A : 0xFF20142F);
      graphics.fill(x, top, x + slot, top + 2, 0xFFDF7AF7);
      graphics.fill(x, top + reelHeight - 2, x + slot, top + reelHeight, 0xFFAE62E4);
      final var icon = icons.computeIfAbsent(prizeIndex,
          ignored -> RewardPresentation.icon("POKEMON", reward.id(), reward.properties()));
      // A reel of height 110 or more uses 3x icons and two label lines; a shorter one uses 1.7x
      // and one line, with the 16 px item centred in the slot.
      final var factor = reelHeight >= 110 ? 3.0F : 1.7F;
      graphics.pose().pushPose();
      graphics.pose().translate(x + slot / 2.0F - 8F * factor, top + 7, 0);
      graphics.pose().scale(factor, factor, 1);
      graphics.renderItem(icon, 0, 0);
      graphics.pose().popPose();
      final var labelY = top + (reelHeight >= 110 ? 68 : 38);
      final List<FormattedCharSequence> label =
          font.split(Component.literal(RewardPresentation.label(reward)), slot - 8);
      for (var line = 0; line < Math.min(reelHeight >= 110 ? 2 : 1, label.size()); line++) {
        graphics.drawCenteredString(font, label.get(line), x + slot / 2, labelY + line * 10, 0xFFFFE8FF);
      }
      graphics.drawCenteredString(font, RouletteText.tr("rarity." + reward.rarity().toLowerCase(Locale.ROOT)),
          x + slot / 2, top + reelHeight - 12, 0xFFE995FF);
    }
    graphics.disableScissor();
    final var center = width / 2;
    graphics.fill(center, top - 5, center + 1, top + reelHeight + 5, 0xA0F099FF);
    for (var i = 0; i < 5; i++) {
      graphics.fill(center - 5 + i, top - 5 + i, center + 6 - i, top - 4 + i, 0xFFFFA3FB);
    }
    // winningIndex indexes the reel, and the reel entry is the prize index.
    final var winner = view.prizes().get(view.reel().get(view.winningIndex()));
    // Shows "spinning" for the first 70% of the duration and "slowing" after; e.g. a 5000 ms spin
    // switches at 3500 ms.
    final var text = spinning ? RouletteText.tr(now < view.durationMillis() * 0.7D ? "spinning" : "slowing")
        : RouletteText.tr("winner", RewardPresentation.label(winner));
    // The text is trimmed to width-12, and its y is capped at height-44 so it stays above the
    // buttons at height-28.
    graphics.drawCenteredString(font, font.plainSubstrByWidth(text.getString(), width - 12), center,
        Math.min(height - 44, top + reelHeight + 13), spinning ? 0xFFE6B7F1 : 0xFFFFD976);
    // The widgets are drawn last so the buttons sit over the reel.
    super.render(graphics, mouseX, mouseY, partialTick);
  }
}
