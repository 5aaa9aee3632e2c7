// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer: the
// pieces of one structure start, saved as a list of piece tags.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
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

    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().isInside(pos)) return true;
        return false;
    }

    /** The box holding every piece; the pieces must not be empty. */
    public BoundingBox calculateBoundingBox() {
        BoundingBox box = null;
        for (StructurePiece piece : pieces) box = box == null ? piece.getBoundingBox() : box.encapsulate(piece.getBoundingBox());
        if (box == null) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        return box;
    }

    public Tag save(StructurePieceSerializationContext context) {
        ListTag list = new ListTag();
        for (StructurePiece piece : pieces) list.add(piece.createTag(context));
        return list;
    }

    /** Rebuilds each piece through the type registered under its "id"; unknown ids are skipped. */
    public static PiecesContainer load(ListTag list, StructurePieceSerializationContext context) {
        List<StructurePiece> loaded = new ArrayList<>();
        for (Tag item : list) {
            CompoundTag tag = (CompoundTag) item;
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            StructurePieceType type = id == null ? null : BuiltInRegistries.STRUCTURE_PIECE.get(id);
            if (type == null) {
                System.err.println("[stand-in] Unknown structure piece id: " + tag.getString("id"));
                continue;
            }
            loaded.add(type.load(context, tag));
        }
        return new PiecesContainer(loaded);
    }
}
