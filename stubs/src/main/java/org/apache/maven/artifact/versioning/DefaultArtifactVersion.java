// Stand-in for maven-artifact's org.apache.maven.artifact.versioning.DefaultArtifactVersion: holds the version text.
package org.apache.maven.artifact.versioning;

public class DefaultArtifactVersion implements ArtifactVersion {
    private final String version;

    public DefaultArtifactVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DefaultArtifactVersion that && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }

    @Override
    public String toString() {
        return version;
    }
}
