// Stand-in for Minecraft 1.21.1's net.minecraft.util.ProgressListener: progress reports of a long task (saving).
package net.minecraft.util;

import net.minecraft.network.chat.Component;

public interface ProgressListener {
    void progressStartNoAbort(Component header);

    void progressStart(Component header);

    void progressStage(Component stage);

    void progressStagePercentage(int percentage);

    void stop();
}
