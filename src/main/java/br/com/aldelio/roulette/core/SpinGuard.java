/*
 * Tracks, per player, whether a spin is running and when the last one started. All access is
 * synchronized, so begin's check and update happen as one step.
 */
package br.com.aldelio.roulette.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SpinGuard {
    private final Map<UUID, Long> lastStart = new HashMap<>();
    private final Map<UUID, Boolean> pending = new HashMap<>();

    public synchronized boolean begin(UUID player, long nowMillis, long cooldownMillis) {
        if (Boolean.TRUE.equals(pending.get(player))) return false;
        Long previous = lastStart.get(player);
        if (previous != null && nowMillis - previous < cooldownMillis) return false;
        pending.put(player, true);
        // finish clears only pending, so the cooldown counts from the start. With a 15000 ms
        // cooldown, a start at 1000 blocks begin until 16000.
        lastStart.put(player, nowMillis);
        return true;
    }

    public synchronized void finish(UUID player) {
        pending.remove(player);
    }
}
