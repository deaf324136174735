/*
 * A boulder that falls under gravity, slows with drag and crumbles when any one of three things
 * happens: its age reaches 3600 updates, a damage source carries the class_8103.field_42249 tag,
 * or players land five hits. Age and hits count only where method_8608() is false. Roll is kept in
 * the DATA_ROLL entry, which defaults to 0 and is set by the positional constructor. Age, hits and
 * roll are written under the keys Age, Hits and Roll, and read back from the same keys.
 */
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8103;

/**
 * A boulder entity: simple ballistics, crumbling once its lifetime runs out
 * or after {@link #HITS_TO_BREAK} hits from players. Drawn by
 * {@link CartBoulderRenderer}.
 */
public class CartBoulderEntity extends class_1297 {

    private static final class_2940<Float> DATA_ROLL =
            class_2945.method_12791(CartBoulderEntity.class, class_2943.field_13320);

    /**
     * 20 * 60 * 3 = 3600 updates before the boulder crumbles on its own.
     */
    private static final int LIFETIME_TICKS = 20 * 60 * 3;
    private static final int HITS_TO_BREAK = 5;
    private static final double GRAVITY = 0.08;

    private int age = 0;
    private int hits = 0;

    public CartBoulderEntity(class_1299<? extends CartBoulderEntity> type, class_1937 level) {
        super(type, level);
    }

    public CartBoulderEntity(class_1937 level, double x, double y, double z, float yaw, float roll) {
        this(DannysAot.CART_BOULDER, level);
        method_5814(x, y, z);
        method_36456(yaw);
        this.field_5982 = yaw;
        this.field_6011.method_12778(DATA_ROLL, roll);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_ROLL, 0f);
    }

    public float getRoll() {
        return field_6011.method_12789(DATA_ROLL);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 delta = method_18798();
        // Gravity is skipped whenever method_5740() returns true, so the velocity then keeps only
        // its drag decay.
        if (!method_5740()) {
            delta = delta.method_1031(0, -GRAVITY, 0);
        }
        method_18799(delta);
        method_5784(class_1313.field_6308, delta);
        // Horizontal drag is 0.5 when method_24828() is true and 0.98 otherwise, while vertical
        // drag is always 0.98. For example, a velocity of (1, -0.08, 0) becomes (0.5, -0.0784, 0)
        // under the first case.
        double drag = method_24828() ? 0.5 : 0.98;
        method_18799(method_18798().method_18805(drag, 0.98, drag));

        // Because of the short-circuit, age only advances where method_8608() is false. It
        // crumbles on the update that brings age to 3600.
        if (!method_37908().method_8608() && ++age >= LIFETIME_TICKS) {
            crumble();
        }
    }

    /** Disintegrates with a burst of stone particles and a breaking sound. */
    public void crumble() {
        // Particles and sound need a class_3218 level, but method_31472() below runs either way.
        // The burst centres at half the height r and spreads 0.8r sideways and 0.5r vertically.
        if (method_37908() instanceof class_3218 server) {
            double r = method_17682() * 0.5;
            server.method_14199(
                    new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
                    method_23317(), method_23318() + r, method_23321(), 120, r * 0.8, r * 0.5, r * 0.8, 0.15);
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_15026, class_3419.field_15245, 4f, 0.5f);
        }
        method_31472();
    }

    @Override
    public boolean method_5643(class_1282 damageSource, float amount) {
        // Rejected hits return false and leave the hit count alone.
        if (method_37908().method_8608() || method_31481() || method_5679(damageSource)) {
            return false;
        }
        // A tagged source crumbles the boulder at once, whatever the hit count.
        if (damageSource.method_48789(class_8103.field_42249)) {
            crumble();
            return true;
        }
        class_1297 attacker = damageSource.method_5529();
        if (attacker instanceof class_1657) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14658, class_3419.field_15245, 2f, 0.6f);
            // With HITS_TO_BREAK = 5, the fifth player hit takes hits from 4 to 5 and crumbles the
            // boulder.
            if (++hits >= HITS_TO_BREAK) {
                crumble();
            }
            return true;
        }
        // Attackers other than class_1657 are refused and not counted.
        return false;
    }

    @Override
    public boolean method_30948() {
        return true;
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        age = tag.method_10550("Age");
        hits = tag.method_10550("Hits");
        this.field_6011.method_12778(DATA_ROLL, tag.method_10583("Roll"));
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10569("Age", age);
        tag.method_10569("Hits", hits);
        tag.method_10548("Roll", getRoll());
    }
}
