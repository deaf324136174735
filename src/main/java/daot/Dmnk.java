package daot;

import daot.world.ParadisChunkGenerator;

/** The DMNK addon: present while a mod with id {@code dmnk} is loaded. */
public final class Dmnk {
    private Dmnk() {}

    /**
     * Defers to the chunk generator, which knows whether dmnk is active.
     */
    public static boolean isPresent() {
        return ParadisChunkGenerator.isDmnkActive();
    }
}
