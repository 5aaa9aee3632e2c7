/*
 * Draws a letterboxed overlay for a chest opening: dark bands at top and bottom, the title, and a
 * label for the current phase. Progress runs from 0 to 1 over cinematicMillis.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class MasterChestCinematicScreen extends Screen {
   private final LegendaryNetwork.Opening opening;
   private final long received = System.nanoTime();

   public MasterChestCinematicScreen(final LegendaryNetwork.Opening opening) {
      super(RouletteText.tr("legendary.cinematic.title"));
      this.opening = opening;
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public void renderBackground(final GuiGraphics graphics, final int x, final int y, final float partial) {
   }

   @Override
   public void render(final GuiGraphics g, final int x, final int y, final float partial) {
      // Adds the time the opening had already run when it arrived to the local time since this
      // screen was built. For example, 500 ms plus 700 ms against 3000 ms gives 0.4, the
      // "levitate" phase.
      final long elapsed = this.opening.elapsedMillis() + (System.nanoTime() - this.received) / 1_000_000L;
      final double progress = Math.min(1.0, (double) elapsed / Math.max(1, this.opening.cinematicMillis()));
      final int band = Math.max(20, this.height / 10);

      g.fill(0, 0, this.width, band, 0xF2080412);
      g.fill(0, this.height - band, this.width, this.height, 0xF2080412);
      g.drawCenteredString(this.font, this.title, this.width / 2, Math.max(5, band / 2 - 4), 0xFFF1D7FF);

      // Uses the same 0.2, 0.6 and 0.8 thresholds at which MasterChestRenderer starts levitating,
      // bobbing and opening the lid.
      final String stage = progress < 0.2 ? "activate" : progress < 0.6 ? "levitate" : progress < 0.8 ? "charge" : "open";
      g.drawCenteredString(this.font, RouletteText.tr("legendary.phase." + stage), this.width / 2, this.height - band + 7, 0xFFED9BFF);

      super.render(g, x, y, partial);
   }
}
