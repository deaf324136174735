// Stand-in for Minecraft's Path (class_11): a list of nodes and the index of the current one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11 {
    /**
     * This list is always empty, so every path is finished at once; the game's paths carry their
     * nodes.
     */
    private final List<class_9> nodes = new ArrayList<>();
    private int currentNodeIndex;

    public boolean method_46() {
        return currentNodeIndex >= nodes.size();
    }

    public class_9 method_29301() {
        return nodes.get(currentNodeIndex);
    }

    public class_9 method_40(int index) {
        return nodes.get(index);
    }

    public int method_38() {
        return nodes.size();
    }

    public int method_39() {
        return currentNodeIndex;
    }

    public void method_44() {
        currentNodeIndex++;
    }
}
