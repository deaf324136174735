// Stand-in for Minecraft's Stat (class_3445): one per stat type and value; stats are not counted.
package net.minecraft;

/**
 * Holds neither its type nor its value, unlike Minecraft's Stat.
 */
public final class class_3445<T> {
}
