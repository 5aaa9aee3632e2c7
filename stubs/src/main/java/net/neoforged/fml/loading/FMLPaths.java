// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: the game folders. The game folder is the parent of the host's
// world folder (host.Host.worldDir(); "run" for the default world "run/world", also before a world is set), so
// CONFIGDIR is <world>/../config. The host may pin either folder with setGameDir / setConfigDir.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    private static Path gameDir;
    private static Path configDir;

    /** The folder, absolute; it is not created here. */
    public Path get() {
        Path game = gameDir != null ? gameDir : defaultGameDir();
        Path path = this == GAMEDIR ? game : configDir != null ? configDir : game.resolve("config");
        return path.toAbsolutePath().normalize();
    }

    private static Path defaultGameDir() {
        Path world = host.Host.worldDir();
        Path parent = world == null ? null : world.toAbsolutePath().normalize().getParent();
        return parent != null ? parent : Path.of("run");
    }

    /** Host side: pins the game folder (null: follow the world folder again). */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    /** Host side: pins the config folder (null: the game folder's "config"). */
    public static void setConfigDir(Path dir) {
        configDir = dir;
    }
}
