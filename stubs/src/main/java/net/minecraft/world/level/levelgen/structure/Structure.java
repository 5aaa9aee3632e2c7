// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.Structure: a data-driven
// structure (decoded through its registered StructureType's codec) that finds where it starts in a chunk
// and which pieces it has.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    /** A structure by its "type" field, read through the codec of the type registered under that id. */
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch("type", Structure::type, StructureType::codec);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** A codec of a structure that has only the common settings fields. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return StructureSettings.CODEC.xmap(factory, Structure::settings);
    }

    public StructureSettings settings() {
        return settings;
    }

    public String step() {
        return settings.step();
    }

    /** Where the structure starts in the context's chunk and how to build its pieces, if it does. */
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context);
    }

    public abstract StructureType<?> type();

    /** A start with the pieces of the generation point, or empty when the structure does not start here. */
    public Optional<StructureStart> generate(GenerationContext context, int references) {
        Optional<GenerationStub> stub = findValidGenerationPoint(context);
        if (stub.isEmpty()) return Optional.empty();
        PiecesContainer pieces = stub.get().getPiecesBuilder().build();
        if (pieces.isEmpty()) return Optional.empty();
        return Optional.of(new StructureStart(this, context.chunkPos(), references, pieces));
    }

    /** The fields every structure has in its data file; the stand-in keeps them as read. */
    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
        /** "biomes" (one id or tag, or a list), "step" and "terrain_adaptation", all optional here. */
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.withAlternative(Codec.STRING.listOf(), Codec.STRING.xmap(List::of, list -> list.get(0)))
                        .optionalFieldOf("biomes", List.of()).forGetter(StructureSettings::biomes),
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation))
                .apply(instance, StructureSettings::new));

        public StructureSettings {
            biomes = List.copyOf(biomes);
        }
    }

    /** What a structure may look at to find its generation point in one chunk. */
    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, long seed,
            ChunkPos chunkPos, LevelHeightAccessor heightAccessor, RandomSource random) {
    }

    /** A start position and what adds its pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
