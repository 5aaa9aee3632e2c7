// Stand-in for FML's net.neoforged.fml.ModContainer: one loaded mod, with its id and version.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final String modId;
    private final IModInfo info;

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.info = () -> version;
    }

    public String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return info;
    }
}
