// Stand-in for maven-artifact's org.apache.maven.artifact.versioning.ArtifactVersion (the type of
// IModInfo.getVersion() in FML): a version whose toString() is the version text.
package org.apache.maven.artifact.versioning;

public interface ArtifactVersion {
    @Override
    String toString();
}
