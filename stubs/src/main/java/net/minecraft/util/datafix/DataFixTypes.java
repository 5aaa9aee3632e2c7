// Stand-in for Minecraft 1.21.1's net.minecraft.util.datafix.DataFixTypes: which data fixer a saved file goes through
// (the stand-in runs no data fixers).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    CHUNK,
    ENTITY_CHUNK,
    SAVED_DATA_COMMAND_STORAGE,
    SAVED_DATA_MAP_DATA,
    SAVED_DATA_RAIDS,
    SAVED_DATA_STRUCTURE_FEATURE_INDICES
}
