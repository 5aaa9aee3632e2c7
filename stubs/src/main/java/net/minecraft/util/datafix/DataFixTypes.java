// Stand-in for Minecraft 1.21.1's net.minecraft.util.datafix.DataFixTypes: which data fixer a saved file goes through
// (the stand-in runs no data fixers).
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
