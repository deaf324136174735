/*
 * Exposes the player's harness gear as a one-slot inventory. Reads go through OdmHarness.getGear,
 * and writes go through OdmHarness.setGear on the player's harness, so this class holds no stack
 * of its own.
 */
package daot;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Single-slot inventory backed by the gear currently stored in a player's
 * ODM harness. Acts as the storage layer for {@link HarnessGearSlot}.
 */
public class HarnessGearContainer implements class_1263 {

    private final class_1657 player;

    public HarnessGearContainer(class_1657 player) {
        this.player = player;
    }

    // ── Inventory implementation ────────────────────────────────────────

    public int method_5439() { return 1; }

    public boolean method_5442() {
        return OdmHarness.getGear(player).method_7960();
    }

    public class_1799 method_5438(int slot) {
        return OdmHarness.getGear(player);
    }

    /**
     * amount is not consulted. A non-empty gear stack is removed whole and returned, while empty
     * gear returns the empty stack without touching the harness.
     */
    public class_1799 method_5434(int slot, int amount) {
        class_1799 gear = OdmHarness.getGear(player);
        if (gear.method_7960()) return class_1799.field_8037;
        OdmHarness.setGear(OdmHarness.getHarness(player), class_1799.field_8037);
        return gear;
    }

    public class_1799 method_5441(int slot) {
        return method_5434(slot, 1);
    }

    public void method_5447(int slot, class_1799 stack) {
        OdmHarness.setGear(OdmHarness.getHarness(player), stack);
    }

    public int method_5444() { return 1; }

    public void method_5431() { /* state lives on the harness item */ }

    /**
     * Passes only for the player this container was built for, and only while that player wears a
     * harness.
     */
    @Override public boolean method_5443(class_1657 who) {
        return who == player && OdmHarness.hasHarness(who);
    }

    public void method_5448() {
        OdmHarness.setGear(OdmHarness.getHarness(player), class_1799.field_8037);
    }
}
