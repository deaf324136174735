package daot;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The mod's client entrypoint: key mappings, client receivers, HUD and tick handlers. */
@Environment(EnvType.CLIENT)
public class DannysAotClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        OdmSkillClient.register();
        CameraShakeHandler.register();
    }
}
