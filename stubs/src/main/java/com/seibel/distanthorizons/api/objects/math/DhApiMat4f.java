// Stand-in for Distant Horizons' DhApiMat4f: a 4x4 matrix kept in row-major order.
package com.seibel.distanthorizons.api.objects.math;

public class DhApiMat4f {
    private final float[] values;

    /** The values in row-major order. */
    public DhApiMat4f(float[] values) {
        this.values = values.clone();
    }

    /** The values in row-major order. */
    public float[] getValuesAsArray() {
        return values.clone();
    }
}
