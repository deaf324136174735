/*
 * Checks the uniform clip and unclip recipes and the uniform tooltip against the mod's data files.
 * One server started before all tests supplies the world used for matching. recipe reads a recipe
 * JSON from the classpath, looks up the serializer its type names, and decodes the recipe from a
 * buffer that carries only a category ordinal; the tests then match, craft and take remainders
 * from 2 by 2 grids.
 */
package daot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7710;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9694;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UniformsTest {
    private static class_1937 world;

    @BeforeAll
    static void start() {
        world = ExampleLauncher.startServer().method_30002();
    }

    /** The recipe a data file names: its "type" looked up among the registered serializers, made from its category. */
    private static class_1852 recipe(String name) throws Exception {
        JsonObject json;
        // A missing file makes getResourceAsStream return null, and the InputStreamReader
        // constructor then throws NullPointerException.
        try (var in = UniformsTest.class.getClassLoader().getResourceAsStream("data/dannys-aot/recipe/" + name + ".json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The type must read namespace:path; a type with no colon leaves type[1] out of range and
        // throws.
        String[] type = json.get("type").getAsString().split(":");
        class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.method_60655(type[0], type[1]));
        class_9129 buf = new class_9129(Unpooled.buffer());
        buf.method_10804(class_7710.field_40251.ordinal()); // "misc"
        return (class_1852) serializer.method_56104().decode(buf);
    }

    private static class_9694 grid(class_1799... stacks) {
        // The four stacks fill a 2 by 2 grid in the order given.
        return class_9694.method_59986(2, 2, List.of(stacks));
    }

    @Test
    void clipRecipeClipsOneUniformAndGivesTheShearsBack() throws Exception {
        class_1852 clip = recipe("uniform_clip");
        class_1799 shears = new class_1799(class_1802.field_8868);
        class_9694 input = grid(new class_1799(DannysAot.UNIFORM), shears, class_1799.field_8037, class_1799.field_8037);

        assertTrue(clip.method_8115(input, world));
        class_1799 out = clip.method_8116(input, null);
        assertSame(DannysAot.UNIFORM, out.method_7909());
        assertTrue(UniformClipping.isClipped(out));
        // The remainders keep the grid's order: the shears come back at index 1, where they were
        // placed, and the uniform's slot is left empty.
        class_2371<class_1799> left = clip.method_8111(input);
        assertSame(class_1802.field_8868, left.get(1).method_7909());
        assertTrue(left.get(0).method_7960());

        // Two uniforms with one pair of shears must not match, as the clip takes exactly one
        // uniform.
        assertFalse(clip.method_8115(grid(new class_1799(DannysAot.UNIFORM), new class_1799(DannysAot.SCOUT_UNIFORM),
                shears, class_1799.field_8037), world));
    }

    @Test
    void unclipRecipeClearsTheMark() throws Exception {
        class_1852 unclip = recipe("uniform_unclip");
        class_1799 clipped = UniformClipping.withClipped(new class_1799(DannysAot.GARRISON_UNIFORM), true);
        class_9694 input = grid(clipped, new class_1799(class_1802.field_19044), class_1799.field_8037, class_1799.field_8037);

        assertTrue(unclip.method_8115(input, world));
        class_1799 out = unclip.method_8116(input, null);
        assertSame(DannysAot.GARRISON_UNIFORM, out.method_7909());
        // Unclipping removes the CLIPPED component altogether rather than setting it to false, so
        // reading it gives null.
        assertNull(out.method_57824(DannysAot.CLIPPED));
    }

    @Test
    void tooltipShowsClippedAndTheSkin() {
        class_1799 stack = UniformClipping.withClipped(new class_1799(DannysAot.MILITARY_POLICE_UNIFORM), true);
        stack.method_57379(DannysAot.UNIFORM_SKIN, "ICHIGO_RED");
        List<class_2561> lines = new ArrayList<>();
        stack.method_7909().method_7851(stack, class_1792.class_9635.field_51353, lines, class_1836.field_41070);
        // The tooltip lists Clipped first, then the skin, whose enum-style name ICHIGO_RED is
        // shown as Ichigo Red.
        assertEquals(List.of("Clipped", "Skin: Ichigo Red"), lines.stream().map(class_2561::getString).toList());
    }
}
