/*
 * Shows the species catalog from an admin state snapshot, filtered by a search string and split
 * into pages of rows that fit the window height. An allowed admin can select a row and open the
 * nested Edit screen to change that species rule, or open Edit empty to add one. Edit sends the
 * rule, together with the revision it was opened from, through LegendaryClient.admin and waits for
 * a reply. Each reply reaches Edit.apply, which passes it to this list's apply and on to the admin
 * screen, so all three share the newest state. While a request is in flight, or after a stale or
 * refused reply, Edit blocks further sends, and tick gives up waiting after ten seconds.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.legendary.LegendaryPoolBuilder;
import br.com.aldelio.roulette.legendary.LegendarySettings;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class LegendarySpeciesScreen extends Screen {
   private final LegendaryAdminScreen parent;
   /**
    * Replaced by apply; the listing, the filter and the permission checks all read whichever
    * snapshot is current.
    */
   private LegendaryNetwork.AdminState data;
   private String query = "";
   /**
    * Holds an id rather than an index, so the selection survives filtering and paging; the empty
    * string means nothing is selected.
    */
   private String selected = "";
   private int page;
   /**
    * Icons are built lazily per species id in render and kept for the life of this screen.
    */
   private final Map<String, ItemStack> icons = new HashMap<>();

   public LegendarySpeciesScreen(final LegendaryAdminScreen parent, final LegendaryNetwork.AdminState data) {
      super(RouletteText.tr("legendary.species.title"));
      this.parent = parent;
      this.data = data;
   }

   /**
    * The state is stored and passed up to the admin screen before anything else. Widgets are
    * rebuilt only while this screen is showing; when Edit is on top, init builds them again once
    * this screen is set back as current.
    */
   public void apply(final LegendaryNetwork.AdminState state) {
      this.data = state;
      this.parent.apply(state);

      if (this.minecraft.screen == this) {
         this.rebuildWidgets();
      }
   }

   /**
    * Matches the stripped, lower-cased query against the id joined to its default display name. A
    * blank query matches every entry because contains("") is true. For example, " Mew " becomes
    * "mew" and keeps any entry whose id or name contains it.
    */
   private List<LegendaryPoolBuilder.Entry> entries() {
      final String q = this.query.strip().toLowerCase(Locale.ROOT);

      return this.data.catalog().stream()
         .filter(e -> (e.id() + " " + RewardPresentation.defaultName("POKEMON", e.id())).toLowerCase(Locale.ROOT).contains(q))
         .toList();
   }

   /**
    * Each row takes 28 pixels and 108 are kept for the header and bottom buttons, with at least
    * one row. For example, a height of 300 gives 192 / 28 = 6 rows.
    */
   private int rows() {
      return Math.max(1, (this.height - 108) / 28);
   }

   @Override
   protected void init() {
      // rebuildWidgets recreates this box, so its text is restored from query, and any edit resets
      // paging to the first page.
      final EditBox search = this.addRenderableWidget(new EditBox(this.font, 12, 30, this.width - 24, 18, RouletteText.tr("search")));
      search.setMaxLength(128);
      search.setValue(this.query);
      search.setHint(RouletteText.tr("legendary.species.search"));
      search.setResponder(value -> {
         this.query = value;
         this.page = 0;
      });

      // Three buttons of width w with 4-pixel gaps; with a width of 400, w is 122 and the buttons
      // start at x 12, 138 and 264.
      final int w = (this.width - 32) / 3;

      final Button add = this.addRenderableWidget(Button
         .builder(RouletteText.tr("legendary.species.add"), b -> this.minecraft.setScreen(new LegendarySpeciesScreen.Edit(this, null)))
         .bounds(12, this.height - 28, w, 20)
         .build());
      add.active = this.data.allowed();

      final Button edit = this.addRenderableWidget(Button.builder(RouletteText.tr("edit"), b -> {
         // Searches the full catalog, not the filtered list, so a selection hidden by the search
         // still opens; an id that has since vanished does nothing.
         final LegendaryPoolBuilder.Entry entry = this.data.catalog().stream().filter(e -> e.id().equals(this.selected)).findFirst().orElse(null);

         if (entry != null) {
            this.minecraft.setScreen(new LegendarySpeciesScreen.Edit(this, entry));
         }
      }).bounds(16 + w, this.height - 28, w, 20).build());
      // Re-evaluated whenever widgets are rebuilt, which is why selecting a row calls
      // rebuildWidgets.
      edit.active = this.data.allowed() && !this.selected.isBlank();

      this.addRenderableWidget(Button.builder(RouletteText.tr("back"), b -> this.onClose()).bounds(20 + w * 2, this.height - 28, w, 20).build());
      this.addRenderableWidget(Button.builder(RouletteText.tr("legendary.previous"), b -> this.page = Math.max(0, this.page - 1)).bounds(12, this.height - 53, 66, 20).build());
      this.addRenderableWidget(Button.builder(RouletteText.tr("legendary.next"), b -> {
         // Advances only when the next page would start inside the filtered list.
         if ((this.page + 1) * this.rows() < this.entries().size()) {
            this.page++;
         }
      }).bounds(this.width - 78, this.height - 53, 66, 20).build());
   }

   @Override
   public void onClose() {
      this.minecraft.setScreen(this.parent);
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public void renderBackground(final GuiGraphics g, final int x, final int y, final float partial) {
   }

   @Override
   public void render(final GuiGraphics g, final int x, final int y, final float partial) {
      g.fill(0, 0, this.width, this.height, 0xF010091A);
      g.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFF6DBFF);

      final List<LegendaryPoolBuilder.Entry> list = this.entries();
      final int rows = this.rows();
      // Clamps the page to the last one, since filtering or a new state can shrink the list. With
      // 13 entries and 6 rows the last page is 12 / 6 = 2; an empty list gives -1 / 6 = 0 under
      // Java's truncating division.
      this.page = Math.min(this.page, Math.max(0, (list.size() - 1) / rows));

      for (int r = 0; r < rows; r++) {
         final int index = this.page * rows + r;

         if (index >= list.size()) {
            break;
         }

         final LegendaryPoolBuilder.Entry entry = list.get(index);
         // Rows are 26 pixels tall on a 28-pixel pitch; mouseClicked uses the same geometry to map
         // clicks back to entries.
         final int top = 55 + r * 28;

         g.fill(12, top, this.width - 12, top + 26, entry.id().equals(this.selected) ? 0xFF512564 : 0xFF23132F);
         g.renderItem(this.icons.computeIfAbsent(entry.id(), id -> RewardPresentation.icon("POKEMON", id, "")), 17, top + 5);

         // Disabled entries draw their name in a dimmer colour; both text lines are clipped to the
         // width left of the right-hand value.
         g.drawString(
            this.font,
            this.font.plainSubstrByWidth(RewardPresentation.defaultName("POKEMON", entry.id()), Math.max(40, this.width - 145)),
            39,
            top + 3,
            entry.enabled() ? 0xFFF1E1FF : 0xFF89768D,
            false
         );
         g.drawString(this.font, this.font.plainSubstrByWidth(entry.id(), Math.max(40, this.width - 145)), 39, top + 15, 0xFFAA83BB, false);

         // The on/off label is followed by the weight, drawn right-aligned 18 pixels from the
         // edge.
         final String value = (entry.enabled() ? RouletteText.t("legendary.on") : RouletteText.t("legendary.off")) + " ×" + entry.weight();

         g.drawString(this.font, value, this.width - this.font.width(value) - 18, top + 9, 0xFFE9A8FF, false);
      }

      // Widgets render after the rows so the buttons and search box sit on top.
      super.render(g, x, y, partial);
   }

   @Override
   public boolean mouseClicked(final double x, final double y, final int button) {
      // Widgets get the click first, so buttons overlapping the list area win.
      if (super.mouseClicked(x, y, button)) {
         return true;
      }

      // A left click inside the list maps its y to a row on the current page. For example, y = 120
      // gives (120 - 55) / 28 = 2, and on page 1 with 6 rows that is index 8. A click in the
      // 2-pixel gap counts for the row above.
      if (button == 0 && x >= 12.0 && x < this.width - 12 && y >= 55.0 && y < 55 + this.rows() * 28) {
         final int index = this.page * this.rows() + ((int) y - 55) / 28;
         final List<LegendaryPoolBuilder.Entry> list = this.entries();

         if (index < list.size()) {
            this.selected = list.get(index).id();
            // Rebuilding refreshes the Edit button's active flag for the new selection.
            this.rebuildWidgets();
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean mouseScrolled(final double x, final double y, final double sx, final double sy) {
      // Scrolling up (positive sy) moves to earlier pages, clamped between 0 and the last page.
      // The cast truncates, so deltas smaller than one notch do not move. The event is always
      // reported as handled.
      this.page = Math.max(0, Math.min(Math.max(0, (this.entries().size() - 1) / this.rows()), this.page - (int) sy));

      return true;
   }

   public static final class Edit extends Screen {
      private final LegendarySpeciesScreen parent;
      /**
       * Revision of the state this editor was opened from; it is sent with every request and
       * compared against replies.
       */
      private final long revision;
      private final boolean adding;
      private String id;
      private String weight;
      private String level;
      private String properties;
      private String error = "";
      /**
       * Three states: null inherits the default, and TRUE or FALSE force shininess.
       */
      private Boolean shiny;
      private boolean enabled;
      /**
       * True for new entries, otherwise copied from the existing rule, and passed through
       * unchanged into the saved rule.
       */
      private boolean manual;
      private boolean waiting;
      /**
       * Once set, stale is never cleared, so this editor cannot send again and must be reopened.
       */
      private boolean stale;
      private EditBox idBox;
      private EditBox weightBox;
      private EditBox levelBox;
      private EditBox propertiesBox;
      private Button save;
      private int left;
      private int column;
      private int row;
      private int top;
      /**
       * nanoTime of the last request, used by tick for the timeout.
       */
      private long requested;

      /**
       * An existing entry without a stored override starts from the default rule; a null level
       * becomes empty text, which reads as inherit.
       */
      public Edit(final LegendarySpeciesScreen parent, final LegendaryPoolBuilder.Entry entry) {
         super(RouletteText.tr(entry == null ? "legendary.species.add" : "legendary.species.edit"));
         this.parent = parent;
         this.adding = entry == null;
         this.revision = parent.data.revision();

         final LegendarySettings.SpeciesRule rule = entry == null
            ? LegendarySettings.SpeciesRule.defaults()
            : parent.data.settings().species().getOrDefault(entry.id(), LegendarySettings.SpeciesRule.defaults());

         this.id = entry == null ? "" : entry.id();
         this.weight = Long.toString(rule.weight());
         this.level = rule.level() == null ? "" : rule.level().toString();
         this.shiny = rule.shiny();
         this.enabled = rule.enabled();
         this.properties = rule.properties();
         this.manual = entry == null || rule.manual();
      }

      /**
       * Any reply ends the wait. The checks run in order: a save confirmation returns to the list,
       * a lost permission or a changed revision marks the editor stale, and any other message is
       * shown as it is.
       */
      public void apply(final LegendaryNetwork.AdminState next) {
         this.waiting = false;
         this.parent.apply(next);

         if (next.message().equals("@status.saved")) {
            this.minecraft.setScreen(this.parent);
         } else if (!next.allowed()) {
            this.stale = true;
            this.error = "@error.permission";
         } else if (next.revision() != this.revision) {
            this.stale = true;
            this.error = "@error.stale";
         } else {
            this.error = next.message();
         }
      }

      /**
       * Copies typed text back into the fields before widgets are rebuilt, for example on a
       * resize, so edits survive. Before the first init the boxes are null and the constructor
       * values are kept.
       */
      private void remember() {
         if (this.idBox != null) {
            this.id = this.idBox.getValue();
            this.weight = this.weightBox.getValue();
            this.level = this.levelBox.getValue();
            this.properties = this.propertiesBox.getValue();
         }
      }

      private EditBox box(final int x, final int y, final int w, final String label, final String text, final int limit) {
         final EditBox box = this.addRenderableWidget(new EditBox(this.font, x, y, w, 18, RouletteText.tr(label)));
         box.setMaxLength(limit);
         box.setValue(text);
         return box;
      }

      @Override
      protected void init() {
         this.remember();
         // Centres a form 540 pixels wide with a 12-pixel minimum margin, split into two columns
         // with a 10-pixel gap. For example, a width of 800 gives left 130 and columns of (800 -
         // 260 - 10) / 2 = 265.
         this.left = Math.max(12, (this.width - 540) / 2);
         this.column = (this.width - this.left * 2 - 10) / 2;
         this.row = Math.min(40, (this.height - 60) / 4);
         this.top = 22;

         this.idBox = this.box(this.left, this.top + 10, this.column * 2 + 10, "config.id", this.id, 128);
         // The id can be typed only when adding; an existing entry keeps its id.
         this.idBox.active = this.adding;
         this.weightBox = this.box(this.left, this.top + this.row + 10, this.column, "config.weight", this.weight, 10);
         // Empty text saves a null level, which the hint presents as inherit.
         this.levelBox = this.box(this.left + this.column + 10, this.top + this.row + 10, this.column, "config.level", this.level, 3);
         this.levelBox.setHint(RouletteText.tr("legendary.inherit"));

         this.addRenderableWidget(Button.builder(RouletteText.tr(this.enabled ? "legendary.on" : "legendary.off"), b -> {
            this.enabled = !this.enabled;
            b.setMessage(RouletteText.tr(this.enabled ? "legendary.on" : "legendary.off"));
         }).bounds(this.left, this.top + this.row * 2 + 8, this.column, 20).build());

         this.addRenderableWidget(Button.builder(this.shinyLabel(), b -> {
            // Cycles inherit → off → on → inherit.
            this.shiny = this.shiny == null ? Boolean.FALSE : (!this.shiny ? Boolean.TRUE : null);
            b.setMessage(this.shinyLabel());
         }).bounds(this.left + this.column + 10, this.top + this.row * 2 + 8, this.column, 20).build());

         this.propertiesBox = this.box(this.left, this.top + this.row * 3 + 10, this.column * 2 + 10, "config.properties", this.properties, 256);
         this.propertiesBox.setHint(RouletteText.tr("config.properties_hint"));

         // An existing entry can drop its override, which the server handles as RESET_SPECIES.
         if (!this.adding) {
            this.addRenderableWidget(Button.builder(RouletteText.tr("legendary.species.reset"), b -> {
               if (!this.ready()) {
                  return;
               }

               // Uses the same ready gate and waiting flag as save, with an empty payload.
               LegendaryClient.admin("RESET_SPECIES", this.revision, this.id.strip(), "");
               this.waiting = true;
               this.requested = System.nanoTime();
            }).bounds(this.width - 82, 5, 76, 20).build());
         }
         this.save = this.addRenderableWidget(Button.builder(RouletteText.tr("save"), b -> this.save()).bounds(this.left, this.height - 28, this.column, 20).build());
         this.addRenderableWidget(Button.builder(RouletteText.tr("cancel"), b -> this.onClose()).bounds(this.left + this.column + 10, this.height - 28, this.column, 20).build());
      }

      private Component shinyLabel() {
         return RouletteText.tr(this.shiny == null ? "legendary.shiny.inherit" : this.shiny ? "config.shiny_on" : "config.shiny_off");
      }

      /** False while a request is in flight, after a stale or refused reply, or without permission. */
      private boolean ready() {
         return !this.waiting && !this.stale && this.parent.data.allowed();
      }

      private void save() {
         if (!this.ready()) {
            return;
         }

         try {
            // Box text is read first, and the id is checked by LegendarySettings.identifier. A
            // weight or level that does not parse throws, and so does any failed check.
            this.remember();
            LegendarySettings.identifier(this.id.strip());

            final LegendarySettings.SpeciesRule rule = new LegendarySettings.SpeciesRule(
               this.enabled,
               Long.parseLong(this.weight),
               this.level.isBlank() ? null : Integer.valueOf(this.level),
               this.shiny,
               this.properties,
               this.manual
            );

            // The rule is serialised as JSON and sent with the revision this editor was opened
            // from, not the latest one.
            LegendaryClient.admin("SPECIES", this.revision, this.id.strip(), RouletteConfig.JSON.toJson(rule));
            this.waiting = true;
            this.requested = System.nanoTime();
         } catch (final Exception exception) {
            // Exception messages that start with "@" are shown as they are; any other failure,
            // such as a NumberFormatException, shows "@error.numbers".
            this.error = exception.getMessage() != null && exception.getMessage().startsWith("@") ? exception.getMessage() : "@error.numbers";
         }
      }

      public void tick() {
         // Ten seconds, as 10,000,000,000 ns; after that waiting clears, so ready can allow
         // another send unless the editor is stale.
         if (this.waiting && System.nanoTime() - this.requested > 10_000_000_000L) {
            this.waiting = false;
            this.error = "@error.timeout";
         }

         // save is null until init has run; afterwards its active flag follows ready each tick.
         if (this.save != null) {
            this.save.active = this.ready();
         }
      }

      @Override
      public void onClose() {
         this.minecraft.setScreen(this.parent);
      }

      @Override
      public boolean isPauseScreen() {
         return false;
      }

      @Override
      public void renderBackground(final GuiGraphics g, final int x, final int y, final float partial) {
      }

      @Override
      public void render(final GuiGraphics g, final int x, final int y, final float partial) {
         g.fill(0, 0, this.width, this.height, 0xF010091A);
         g.drawCenteredString(this.font, this.title, this.width / 2, 7, 0xFFF6DBFF);
         g.drawString(this.font, RouletteText.tr("config.id"), this.left, this.top, 0xFFBBA2C9, false);
         g.drawString(this.font, RouletteText.tr("config.weight"), this.left, this.top + this.row, 0xFFBBA2C9, false);
         g.drawString(this.font, RouletteText.tr("config.level"), this.left + this.column + 10, this.top + this.row, 0xFFBBA2C9, false);
         g.drawString(this.font, RouletteText.tr("config.properties"), this.left, this.top + this.row * 3, 0xFFBBA2C9, false);

         super.render(g, x, y, partial);

         // Drawn after the widgets so the tooltip overlaps them just above the bottom buttons.
         if (!this.error.isBlank()) {
            g.renderTooltip(this.font, RouletteText.message(this.error), Math.max(8, this.width / 2 - 80), this.height - 43);
         }
      }
   }
}
