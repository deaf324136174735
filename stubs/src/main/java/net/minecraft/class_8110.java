// Stand-in for Minecraft's DamageType (class_8110): a damage type; its message id and exhaustion are not read.
package net.minecraft;

public final class class_8110 {
}
