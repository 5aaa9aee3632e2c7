/*
 * Holds checked ticket settings: five on/off switches plus rule maps for structure groups, table
 * overrides and villager professions. Each instance passes through the explicit constructor, which
 * copies the maps into immutable ones and rejects bad sizes or keys. The nested rule records check
 * their own number ranges when built. defaults() starts from BASE, and withMaps() swaps the maps
 * under the same checks.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.legendary.LegendarySettings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public record TicketSettings(
        boolean lootEnabled,
        boolean vanillaEnabled,
        boolean yungsEnabled,
        boolean lootIntegrationsCompat,
        boolean tradingEnabled,
        Map<String, LootRule> structures,
        Map<String, LootRule> tables,
        Map<String, TradeRule> professions) {
    public static final Set<String> FIELDS = Set.of(
            "lootEnabled", "vanillaEnabled", "yungsEnabled", "lootIntegrationsCompat", "tradingEnabled");
    /**
     * Built once at class load; its key set is the exact set every structures map must match.
     */
    public static final Map<String, LootRule> BASE = base();

    public TicketSettings(boolean lootEnabled,
                          boolean vanillaEnabled,
                          boolean yungsEnabled,
                          boolean lootIntegrationsCompat,
                          boolean tradingEnabled,
                          Map<String, LootRule> structures,
                          Map<String, LootRule> tables,
                          Map<String, TradeRule> professions) {
        // Map.copyOf makes immutable copies and throws on null keys or values, so later changes to
        // the caller's maps cannot reach this instance; the checks below run on the copies.
        structures = Map.copyOf(structures);
        tables = Map.copyOf(tables);
        professions = Map.copyOf(professions);
        // structures needs exactly BASE's 21 keys (12 vanilla, 8 yungs, 1 compat); tables allows
        // up to 512 entries, professions up to 64.
        if (!structures.keySet().equals(BASE.keySet())
                || tables.size() > 512
                || professions.size() > 64) {
            throw new IllegalArgumentException("@error.size");
        }
        // Keys are passed to LegendarySettings.identifier before any field is set, so a throw
        // there aborts construction.
        for (String id : tables.keySet()) {
            LegendarySettings.identifier(id);
        }
        for (String id : professions.keySet()) {
            LegendarySettings.identifier(id);
        }
        this.lootEnabled = lootEnabled;
        this.vanillaEnabled = vanillaEnabled;
        this.yungsEnabled = yungsEnabled;
        this.lootIntegrationsCompat = lootIntegrationsCompat;
        this.tradingEnabled = tradingEnabled;
        this.structures = structures;
        this.tables = tables;
        this.professions = professions;
    }

    /**
     * Needs 1 <= minimum <= maximum <= 64, so (1, 64) passes while (0, 1) or (5, 3) throws.
     */
    public record LootRule(boolean enabled, double chance, int minimum, int maximum) {
        public LootRule {
            probability(chance);
            if (minimum < 1 || maximum > 64 || minimum > maximum) {
                throw new IllegalArgumentException("@ticket.error.amount");
            }
        }

        public static LootRule defaults(double chance) {
            return new LootRule(true, chance, 1, 1);
        }
    }

    /**
     * emeralds, tickets and maxUses must lie in 1..64 and minimumLevel in 1..5.
     */
    public record TradeRule(boolean enabled, int emeralds, double chance, int tickets, int maxUses, int minimumLevel) {
        public TradeRule {
            probability(chance);
            if (emeralds < 1
                    || emeralds > 64
                    || tickets < 1
                    || tickets > 64
                    || maxUses < 1
                    || maxUses > 64
                    || minimumLevel < 1
                    || minimumLevel > 5) {
                throw new IllegalArgumentException("@ticket.error.trade");
            }
        }

        /**
         * Its values are in range so it passes the checks; only enabled is false.
         */
        public static TradeRule disabled() {
            return new TradeRule(false, 16, 0.10D, 1, 3, 4);
        }
    }

    /**
     * NaN and infinities fail isFinite; both bounds are inclusive, so 0.0 and 1.0 pass.
     */
    private static void probability(double value) {
        if (!Double.isFinite(value) || value < 0.0D || value > 1.0D) {
            throw new IllegalArgumentException("@ticket.error.chance");
        }
    }

    private static Map<String, LootRule> base() {
        // LinkedHashMap keeps vanilla, then yungs, then compat order.
        Map<String, LootRule> map = new LinkedHashMap<>();
        String[] vanilla = {
            "dungeon", "village", "mineshaft", "desert_temple", "jungle_temple", "stronghold",
            "woodland_mansion", "ancient_city", "bastion", "nether_fortress", "end_city", "other"
        };
        // Paired with vanilla by index, so "vanilla.ancient_city" gets 0.18.
        double[] chances = {0.08D, 0.05D, 0.07D, 0.10D, 0.10D, 0.12D, 0.15D, 0.18D, 0.12D, 0.10D, 0.15D, 0.05D};
        for (int i = 0; i < vanilla.length; i++) {
            map.put("vanilla." + vanilla[i], LootRule.defaults(chances[i]));
        }
        String[] yungs = {
            "betterdungeons", "bettermineshafts", "betterstrongholds", "betterdeserttemples",
            "betterjungletemples", "betterfortresses", "betteroceanmonuments", "betterwitchhuts"
        };
        double[] optional = {0.10D, 0.08D, 0.12D, 0.12D, 0.12D, 0.12D, 0.15D, 0.10D};
        for (int i = 0; i < yungs.length; i++) {
            map.put("yungs." + yungs[i], LootRule.defaults(optional[i]));
        }
        map.put("compat.lootintegrations", LootRule.defaults(0.08D));
        return Collections.unmodifiableMap(map);
    }

    /**
     * Passing BASE makes the structures key check succeed; trading starts enabled for three
     * professions.
     */
    public static TicketSettings defaults() {
        return new TicketSettings(
                true,
                true,
                true,
                true,
                true,
                BASE,
                Map.of(),
                Map.of(
                        "minecraft:cleric", new TradeRule(true, 16, 0.15D, 1, 3, 4),
                        "minecraft:librarian", new TradeRule(true, 20, 0.10D, 1, 3, 5),
                        "minecraft:cartographer", new TradeRule(true, 24, 0.10D, 1, 3, 4)));
    }

    /**
     * Keeps the five switches; the new maps face the same copy, size and key checks and may throw.
     */
    public TicketSettings withMaps(Map<String, LootRule> groups,
                                   Map<String, LootRule> overrides,
                                   Map<String, TradeRule> trades) {
        return new TicketSettings(
                this.lootEnabled,
                this.vanillaEnabled,
                this.yungsEnabled,
                this.lootIntegrationsCompat,
                this.tradingEnabled,
                groups,
                overrides,
                trades);
    }
}
