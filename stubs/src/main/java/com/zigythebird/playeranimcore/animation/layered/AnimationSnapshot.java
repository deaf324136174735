// Stand-in for the player-animation library's AnimationSnapshot: a pose made of bone snapshots, by bone name.
package com.zigythebird.playeranimcore.animation.layered;

import java.util.Map;

import com.zigythebird.playeranimcore.bones.AdvancedBoneSnapshot;

/** Only handed to a fade, which keeps nothing. */
public class AnimationSnapshot {
    public AnimationSnapshot(Map<String, AdvancedBoneSnapshot> snapshots) {
    }
}
