/*
 * Positions a carried passenger relative to a titan. ridePosition asks a Lookup registered for the
 * client on the client side and asks TitanReach on the server. place blends from a hand-seated
 * spot toward the eating position given by eatFeet.
 */
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_243;

public final class TitanHandHold {

    @FunctionalInterface
    public interface Lookup {
        class_243 ridePosition(class_1297 titan, class_1297 passenger);
    }

    private static Lookup clientLookup;

    private TitanHandHold() {}

    public static void setClientLookup(Lookup lookup) {
        clientLookup = lookup;
    }

    public static class_243 ridePosition(class_1297 titan, class_1297 passenger) {
        if (titan == null || passenger == null) return null;
        // Until setClientLookup runs, the client side yields null.
        if (titan.method_37908().field_9236) {
            return clientLookup == null ? null : clientLookup.ridePosition(titan, passenger);
        }
        return TitanReach.carriedRidePosition(titan, passenger);
    }

    public static class_243 place(class_1297 titan, class_1297 passenger, class_243 handWorld,
                                  class_243 snapHere, float snapProgress, float eatProgress) {
        // Lowers the hand point by half the passenger's height, so the passenger's middle sits at
        // the hand.
        class_243 seated = handWorld.method_1023(0, passenger.method_17682() * 0.5, 0);

        // Neither progress value is clamped: 0 keeps the start point and 1 reaches the target.
        class_243 pos = snapHere == null ? seated : lerp(snapHere, seated, snapProgress);

        if (eatProgress > 0) {
            pos = lerp(pos, eatFeet(titan, passenger), eatProgress);
        }
        return pos;
    }

    public static class_243 eatFeet(class_1297 titan, class_1297 passenger) {
        return titan.method_52538(passenger)
                .method_1020(passenger.method_55668(titan))
                .method_1023(0, kneelShift(titan), 0);
    }

    public static double kneelShift(class_1297 titan) {
        // How far the titan's position sits above TitanReach's origin; eatFeet subtracts this.
        return titan.method_23318() - TitanReach.origin(titan).field_1351;
    }

    private static class_243 lerp(class_243 a, class_243 b, double t) {
        return new class_243(a.field_1352 + (b.field_1352 - a.field_1352) * t,
                             a.field_1351 + (b.field_1351 - a.field_1351) * t,
                             a.field_1350 + (b.field_1350 - a.field_1350) * t);
    }
}
