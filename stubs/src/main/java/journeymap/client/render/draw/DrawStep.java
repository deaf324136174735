// Stand-in for JourneyMap's DrawStep: the kind of the map's draw steps.
package journeymap.client.render.draw;

public interface DrawStep {
}
