// Stand-in for Xaero minimap's Waypoint: named by a mixin handler, no members needed.
package xaero.common.minimap.waypoints;

public class Waypoint {
}
