// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IModInfo: a mod's id, version and display name.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    ArtifactVersion getVersion();
}
