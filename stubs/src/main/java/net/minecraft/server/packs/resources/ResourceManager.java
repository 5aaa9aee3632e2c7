// Stand-in for Minecraft 1.21.1's net.minecraft.server.packs.resources.ResourceManager: the files of the loaded packs
// by id ("ns:path" is the file "<root>/ns/path", root "data" on the server, "assets" on the client).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    /** Every file under "<root>/<ns>/<path>/" whose id passes the filter. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** A manager over host.Data's files under root ("data" or "assets"): the class path, then the data packs. */
    static ResourceManager of(String root) {
        String prefix = root.endsWith("/") ? root : root + "/";
        return new ResourceManager() {
            @Override
            public Optional<Resource> getResource(ResourceLocation id) {
                byte[] bytes = host.Data.read(prefix + id.getNamespace() + "/" + id.getPath());
                return bytes == null ? Optional.empty() : Optional.of(new Resource(id.getNamespace(), bytes));
            }

            @Override
            public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> found = new TreeMap<>();
                String folder = path.isEmpty() || path.endsWith("/") ? path : path + "/";
                for (Map.Entry<String, byte[]> file : host.Data.list(prefix).entrySet()) {
                    String rest = file.getKey().substring(prefix.length());
                    int slash = rest.indexOf('/');
                    if (slash < 0) continue;
                    String namespace = rest.substring(0, slash);
                    String filePath = rest.substring(slash + 1);
                    if (!filePath.startsWith(folder)) continue;
                    ResourceLocation id = ResourceLocation.tryBuild(namespace, filePath);
                    if (id != null && filter.test(id)) found.put(id, new Resource(namespace, file.getValue()));
                }
                return found;
            }
        };
    }
}
