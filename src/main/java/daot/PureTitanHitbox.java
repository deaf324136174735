/*
 * Lets an object report the class_1309 it belongs to through pureTitanOwner.
 */
package daot;

import net.minecraft.class_1309;

public interface PureTitanHitbox {

    class_1309 pureTitanOwner();
}
