/*
 * Routes server events to the legendary system. A Pokémon entity that carries a legendary session
 * is reported on the server's next task. Master-chest world generation is prepared when the server
 * is about to start and is attached to each server level that loads. Breaking a master chest is
 * cancelled while the chest is busy, or when a non-creative player breaks it and survival breaking
 * is turned off.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.legendary.worldgen.MasterChestWorldgen;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = RouletteMod.ID)
public final class LegendaryEvents {
    private LegendaryEvents() {
    }

    @SubscribeEvent
    public static void entity(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level
                && event.getEntity() instanceof PokemonEntity pokemon
                && LegendaryWildPokemon.session(pokemon) != null) {
            // Handled as a later server task rather than inside the join event. Readiness is
            // checked again when the task runs.
            level.getServer().execute(() -> {
                if (RouletteMod.legendaryReady()) {
                    RouletteMod.legendary().entityJoined(pokemon);
                }
            });
        }
    }

    @SubscribeEvent
    public static void preparing(ServerAboutToStartEvent event) {
        MasterChestWorldgen.prepare(event.getServer());
    }

    @SubscribeEvent
    public static void level(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) MasterChestWorldgen.attach(level);
    }

    /**
     * Not an event subscriber; callers use it to drop the world-generation state.
     */
    public static void clear() {
        MasterChestWorldgen.clear();
    }

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) {
        // When the legendary system is not ready, chests get no protection and breaking proceeds
        // normally.
        if (!RouletteMod.legendaryReady()
                || !(event.getLevel().getBlockEntity(event.getPos()) instanceof MasterChestBlockEntity chest)) return;
        if (chest.busy() || (!event.getPlayer().isCreative()
                && !RouletteMod.legendary().settings().survivalBreak())) event.setCanceled(true);
    }
}
