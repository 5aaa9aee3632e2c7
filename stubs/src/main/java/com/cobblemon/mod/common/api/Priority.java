// Stand-in for Cobblemon's com.cobblemon.mod.common.api.Priority: the order of a PrioritizedList.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
