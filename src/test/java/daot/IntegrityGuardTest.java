/*
 * Checks that IntegrityGuard passes on the intact build output and refuses launch when a class
 * file named in the metadata is gone. The test copies the compiled classes to a temp directory,
 * leaving one accessor out, and runs the guard afresh from that copy.
 */
package daot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrityGuardTest {
    @Test
    void launchIsRefusedWhenAClassTheMetadataNamesIsMissing(@TempDir Path copy) throws Exception {
        // The intact classes must pass first, or the later refusal would show nothing.
        IntegrityGuard.checkAndRefuse();

        // The directory or jar root the guard's own class was loaded from, that is, the compiled
        // main classes.
        Path classes = Path.of(IntegrityGuard.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(classes.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else if (!p.endsWith(Path.of("daot/mixin/CommandSourceStackAccessor.class"))) {
                    Files.copy(p, to);
                }
            }
        }
        URL gson = JsonParser.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform loader, so daot classes come only from the copy; Gson's
        // location is added because the guard needs JsonParser.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {copy.toUri().toURL(), gson}, ClassLoader.getPlatformClassLoader())) {
            Method check = loader.loadClass("daot.IntegrityGuard").getDeclaredMethod("checkAndRefuse");
            check.setAccessible(true);
            // Reflection wraps the refusal, and the cause's message must name the missing class
            // file.
            InvocationTargetException refused = assertThrows(InvocationTargetException.class, () -> check.invoke(null));
            assertTrue(refused.getCause().getMessage().contains("daot/mixin/CommandSourceStackAccessor.class"));
        }
    }
}
