// Stand-in for JourneyMap's UIManager: a mixin target, no members needed.
package journeymap.client.ui;

public class UIManager {
}
