// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IModInfo: a mod's version. NeoForge's is a maven
// ArtifactVersion; only its text is read, so here it is the version string.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getVersion();
}
