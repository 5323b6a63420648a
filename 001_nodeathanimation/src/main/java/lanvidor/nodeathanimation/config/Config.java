package lanvidor.nodeathanimation.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

/**
 * The mod's settings. The user sets them in a properties file: modEnabled, deathTime and
 * affectedEntityList, the last as comma-separated entity ids.
 */
public class Config {
    /**
     * Defaults, kept when the file is missing or leaves a key out.
     */
    public static boolean modEnabled = true;
    /** Ticks after death before a listed entity is removed. */
    public static int deathTime = 1;
    /** Entity ids as the user typed them. */
    public static List<String> affectedEntityList = List.of();

    /** Reads the settings that the file sets; a missing file leaves them as they are. */
    public static void load(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A key the file leaves out falls back to the current value. parseBoolean reads anything
        // but "true", in any case, as false.
        modEnabled = Boolean.parseBoolean(properties.getProperty("modEnabled", String.valueOf(modEnabled)));
        deathTime = Integer.parseInt(properties.getProperty("deathTime", String.valueOf(deathTime)));
        String list = properties.getProperty("affectedEntityList");
        if (list != null) {
            // Entries are not trimmed: "zombie, Iron Golem" gives "zombie" and " Iron Golem".
            // split drops trailing empty entries.
            affectedEntityList = List.of(list.split(","));
        }
    }
}
