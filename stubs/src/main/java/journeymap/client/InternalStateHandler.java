// Stand-in for JourneyMap's InternalStateHandler: whether the coordinate readout is hidden (the player's setting).
package journeymap.client;

public class InternalStateHandler {
    private boolean hideCoordinates;

    public boolean isHideCoordinates() {
        // Always false: nothing sets it.
        return hideCoordinates;
    }
}
