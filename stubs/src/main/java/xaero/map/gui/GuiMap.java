// Stand-in for Xaero world map's GuiMap: a mixin target, no members needed.
package xaero.map.gui;

public class GuiMap {
}
