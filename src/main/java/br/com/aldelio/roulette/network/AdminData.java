/*
 * Carries the admin screen's state to the client as JSON: tables, prizes, revision and a message.
 */
package br.com.aldelio.roulette.network;

import br.com.aldelio.roulette.config.RouletteConfig;

import java.util.List;

public record AdminData(String action, boolean allowed, long revision, String tableId, String title, List<ViewData.TableInfo> tables, List<RouletteConfig.Reward> prizes, String message) {}
