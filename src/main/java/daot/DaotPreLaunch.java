/*
 * Fabric pre-launch hook that runs IntegrityGuard.checkAndRefuse before other entry points.
 */
package daot;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public class DaotPreLaunch implements PreLaunchEntrypoint {
    @Override
    public void onPreLaunch() {
        IntegrityGuard.checkAndRefuse();
    }
}
