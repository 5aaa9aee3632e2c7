/*
 * Derives a repeatable number in [0, 1) from a villager's UUID and a seed, so the same pair always
 * yields the same roll.
 */
package br.com.aldelio.roulette.ticket;

import java.util.SplittableRandom;
import java.util.UUID;

public final class TicketRandom {
    private TicketRandom() {}
    public static double villager(UUID id, long seed) {
        long entropy = id.getMostSignificantBits() ^ Long.rotateLeft(id.getLeastSignificantBits(), 27) ^ seed ^ 0x8D43A7C2910BE56FL;
        return new SplittableRandom(entropy).nextDouble();
    }
}
