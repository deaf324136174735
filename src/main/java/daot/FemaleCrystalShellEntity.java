/*
 * An entity for the Female Titan's crystal shell whose only state is a shattering flag read
 * through isShattering; its tracked-data setup and both tag hooks are empty, so nothing is synced
 * or saved.
 */
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

/** The Female Titan's crystal shell: whoever is inside stays until it shatters. */
public class FemaleCrystalShellEntity extends class_1297 {
    private boolean shattering;

    public FemaleCrystalShellEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public boolean isShattering() { return shattering; }

    /**
     * Registers no tracked data for clients.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
