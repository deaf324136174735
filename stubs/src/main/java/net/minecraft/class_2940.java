// Stand-in for Minecraft's TrackedData (class_2940): an id.
package net.minecraft;

public record class_2940<T>(int comp_2327) {
}
