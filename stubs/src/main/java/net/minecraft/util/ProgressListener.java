// Stand-in for Minecraft 1.21.1's net.minecraft.util.ProgressListener: progress reports of a long task (saving).
package net.minecraft.util;

public interface ProgressListener {
}
