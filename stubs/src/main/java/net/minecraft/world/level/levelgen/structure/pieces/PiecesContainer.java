// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer {
        pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public BoundingBox calculateBoundingBox() {
        BoundingBox box = pieces.get(0).getBoundingBox();
        for (StructurePiece piece : pieces) box = box.encapsulate(piece.getBoundingBox());
        return box;
    }

    public Tag save(StructurePieceSerializationContext context) {
        ListTag list = new ListTag();
        for (StructurePiece piece : pieces) list.add(piece.createTag(context));
        return list;
    }

    public static PiecesContainer load(ListTag list, StructurePieceSerializationContext context) {
        List<StructurePiece> loaded = new ArrayList<>();
        for (Tag item : list) {
            CompoundTag tag = (CompoundTag) item;
            // Unlike the game, the id is not lower-cased or mapped through old piece names.
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            StructurePieceType type = id == null ? null : BuiltInRegistries.STRUCTURE_PIECE.get(id);
            // Exceptions from load propagate; the game logs them and skips the piece.
            if (type != null) loaded.add(type.load(context, tag));
            else System.err.println("[stand-in] Unknown structure piece id: " + tag.getString("id"));
        }
        return new PiecesContainer(loaded);
    }
}
