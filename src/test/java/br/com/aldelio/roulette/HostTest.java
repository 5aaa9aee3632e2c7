package br.com.aldelio.roulette;

import host.Host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Boots the stand-in host with the mod on a fresh world for each test class, as the start command does. */
public abstract class HostTest {
    protected static Path world;

    @BeforeAll
    static void boot() {
        start();
    }

    protected static void start(String... options) {
        try {
            world = Files.createTempDirectory("roulette").resolve("world");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        Host.boot(world, options);
    }

    @AfterAll
    static void stop() {
        Host.shutdown();
    }

    /** Runs console lines and returns what they printed, one line each. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) for (String printed : Host.run(line)) out.append(printed).append('\n');
        return out.toString();
    }
}
