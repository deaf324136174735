// Stand-in for Xaero world map's HoveredMapElementHolder: named by a mixin handler, no members needed.
package xaero.map.element;

public class HoveredMapElementHolder<E, C> {
}
