// Stand-in for Minecraft's DamageTypeTags (class_8103): the damage type tags the mod uses (ids inferred from use).
package net.minecraft;

public interface class_8103 {
    class_6862<class_8110> field_42246 = method_48762("is_fire");
    class_6862<class_8110> field_42249 = method_48762("is_explosion");

    private static class_6862<class_8110> method_48762(String id) {
        return class_6862.method_40092(class_7924.field_42534, class_2960.method_60656(id));
    }
}
