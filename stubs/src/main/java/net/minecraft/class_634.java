// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection to the server it plays on.
package net.minecraft;

public class class_634 {
    private final class_310 client;

    public class_634(class_310 client) {
        this.client = client;
    }
}
