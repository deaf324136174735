// Stand-in for Minecraft's Resource (class_3298): a resource that is there; nothing reads its bytes.
package net.minecraft;

public class class_3298 {
}
