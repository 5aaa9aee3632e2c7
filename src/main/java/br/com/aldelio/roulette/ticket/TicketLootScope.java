/*
 * Counts nested loot table evaluations per thread: enter opens a scope and close must follow, as
 * with try-with-resources, and the thread-local is cleared only once the count is back to zero.
 * TicketService.propose uses root to act only at depth 1 for the exact context, marks the
 * evaluation attempted, and may leave a deferred action that finish runs on the outer scope's
 * final loot.
 */
package br.com.aldelio.roulette.ticket;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/** Tracks the outermost loot table evaluation on the current thread so nested tables share it and deferred additions run once it finishes. */
public final class TicketLootScope implements AutoCloseable {
    private static final ThreadLocal<Evaluation> CURRENT = new ThreadLocal<>();
    private final Evaluation evaluation;
    private final boolean outer;

    public static final class Evaluation {
        public final LootTable table;
        public final LootContext context;
        /**
         * Starts at 1 for the outermost table; each nested enter adds one and each close subtracts
         * one.
         */
        private int depth = 1;
        /**
         * Set by TicketService.propose so one evaluation reaches the ticket roll at most once.
         */
        public boolean attempted;
        public Consumer<ObjectArrayList<ItemStack>> deferred;

        private Evaluation(LootTable table, LootContext context) {
            this.table = table; this.context = context;
        }
    }

    private TicketLootScope(Evaluation evaluation, boolean outer) {
        this.evaluation = evaluation; this.outer = outer;
    }

    public static TicketLootScope enter(LootTable table, LootContext context) {
        var current = CURRENT.get(); boolean outer = current == null;
        if (outer) { current = new Evaluation(table, context); CURRENT.set(current); }
        else current.depth++;
        return new TicketLootScope(current, outer);
    }

    public static Evaluation root(LootContext context) {
        // Returns null inside nested tables (depth above 1) or for a different LootContext, so
        // only the outermost table's own pass sees the evaluation.
        var current = CURRENT.get(); return current != null && current.depth == 1 && current.context == context ? current : null;
    }

    /**
     * Only the outer scope runs the deferred action, and it clears the field first, so the action
     * runs once even if finish is called again.
     */
    public void finish(ObjectArrayList<ItemStack> loot) { if (outer && evaluation.deferred != null) { var deferred = evaluation.deferred; evaluation.deferred = null; deferred.accept(loot); } }
    /**
     * Once depth falls back to 0 the thread-local is removed, so the next evaluation starts fresh.
     */
    @Override public void close() { if (--evaluation.depth == 0) CURRENT.remove(); }
}
