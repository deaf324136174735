/*
 * Hides head model parts under a raised cloak hood after the player renderer's method_4218 has
 * finished. The head-slot item must be a CloakItem and HoodTracker must report the hood up. Its
 * CLOAK_SKIN variant, checked against that variant's authorized UUID set, then picks which parts
 * get field_3665 cleared.
 */
package daot.mixin.client;

import daot.CloakItem;
import daot.DannysAot;
import daot.HoodTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class BerserkHoodHeadHideMixin {

    @Inject(method = "method_4218", at = @At("RETURN"))
    private void dannysaot_hideHeadUnderBerserkHood(class_742 p, CallbackInfo ci) {
        class_1799 helm = p.method_6118(class_1304.field_6169);
        if (!(helm.method_7909() instanceof CloakItem)) return;
        // If either check fails, the model parts keep whatever visibility the original method set.
        if (!HoodTracker.isHoodUpClient(p.method_5667())) return;
        String variant = helm.method_57824(DannysAot.CLOAK_SKIN);
        class_1007 self = (class_1007) (Object) this;

        // This renderer only draws players: safe to bind the model type to class_742.
        class_591<class_742> m = self.method_4038();
        // BERSERK hides both head and hat parts, while either ICHIGO variant hides only the hat
        // part. A missing variant or an unlisted wearer falls through with nothing hidden, since
        // equals on a null variant is false.
        if ("BERSERK".equals(variant) && DannysAot.BERSERK_AUTHORIZED_UUIDS.contains(p.method_5667())) {
            m.field_3398.field_3665 = false;
            m.field_3394.field_3665 = false;
        } else if ((("ICHIGO_RED".equals(variant) && DannysAot.ICHIGO_RED_AUTHORIZED_UUIDS.contains(p.method_5667()))
                || ("ICHIGO".equals(variant) && DannysAot.ICHIGO_AUTHORIZED_UUIDS.contains(p.method_5667())))) {
            m.field_3394.field_3665 = false;
        }
    }
}
