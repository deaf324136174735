/*
 * Runs at the head of the entity dismount method and cancels it on the server when the rider must
 * stay on. The checks go in a fixed order. On the client it returns at once, and a Geass mind
 * controller is always held. An entity carried by Titan Reach is held while both sides live and
 * the vehicle is not removed. Otherwise the vehicle's type picks the rule. Most rules ask the
 * vehicle's isDismountAllowed. The titan-family branches also release dead riders or dead titans,
 * and they notify the vehicle when a self-injection passenger is blocked.
 */
package daot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.AttackTitanGrabEntity;
import daot.BeastTitanEntity;
import daot.BeastTitanGrabEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.ConnieFatherEntity;
import daot.CrawlerTitanEntity;
import daot.FemaleCrystalShellEntity;
import daot.FemaleTitanEntity;
import daot.FemaleTitanGrabEntity;
import daot.FritzTitanEntity;
import daot.GeassManager;
import daot.OgreTitanEntity;
import daot.SadTitanEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.TitanReach;
import daot.WarhammerTitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks dismounting from titans and related entities unless the vehicle allows it.
 * If the passenger or the titan is dead, dismount is allowed so the entity ejects normally.
 */
@Mixin(class_1297.class)
public abstract class EntityDismountMixin {

    /**
     * Cancelling the callback skips the whole dismount. Each early return below therefore lets the
     * rider leave normally, and each ci.cancel() keeps it mounted.
     */
    @Inject(method = "method_5848", at = @At("HEAD"), cancellable = true)
    private void preventTitanDismount(CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;

        // Bypass on client side; the server handles prevention
        if (self.method_37908().method_8608()) {
            return;
        }

        // Geass mind controller — can never dismount
        if (self instanceof class_3222 sp && GeassManager.isMindController(sp.method_5667())) {
            // This runs before the vehicle is even read, so it holds whatever the entity rides,
            // and it ignores death.
            ci.cancel();
            return;
        }

        // This is null for an entity riding nothing. Every use below sits behind a null check or
        // an instanceof, so null falls through with no cancel.
        class_1297 vehicle = self.method_5854();

        // Titan Reach: a carried entity can never dismount while the gripper holds it
        if (vehicle != null && TitanReach.isCarrying(vehicle, self)
                && !vehicle.method_31481()
                && !(vehicle instanceof class_1309 ve && ve.method_29504())
                && !(self instanceof class_1309 sl && sl.method_29504())) {
            // Reached only when the gripper holds self, the vehicle is not removed, and neither
            // side (when living) is dead. A dead carried entity, or a dead or removed carrier,
            // skips this and falls through to the type rules below.
            ci.cancel();
            return;
        }

        // The else-if chain takes the first type that matches, so a subclass listed after its
        // superclass would never reach its own branch. The general TitanEntity case is therefore
        // last. The branches from here through the crystal shell decide on a single flag and never
        // check for death.
        if (vehicle instanceof ColossalTitanEntity titan) {
            if (!titan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof CartShifterTitanEntity cart) {
            // Cart Shifter: only the controlling passenger is restricted
            if (cart.method_5642() == self && !cart.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof AttackTitanEntity attackTitan) {
            if (!attackTitan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof ArmoredTitanEntity armoredTitan) {
            if (!armoredTitan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof FemaleTitanEntity femaleTitan) {
            if (!femaleTitan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof BeastTitanEntity beastTitan) {
            if (!beastTitan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof WarhammerTitanEntity warhammerTitan) {
            if (!warhammerTitan.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof BeastTitanGrabEntity beastTitanGrab) {
            if (!beastTitanGrab.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof AttackTitanGrabEntity attackTitanGrab) {
            if (!attackTitanGrab.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof FemaleTitanGrabEntity femaleTitanGrab) {
            if (!femaleTitanGrab.isDismountAllowed()) ci.cancel();
        } else if (vehicle instanceof FemaleCrystalShellEntity crystal) {
            // Female Crystal Shell: passengers can only dismount while it shatters
            if (!crystal.isShattering()) ci.cancel();
        } else if (vehicle instanceof SmallTitanEntity smallTitan) {
            // All values are read before the allowed check. When dismount is not allowed, it is
            // cancelled only if both sides are alive and the rider is a self-injection passenger
            // or the titan is eating. For example, with allowed false, both alive, no
            // self-injection and eating true, it is cancelled silently. The same case with a dead
            // passenger lets the dismount proceed.
            boolean titanDead = smallTitan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = smallTitan.isSelfInjectionPassenger(self);
            boolean isEating = smallTitan.isEating();
            boolean dismountAllowed = smallTitan.isDismountAllowed();

            if (dismountAllowed) return;

            // Self-injection passenger → cancel and notify
            // Block dismount while eating
            // Dead/dying entity → allow normal eject
            if (!titanDead && !passengerDead && (isSelfInjection || isEating)) {
                // Only the self-injection case sends a notice; a block caused only by eating
                // cancels without one.
                if (isSelfInjection) {
                    smallTitan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof SmallTitan2Entity smallTitan2) {
            boolean titanDead = smallTitan2.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = smallTitan2.isSelfInjectionPassenger(self);
            boolean titanIsEating = smallTitan2.isEating();

            if (smallTitan2.isDismountAllowed()) return;

            // Self-injection passenger → cancel and notify
            // Block dismount while eating
            // Dead/dying entity → allow normal eject
            if (!titanDead && !passengerDead && (isSelfInjection || titanIsEating)) {
                if (isSelfInjection) {
                    smallTitan2.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof YellowTitanEntity yellowTitan) {
            boolean titanDead = yellowTitan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = yellowTitan.isSelfInjectionPassenger(self);

            if (yellowTitan.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || yellowTitan.isEating())) {
                if (isSelfInjection) {
                    yellowTitan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof FritzTitanEntity fritzTitan) {
            boolean titanDead = fritzTitan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = fritzTitan.isSelfInjectionPassenger(self);

            if (fritzTitan.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || fritzTitan.isEating())) {
                if (isSelfInjection) {
                    fritzTitan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof ConnieFatherEntity connieFather) {
            boolean titanDead = connieFather.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = connieFather.isSelfInjectionPassenger(self);

            if (connieFather.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || connieFather.isEating())) {
                if (isSelfInjection) {
                    connieFather.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof CrawlerTitanEntity crawlerTitan) {
            // Rideable crawlers can always be dismounted
            if (!crawlerTitan.isRideable) {
                // Unlike the other titan branches, this is an if/else ladder. Self-injection is
                // checked first, so a self-injection rider on an eating crawler is notified.
                // Eating alone cancels silently.
                boolean titanDead = crawlerTitan.method_29504();
                boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
                boolean isSelfInjection = crawlerTitan.isSelfInjectionPassenger(self);

                // An empty branch in place of the other branches' return. Nothing follows the
                // chain, so the effect is the same.
                if (crawlerTitan.isDismountAllowed()) {
                    // dismount allowed — nothing to cancel
                } else if (isSelfInjection && !titanDead && !passengerDead) {
                    crawlerTitan.notifyDismountBlocked(self);
                    ci.cancel();
                } else if (crawlerTitan.isEating() && !titanDead && !passengerDead) {
                    ci.cancel();
                }
            }
        } else if (vehicle instanceof OgreTitanEntity ogreTitan) {
            boolean titanDead = ogreTitan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = ogreTitan.isSelfInjectionPassenger(self);

            if (ogreTitan.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || ogreTitan.isEating())) {
                if (isSelfInjection) {
                    ogreTitan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof SadTitanEntity sadTitan) {
            boolean titanDead = sadTitan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = sadTitan.isSelfInjectionPassenger(self);

            if (sadTitan.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || sadTitan.isEating())) {
                if (isSelfInjection) {
                    sadTitan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        } else if (vehicle instanceof TitanEntity titan) {
            // This is the fallback for any TitanEntity not matched above, including subtypes
            // without a branch of their own, and it applies the same alive, self-injection and
            // eating rule. A vehicle matching no listed type is never cancelled.
            boolean titanDead = titan.method_29504();
            boolean passengerDead = self instanceof class_1309 selfLiving && selfLiving.method_29504();
            boolean isSelfInjection = titan.isSelfInjectionPassenger(self);

            if (titan.isDismountAllowed()) return;

            if (!titanDead && !passengerDead && (isSelfInjection || titan.isEating())) {
                if (isSelfInjection) {
                    titan.notifyDismountBlocked(self);
                }
                ci.cancel();
            }
        }
    }
}
