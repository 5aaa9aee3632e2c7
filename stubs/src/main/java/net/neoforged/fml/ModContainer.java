// Stand-in for FML's net.neoforged.fml.ModContainer: one loaded mod (its info and, for a real mod, its event bus).
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final IModInfo info;
    private final IEventBus bus;

    public ModContainer(String modId, String displayName, String version, IEventBus bus) {
        ArtifactVersion artifactVersion = new DefaultArtifactVersion(version);
        this.info = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public ArtifactVersion getVersion() {
                return artifactVersion;
            }
        };
        this.bus = bus;
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    /** The mod's event bus, or null for a mod without code (the host's listed mods). */
    public IEventBus getEventBus() {
        return bus;
    }
}
