// Stand-in for Xaero's MinimapFBORenderer: a mixin target, no members needed.
package xaero.common.minimap.render;

public class MinimapFBORenderer {
}
