// Stand-in for the player-animation library's AdvancedBoneSnapshot: a copy of a bone's pose.
package com.zigythebird.playeranimcore.bones;

public class AdvancedBoneSnapshot {
    public final float positionX, positionY, positionZ;
    public final float rotX, rotY, rotZ;
    public final float scaleX, scaleY, scaleZ;

    public AdvancedBoneSnapshot(PlayerAnimBone bone) {
        this.positionX = bone.positionX;
        this.positionY = bone.positionY;
        this.positionZ = bone.positionZ;
        this.rotX = bone.rotX;
        this.rotY = bone.rotY;
        this.rotZ = bone.rotZ;
        this.scaleX = bone.scaleX;
        this.scaleY = bone.scaleY;
        this.scaleZ = bone.scaleZ;
    }
}
