// Stand-in for JourneyMap's DrawEntityStep: the draw step of an entity on the map.
package journeymap.client.render.draw;

public class DrawEntityStep implements DrawStep {
}
