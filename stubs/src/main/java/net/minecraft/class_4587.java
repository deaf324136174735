// Stand-in for Minecraft's MatrixStack (class_4587): a real stack of JOML position and normal matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.positionMatrix), new Matrix3f(top.normalMatrix)));
    }

    public void method_22909() {
        stack.pop();
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public void method_34426() {
        class_4665 top = stack.peek();
        top.positionMatrix.identity();
        top.normalMatrix.identity();
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().positionMatrix.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.positionMatrix.scale(x, y, z);
        // Normals are scaled by the plain reciprocals and never renormalized, even for uniform
        // scales; Minecraft leaves them alone for positive uniform scales and otherwise rescales
        // by a cube-root factor.
        if (x != 0 && y != 0 && z != 0) {
            top.normalMatrix.scale(1f / x, 1f / y, 1f / z);
        }
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.peek();
        top.positionMatrix.rotate(rotation);
        top.normalMatrix.rotate(rotation);
    }

    public void method_34425(Matrix4f matrix) {
        stack.peek().positionMatrix.mul(matrix);
    }

    public static final class class_4665 {
        final Matrix4f positionMatrix;
        final Matrix3f normalMatrix;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.positionMatrix = positionMatrix;
            this.normalMatrix = normalMatrix;
        }

        public Matrix4f method_23761() {
            return positionMatrix;
        }

        public Matrix3f method_23762() {
            return normalMatrix;
        }
    }
}
