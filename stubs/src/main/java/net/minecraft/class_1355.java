// Stand-in for Minecraft's GoalSelector (class_1355): goals by priority; a selection tick stops those that should not continue, starts those that can start, and ticks the running ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void method_35113(Predicate<class_1352> predicate) {
        for (Entry e : List.copyOf(goals)) {
            if (predicate.test(e.goal)) {
                if (e.running) {
                    e.running = false;
                    e.goal.method_6270();
                }
                goals.remove(e);
            }
        }
    }

    public void method_6275() {
        for (Entry e : List.copyOf(goals)) {
            if (e.running && !e.goal.method_6266()) {
                e.running = false;
                e.goal.method_6270();
            }
        }
        for (Entry e : List.copyOf(goals)) {
            // Unlike the game's selector, controls are not weighed, so every goal that can start
            // runs, whatever its priority.
            if (!e.running && goals.contains(e) && e.goal.method_6264()) {
                e.running = true;
                e.goal.method_6269();
            }
        }
        method_38849(true);
    }

    /** Ticks the running goals: all of them, or only those that ask to run every tick. */
    public void method_38849(boolean all) {
        for (Entry e : List.copyOf(goals)) {
            if (e.running && (all || e.goal.method_38846())) {
                e.goal.method_6268();
            }
        }
    }

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
