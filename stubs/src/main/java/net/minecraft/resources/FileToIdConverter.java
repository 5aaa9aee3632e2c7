// Stand-in for Minecraft 1.21.1's net.minecraft.resources.FileToIdConverter: maps ids to resource
// file locations under a folder with an extension ("item/key" -> "textures/item/key.png").
package net.minecraft.resources;

public record FileToIdConverter(String prefix, String extension) {
    public ResourceLocation idToFile(ResourceLocation id) {
        return id.withPath(prefix + "/" + id.getPath() + extension);
    }
}
