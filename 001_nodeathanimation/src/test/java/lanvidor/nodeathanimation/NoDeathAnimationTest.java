package lanvidor.nodeathanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lanvidor.nodeathanimation.config.Config;

/** Runs under the stand-in loader, in target/test-classes, whose config/ holds the settings it reads at start. */
class NoDeathAnimationTest {
    private final Level level = new Level();

    /**
     * Running the entrypoint again restores what a test overwrote, and the other tests rely on
     * starting from deathTime 3 and the file's two ids.
     */
    @AfterEach
    void reloadSettings() {
        new NoDeathAnimation().onInitialize();
    }

    private LivingEntity spawn(String path) {
        return new LivingEntity(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(path)), level);
    }

    /** Kills the entity and ticks it until removed; gives the ticks it took. */
    private int ticksToRemoval(LivingEntity entity) {
        // With the 40-tick cap, an entity that is never removed reports 40, and one removed on its
        // third tick reports 3.
        entity.setHealth(0.0F);
        int ticks = 0;
        while (!entity.isRemoved() && ticks < 40) {
            entity.tick();
            ticks++;
        }
        return ticks;
    }

    private boolean listedAs(String id, String path) {
        Config.affectedEntityList = List.of(id);
        return NoDeathAnimation.shouldOverride(spawn(path));
    }

    @Test
    void loaderInitializesTheModFromItsSettingsFile() {
        assertEquals(3, Config.deathTime);
        // The leading space survives because Config.load splits on commas without trimming, so a
        // value such as "zombie, Iron Golem" gives these two entries.
        assertEquals(List.of("zombie", " Iron Golem"), Config.affectedEntityList);
    }

    @Test
    void listedEntityIsRemovedAfterDeathTimeWithOneEvent() {
        LivingEntity zombie = spawn("zombie");
        assertEquals(3, ticksToRemoval(zombie));
        // Two more ticks after removal must add no second event, so the list holds exactly one
        // event 60.
        zombie.tick();
        zombie.tick();
        assertEquals(List.of((byte) 60), level.entityEvents.get(zombie));
        // On a client-side level the same entity is still there at the 40-tick cap, and no event
        // is recorded.
        LivingEntity onClient = new LivingEntity(zombie.getType(), new Level(true));
        assertEquals(40, ticksToRemoval(onClient));
        assertTrue(onClient.level().entityEvents.isEmpty());
    }

    @Test
    void unlistedEntityOrDisabledModKeepsTheGamesDeathTick() {
        assertEquals(20, ticksToRemoval(spawn("pig")));
        // With the mod off, even a listed zombie takes the game's 20 ticks and still gets event 60
        // exactly once.
        Config.modEnabled = false;
        LivingEntity zombie = spawn("zombie");
        assertEquals(20, ticksToRemoval(zombie));
        assertEquals(List.of((byte) 60), level.entityEvents.get(zombie));
    }

    @Test
    void idsMatchAsTheUserTypesThem() {
        // A typed id must match with or without the minecraft: prefix and when written with
        // capitals and a space, as Iron Golem is; golem matches iron_golem but not snow_golem.
        assertTrue(listedAs("Iron Golem", "iron_golem"));
        assertTrue(listedAs("zombie", "zombie"));
        assertTrue(listedAs("minecraft:zombie", "zombie"));
        assertTrue(listedAs("minecraft:pig", "pig"));
        assertTrue(listedAs("pig", "pig"));
        assertTrue(listedAs("golem", "iron_golem"));
        assertFalse(listedAs("golem", "snow_golem"));
        // Each of these ids, among them a blank one and one with two colons, must match none of
        // the four paths.
        for (String id : new String[] {"creeper", " ", "zombie!", "minecraft:zom:bie"}) {
            for (String path : new String[] {"iron_golem", "pig", "snow_golem", "zombie"}) {
                assertFalse(listedAs(id, path), id + " matched " + path);
            }
        }
    }

    @Test
    void settingsComeFromTheFileAndAMissingFileChangesNothing(@TempDir Path dir) throws IOException {
        Path file = Files.writeString(dir.resolve("nodeathanimation.properties"), "modEnabled=false\ndeathTime=7\naffectedEntityList=pig,snow_golem\n");
        Config.load(file);
        assertFalse(Config.modEnabled);
        assertEquals(7, Config.deathTime);
        assertEquals(List.of("pig", "snow_golem"), Config.affectedEntityList);
        // A missing file makes Config.load return before touching anything, so deathTime stays at
        // the 7 just loaded.
        Config.load(dir.resolve("missing.properties"));
        assertEquals(7, Config.deathTime);
    }

    @Test
    void renderStateCarriesItsEntity() {
        LivingEntity zombie = spawn("zombie");
        LivingEntityRenderState state = new LivingEntityRenderState();
        new LivingEntityRenderer().extractRenderState(zombie, state, 0.5F);
        assertSame(zombie, ((LivingEntityRenderStateSources) state).getSourceEntity());
    }
}
