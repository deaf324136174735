// Stand-in for Minecraft's PathNodeNavigator (class_13): a node maker and a search range; path search is not rebuilt.
package net.minecraft;

public class class_13 {
    private final class_8 pathNodeMaker;
    private final int range;

    public class_13(class_8 pathNodeMaker, int range) {
        this.pathNodeMaker = pathNodeMaker;
        this.range = range;
    }
}
