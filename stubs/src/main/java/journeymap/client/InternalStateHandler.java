// Stand-in for JourneyMap's InternalStateHandler: a mixin target, no members needed.
package journeymap.client;

public class InternalStateHandler {
}
