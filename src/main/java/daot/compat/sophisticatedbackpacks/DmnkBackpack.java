/*
 * Registers one backpack block and its item under dmnk:backpack by building the Sophisticated
 * Backpacks classes through reflection, then exposes them through static accessors. register()
 * stops early if an item already exists or DmNK is inactive, then loads the item class by name and
 * logs at info level if it is missing. The block is registered before the item is constructed,
 * because the item constructor takes a supplier of that block. block() is set once registerBlock()
 * succeeds, item() only once the item registers, and both stay null otherwise.
 */
package daot.compat.sophisticatedbackpacks;

import daot.DannysAot;
import daot.world.ParadisChunkGenerator;

import java.lang.reflect.Constructor;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * DmNK Backpack. Registers a Sophisticated Backpacks block + item with 72 inventory slots and 5 upgrade slots.
 * Everything is done through reflection so the mod still loads when Sophisticated Backpacks is absent.
 */
public final class DmnkBackpack {

    public static final String NAMESPACE = "dmnk";
    public static final class_2960 ID = class_2960.method_60655(NAMESPACE, "backpack");

    private static final String SB_MOD_ID = "sophisticatedbackpacks";
    private static final String BACKPACK_ITEM_CLASS  = "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem";
    private static final String BACKPACK_BLOCK_CLASS = "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock";

    public static final class_2960 SB_BLOCK_ENTITY_TYPE =
            class_2960.method_60655(SB_MOD_ID, "backpack");

    /** 9 wide x 8 tall = 72 inventory slots. */
    private static final int INVENTORY_SLOTS = 9 * 8;
    private static final int UPGRADE_SLOTS   = 5;

    private static class_1792 item;
    private static class_2248 block;

    private DmnkBackpack() {}

    /** No-ops if already registered, if DmNK isn't active or if SB is missing. */
    public static void register() {
        // Only the item field is checked, and it is written last, after a successful item
        // registration.
        if (item != null) return;

        if (!ParadisChunkGenerator.isDmnkActive()) return;

        Class<?> backpackItemClass;
        try {
            backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS);
        } catch (ClassNotFoundException e) {
            DannysAot.LOGGER.info("[dmnk] Sophisticated Backpacks not present \u2014 skipping {}", ID);
            return;
        }

        try {
            // Requires the public constructor with exactly (IntSupplier, IntSupplier, Supplier);
            // any other signature raises NoSuchMethodException, which is handled by the dedicated
            // catch below.
            Constructor<?> ctor = backpackItemClass.getConstructor(
                    IntSupplier.class, IntSupplier.class, Supplier.class);

            IntSupplier inventorySlots = () -> INVENTORY_SLOTS;
            IntSupplier upgradeSlots   = () -> UPGRADE_SLOTS;

            // Register the matching block first so the item can reference it.
            class_2248 placed = registerBlock();
            // The lambda captures the block already registered above, so every get() returns that
            // same instance.
            Supplier<class_2248> blockSupplier = () -> placed;

            Object backpack = ctor.newInstance(inventorySlots, upgradeSlots, blockSupplier);
            // If the constructed object is not a class_1792, this logs the error and leaves item
            // null.
            if (backpack instanceof class_1792 built) {
                item = class_2378.method_10230(class_7923.field_41178, ID, built);
                DannysAot.LOGGER.info("[dmnk] Registered {} ({} slots, {} upgrades)",
                        ID, INVENTORY_SLOTS, UPGRADE_SLOTS);
            } else {
                DannysAot.LOGGER.error("[dmnk] {} is not an Item \u2014 SB changed its hierarchy", BACKPACK_ITEM_CLASS);
            }
        } catch (NoSuchMethodException e) {
            // This catch must precede the ReflectiveOperationException one, since
            // NoSuchMethodException is a subclass of it; the trailing e makes the logger print the
            // stack trace.
            DannysAot.LOGGER.error("[dmnk] BackpackItem constructor changed \u2014 {} not registered", ID, e);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Also catches a missing BackpackBlock class or constructor from registerBlock(), a
            // ClassCastException from its cast, and constructor failures wrapped as
            // InvocationTargetException.
            DannysAot.LOGGER.error("[dmnk] Failed to register {}", ID, e);
        }
    }

    /**
     * Uses BackpackBlock's no-argument constructor and stores the registered block in the static
     * field before returning it.
     */
    private static class_2248 registerBlock() throws ReflectiveOperationException {
        Class<?> backpackBlockClass = Class.forName(BACKPACK_BLOCK_CLASS);
        Object built = backpackBlockClass.getConstructor().newInstance();
        block = class_2378.method_10230(class_7923.field_41175, ID, (class_2248) built);
        return block;
    }

    public static class_2248 block() {
        return block;
    }

    public static class_1792 item() {
        return item;
    }

    /** Check an ItemStack is DmNK's Backpack. Safe to call before register() (returns false). */
    public static boolean is(class_1799 stack) {
        // An empty stack returns false without comparing items.
        return item != null && !stack.method_7960() && stack.method_31574(item);
    }
}
