// Stand-in for Minecraft's Camera (class_4184): keeps position, rotation and the view directions that follow from it.
package net.minecraft;

import org.joml.Vector3f;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private class_2338 blockPos = new class_2338(0, 0, 0);
    private float yaw;
    private float pitch;
    private final Vector3f horizontalPlane = new Vector3f(0, 0, 1);
    private final Vector3f verticalPlane = new Vector3f(0, 1, 0);
    private final Vector3f diagonalPlane = new Vector3f(1, 0, 0);
    private class_5636 submersionType = class_5636.field_27888;

    /** Follows the entity: its interpolated camera position and rotation. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        // area and thirdPerson are ignored: Minecraft moves a third-person camera back and stops
        // it short of blocks, but this one always sits at the eye.
        float entityYaw = focusedEntity.field_5982 + (focusedEntity.method_36454() - focusedEntity.field_5982) * tickDelta;
        float entityPitch = focusedEntity.field_6004 + (focusedEntity.method_36455() - focusedEntity.field_6004) * tickDelta;
        method_19325(inverseView ? entityYaw + 180.0F : entityYaw, inverseView ? -entityPitch : entityPitch);
        class_243 eye = focusedEntity.method_5836(tickDelta);
        method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
    }

    /** Sets the rotation; forward, up and left follow from it. */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        horizontalPlane.set((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
        verticalPlane.set((float) (-Math.sin(y) * Math.sin(p)), (float) Math.cos(p), (float) (Math.cos(y) * Math.sin(p)));
        diagonalPlane.set((float) Math.cos(y), 0.0F, (float) Math.sin(y));
    }

    protected void method_19327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
        this.blockPos = class_2338.method_49637(x, y, z);
    }

    public class_243 method_19326() {
        return pos;
    }

    public class_2338 method_19328() {
        return blockPos;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }

    /** Forward direction. */
    public Vector3f method_19335() {
        return horizontalPlane;
    }

    /** Up direction. */
    public Vector3f method_19336() {
        return verticalPlane;
    }

    /** Left direction. */
    public Vector3f method_35689() {
        return diagonalPlane;
    }

    /**
     * A fixed value here, whereas Minecraft works out the submersion type from the fluid at the
     * camera.
     */
    public class_5636 method_19334() {
        return submersionType;
    }
}
