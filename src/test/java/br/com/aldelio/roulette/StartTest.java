/*
 * Checks that the legendary and ticket systems report ready, and that /cr listlegendarypool prints
 * a six-species pool to an operator but fails, without printing the pool, once the player is
 * deopped.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void theThreeSystemsStartAndTheLegendaryPoolIsListedToOperatorsOnly() {
        assertTrue(RouletteMod.legendaryReady() && RouletteMod.ticketsReady());
        String pool = run("/cr listlegendarypool");
        assertTrue(pool.contains("[chat] Legendary pool: 6 species"), pool);
        // The trailing space in "cobblemon:mew " keeps the mewtwo line from also satisfying the
        // mew check.
        assertTrue(pool.contains("cobblemon:mewtwo") && pool.contains("cobblemon:mew "), pool);
        assertFalse(pool.contains("cobblemon:pikachu"), pool);
        // The final "op" gives operator status back, so later tests still run as an operator.
        String refused = run("deop", "/cr listlegendarypool", "op");
        assertTrue(refused.contains("[fail]") && !refused.contains("Legendary pool"), refused);
    }
}
