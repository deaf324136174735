// Stand-in for Minecraft's GameRules (class_1928): rule values by key, made from the registered rule types.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    /**
     * Holds only the rules declared in this stub; Minecraft registers every vanilla rule here.
     */
    private static final Map<class_4313<?>, class_4314<?>> RULE_TYPES = new LinkedHashMap<>();
    public static final class_4313<class_4310> field_19390 = method_8359("doMobSpawning", class_5198.field_24096, class_4310.method_20759(true));
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        if (RULE_TYPES.put(key, type) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    /** The rule's value in this world; a rule registered after the rules were made starts at its default. */
    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> RULE_TYPES.get(k).method_20773());
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).method_20753();
    }

    /** GameRules.Key. */
    public static final class class_4313<T extends class_4315<T>> {
        private final String name;

        /**
         * The category is dropped; Minecraft's key keeps it and gives it back through a getter.
         */
        public class_4313(String name, class_5198 category) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_4313<?> k && k.name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** GameRules.Category: the categories the mod uses (player, mobs, spawning, misc). */
    public enum class_5198 {
        field_24094, field_24095, field_24096, field_24100
    }

    /** GameRules.Type: makes a rule holding the default value. */
    public static class class_4314<T extends class_4315<T>> {
        private final Function<class_4314<T>, T> ruleFactory;
        final BiConsumer<MinecraftServer, T> changeCallback;

        public class_4314(Function<class_4314<T>, T> ruleFactory, BiConsumer<MinecraftServer, T> changeCallback) {
            this.ruleFactory = ruleFactory;
            this.changeCallback = changeCallback;
        }

        public T method_20773() {
            return ruleFactory.apply(this);
        }
    }

    /** GameRules.Rule. */
    public abstract static class class_4315<T extends class_4315<T>> {
        protected final class_4314<T> field_19417;

        protected class_4315(class_4314<T> type) {
            this.field_19417 = type;
        }

        protected abstract T method_20782();

        protected void method_20778(MinecraftServer server) {
            if (server != null) {
                field_19417.changeCallback.accept(server, method_20782());
            }
        }
    }

    /** GameRules.BooleanRule. */
    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        public class_4310(class_4314<class_4310> type, boolean value) {
            super(type);
            this.value = value;
        }

        public static class_4314<class_4310> method_20760(boolean initialValue, BiConsumer<MinecraftServer, class_4310> changeCallback) {
            return new class_4314<>(type -> new class_4310(type, initialValue), changeCallback);
        }

        public static class_4314<class_4310> method_20759(boolean initialValue) {
            return method_20760(initialValue, (server, rule) -> {
            });
        }

        public boolean method_20753() {
            return value;
        }

        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
            method_20778(server);
        }

        @Override
        protected class_4310 method_20782() {
            return this;
        }
    }
}
