package daot.mixin.compat;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * Applies a map-mod compat mixin only where its mod is installed: its target class must be found
 * on the class path. The class is read through the mixin service, not loaded.
 */
public class CompatMixinPlugin implements IMixinConfigPlugin {
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        try {
            // The provider takes dotted names. The class bytes are only read, with transformers
            // off, so the check never loads the class.
            MixinService.getService().getBytecodeProvider().getClassNode(targetClassName.replace('/', '.'), false);
            return true;
        } catch (Exception e) {
            // Any failure, a missing class included, means the mod is absent and the mixin is
            // skipped.
            return false;
        }
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Null keeps the config's own refmap.
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those the config lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
