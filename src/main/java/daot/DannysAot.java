package daot;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_3222;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main entrypoint: registers the common content and the server-side handlers. */
public class DannysAot implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("dannys-aot");

    @Override
    public void onInitialize() {
        ModSounds.register();
        OdmSkills.register();
        // A player's titan kill earns ODM XP.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            if (killer instanceof class_3222 player && killed instanceof ShifterTitan) {
                OdmSkills.awardTitanKill(player, killed);
            }
        });
    }
}
