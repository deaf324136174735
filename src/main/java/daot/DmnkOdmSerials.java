/*
 * Hands out ODM serial numbers from one counter shared across the world. assign() raises a counter
 * kept in persistent saved data, marks it dirty, and writes the formatted serial into the stack's
 * custom data component. getSerial() reads the serial back, and appendTooltip() shows it. The
 * counter is saved by method_75 and restored by load under the tag key lastSerial. assign() acts
 * only on server levels and on stacks that have no serial yet, so an item keeps the first number
 * it gets.
 */
package daot;

import daot.world.ParadisChunkGenerator;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * ODM 装备序列号：按主世界存档递增分配，写入物品的自定义数据，并在提示中显示。
 */
public final class DmnkOdmSerials extends class_18 {

    private static final String KEY = "dmnk_odm_serials";
    private static final String SERIAL_KEY = "Serial";

    private int lastSerial;

    private DmnkOdmSerials() {}

    public static void assign(class_1799 stack, class_1937 level) {
        if (!ParadisChunkGenerator.isDmnkActive() || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        if (getSerial(stack) != null) {
            return;
        }

        DmnkOdmSerials data = get(serverLevel);
        // Calling method_80 right after the increment marks the data for saving, so a number that
        // has been handed out is not reused after a reload.
        data.lastSerial++;
        data.method_80();

        // The number is zero-padded to seven digits, so a counter of 42 gives D-0000042. Past
        // 9999999 the digits simply grow wider.
        String serial = String.format("D-%07d", data.lastSerial);
        stack.method_57368(class_9334.field_49628, class_9279.field_49302,
                custom -> custom.method_57451(tag -> tag.method_10582(SERIAL_KEY, serial)));
    }

    public static String getSerial(class_1799 stack) {
        class_9279 custom = stack.method_57824(class_9334.field_49628);
        if (custom == null) {
            return null;
        }
        class_2487 tag = custom.method_57461();
        // A missing component and a missing key both give null. assign() treats null as needing a
        // serial, and the tooltip shows it as N/A.
        return tag.method_10545(SERIAL_KEY) ? tag.method_10558(SERIAL_KEY) : null;
    }

    public static void appendTooltip(class_1799 stack, List<class_2561> tooltip) {
        if (!ParadisChunkGenerator.isDmnkActive()) {
            return;
        }
        String serial = getSerial(stack);
        tooltip.add(class_2561.method_43470("Serial: " + (serial != null ? serial : "N/A"))
                .method_27692(class_124.field_1080));
    }

    // 计数器存于主世界，各维度共用同一序列
    private static DmnkOdmSerials get(class_3218 level) {
        return level.method_8503().method_30002().method_17983()
                .method_17924(new class_18.class_8645<DmnkOdmSerials>(DmnkOdmSerials::new, DmnkOdmSerials::load, null), KEY);
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        tag.method_10569("lastSerial", lastSerial);
        return tag;
    }

    private static DmnkOdmSerials load(class_2487 tag, class_7225.class_7874 registries) {
        DmnkOdmSerials data = new DmnkOdmSerials();
        data.lastSerial = tag.method_10550("lastSerial");
        return data;
    }
}
