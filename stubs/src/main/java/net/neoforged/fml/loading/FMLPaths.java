// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: CONFIGDIR is the "config" folder beside the world folder
// (run/config for the default world run/world, also before a world is set).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        Path world = host.Host.worldDir();
        Path game = world == null ? null : world.toAbsolutePath().normalize().getParent();
        return (game != null ? game : Path.of("run")).resolve("config").toAbsolutePath().normalize();
    }
}
