/*
 * Draws prizes by weight: pick chooses one prize with probability proportional to its weight. spin
 * uses pick to fill a reel of 3 to 100 slots, with the winner at the requested slot and
 * independent draws elsewhere. Spin checks that its winner sits in the winning slot. The overloads
 * without a Random use one shared SecureRandom.
 */
package br.com.aldelio.roulette.core;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public final class RouletteEngine {
    private RouletteEngine() {
    }

    public enum Kind {
        ITEM,
        POKEMON
    }

    public record Prize(String id, Kind kind, String label, long weight, int amount) {
        public Prize {
            Objects.requireNonNull(id);
            Objects.requireNonNull(kind);
            Objects.requireNonNull(label);
            if (id.isBlank() || label.isBlank()) throw new IllegalArgumentException("Empty prize id/label");
            if (weight <= 0 || amount <= 0) throw new IllegalArgumentException("Nonpositive weight/amount");
        }
    }

    public record Spin(Prize winner, List<Prize> reel, int winningIndex) {
        public Spin {
            Objects.requireNonNull(winner);
            reel = List.copyOf(reel);
            if (winningIndex < 0 || winningIndex >= reel.size() || !winner.equals(reel.get(winningIndex)))
                throw new IllegalArgumentException("Winner must occupy the winning slot");
        }
    }

    private static final SecureRandom SERVER_RANDOM = new SecureRandom();

    public static Prize pick(List<Prize> prizes) {
        return pick(prizes, SERVER_RANDOM);
    }

    public static Prize pick(List<Prize> prizes, Random random) {
        Objects.requireNonNull(random);
        if (prizes == null || prizes.isEmpty()) throw new IllegalArgumentException("Empty pool");

        // addExact throws ArithmeticException if the sum of the weights overflows a long.
        long total = 0;
        for (Prize prize : prizes)
            total = Math.addExact(total, Objects.requireNonNull(prize).weight());

        // Walks the cumulative weights: for weights 1 and 3 the total is 4, so a value of 0 picks
        // the first prize and 1 to 3 pick the second.
        long value = random.nextLong(total);
        for (Prize prize : prizes) {
            if (value < prize.weight()) return prize;
            value -= prize.weight();
        }
        throw new IllegalStateException("Invalid pool");
    }

    public static Spin spin(List<Prize> prizes, int reelSize, int winningIndex) {
        if (reelSize < 3 || reelSize > 100 || winningIndex < 0 || winningIndex >= reelSize)
            throw new IllegalArgumentException("Invalid reel configuration");

        Prize winner = pick(prizes);
        List<Prize> reel = new ArrayList<>(reelSize);
        for (int i = 0; i < reelSize; ++i)
            reel.add(i == winningIndex ? winner : pick(prizes));
        return new Spin(winner, reel, winningIndex);
    }
}
