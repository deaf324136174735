package daot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/** The mod's settings, kept as JSON in config/dannys-aot.json; a missing or unreadable file gives the defaults. */
public final class ModConfig {
    private static final Path FILE = Path.of("config", "dannys-aot.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Loaded lazily by get(); save writes this same instance back.
     */
    private static ModConfig instance;

    /** Blocks per tick; the Sad Titan and Connie's father scale these. */
    public double smallTitanWanderSpeed = 0.12;
    public double smallTitanChaseSpeed = 0.27;
    /** Damage of each bite while a pure titan eats; zero or less turns the bites off. */
    public double pureTitanEatingDamage = 4.0;
    /** Whether an eye hit stuns a titan while it is eating someone. */
    public boolean canStunWhileGrabbed = false;
    /** easy, medium, hard or hell. */
    public String titanDifficulty = "medium";
    public boolean pureTitanCorpsePersist = false;
    /**
     * Only meaningful alongside pureTitanCorpsePersist; counted in seconds.
     */
    public int pureTitanCorpseSeconds = 60;
    /** Natural-spawn weights; zero turns a type off. */
    public int titanSpawnWeight = 4;
    public int smallTitanSpawnWeight = 4;
    public int marioTitanSpawnWeight = 4;
    public int smallTitan2SpawnWeight = 4;
    public int fritzTitanSpawnWeight = 4;
    public int titanBeardSpawnWeight = 4;
    public int titanTropicalSpawnWeight = 4;
    public int abnormalTitanSpawnWeight = 4;
    public int crawlingAbnormalTitanSpawnWeight = 4;
    public int connieFatherSpawnWeight = 4;

    /**
     * synchronized so two threads cannot load the file at once and end up with different
     * instances.
     */
    public static synchronized ModConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static ModConfig load() {
        if (Files.isRegularFile(FILE)) {
            try (Reader in = Files.newBufferedReader(FILE)) {
                // Fields absent from the file keep the defaults above, since Gson builds through
                // the no-argument constructor.
                ModConfig read = GSON.fromJson(in, ModConfig.class);
                // An empty file parses to null and falls through to the defaults.
                if (read != null) return read;
            } catch (IOException | JsonParseException e) {
                DannysAot.LOGGER.warn("Unreadable {}, using defaults", FILE, e);
            }
        }
        return new ModConfig();
    }

    public static synchronized void save() {
        try {
            // Creates config/ on first save.
            Files.createDirectories(FILE.getParent());
            try (Writer out = Files.newBufferedWriter(FILE)) {
                // Goes through get(), so saving before any load writes the defaults and creates
                // the file.
                GSON.toJson(get(), out);
            }
        } catch (IOException e) {
            DannysAot.LOGGER.warn("Could not write {}", FILE, e);
        }
    }
}
