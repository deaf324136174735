// Stand-in for JourneyMap's MapState: the map's draw steps and waypoint draw steps.
package journeymap.client.model.map;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.render.draw.DrawStep;

public class MapState {
    private final List<DrawStep> drawStepList = new ArrayList<>();
    private final List<DrawStep> drawWaypointStepList = new ArrayList<>();

    public List<DrawStep> getDrawSteps() {
        return drawStepList;
    }

    public List<DrawStep> getDrawWaypointSteps() {
        return drawWaypointStepList;
    }
}
