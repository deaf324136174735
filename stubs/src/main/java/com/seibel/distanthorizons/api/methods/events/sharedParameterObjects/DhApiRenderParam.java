// Stand-in for Distant Horizons' DhApiRenderParam: DH's projection and near clip plane for the frame.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

import com.seibel.distanthorizons.api.objects.math.DhApiMat4f;

public class DhApiRenderParam {
    public float nearClipPlane;
    public final DhApiMat4f dhProjectionMatrix;

    public DhApiRenderParam(DhApiMat4f dhProjectionMatrix, float nearClipPlane) {
        this.dhProjectionMatrix = dhProjectionMatrix;
        this.nearClipPlane = nearClipPlane;
    }
}
