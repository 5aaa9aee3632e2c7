package br.com.aldelio.roulette;

import static br.com.aldelio.roulette.MasterChestSafetyTest.place;
import static br.com.aldelio.roulette.MasterChestSafetyTest.settings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Master Chest on the client: its tick's sounds and particles, its renderer and the inventory artwork sprites. */
class MasterChestClientTest extends HostTest {
    static int vertices(String rendered) {
        return Integer.parseInt(rendered.replaceAll("(?s).*\\[render] rasgoroulette:master_chest vertices=(\\d+).*", "$1"));
    }

    static List<String> chestSounds(String printed) {
        return printed.lines().filter(line -> line.startsWith("[sound] rasgoroulette:master_chest.") && !line.contains(".win "))
                .map(line -> line.replaceAll("\\[sound] rasgoroulette:master_chest\\.(\\w+) -> minecraft:[a-z._]+", "$1")).toList();
    }

    @Test
    void anOpeningPlaysEachPhaseSoundOnceWithParticlesAndTheRendererShowsTheBeam() throws IOException {
        settings("cinematicMillis", "1000", "rouletteMillis", "1000");
        place(0);
        int idle = vertices(run("render"));
        int particles = Host.clientLevel().particlesAdded();
        // The client's phases follow game ticks: 20 for the cinematic, 20 for the reel.
        String opening = run("useblock 0 64 2", "tick 17");
        assertEquals(idle + 16, vertices(run("render")), "the beam's two crossed quads");
        opening += run("tick 30");
        assertEquals(List.of("activate", "levitate", "charge", "open", "roulette", "slow", "vanish"), chestSounds(opening));
        assertFalse(opening.contains("[error]"), opening);
        assertTrue(Host.clientLevel().particlesAdded() > particles + 3 * 12, "three ring bursts and the swirl");
        assertTrue(run("wait 3000").contains("won"));
    }

    @Test
    void anIdleChestFollowsTheParticleFlag() throws IOException {
        place(8);
        int before = Host.clientLevel().particlesAdded();
        run("tick 24");
        assertTrue(Host.clientLevel().particlesAdded() >= before + 2);
        settings("particles", "false");
        before = Host.clientLevel().particlesAdded();
        run("tick 24");
        assertEquals(before, Host.clientLevel().particlesAdded());
        settings("particles", "true");
    }

    @Test
    void theAtlasLoadsTheArtworkSprites() {
        String atlas = run("atlas");
        assertTrue(atlas.contains("[atlas] rasgoroulette:item/master_key 16x16")
                && atlas.contains("[atlas] rasgoroulette:block/master_chest_art 16x16"), atlas);
    }
}
