// Stand-in for the player-animation library's PlayerAnimBone: a player part's position, rotation and scale.
package com.zigythebird.playeranimcore.bones;

public class PlayerAnimBone {
    public float positionX, positionY, positionZ;
    public float rotX, rotY, rotZ;
    public float scaleX = 1, scaleY = 1, scaleZ = 1;
}
