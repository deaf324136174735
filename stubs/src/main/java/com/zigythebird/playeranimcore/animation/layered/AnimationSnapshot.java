// Stand-in for the player-animation library's AnimationSnapshot: a pose made of bone snapshots, by bone name.
package com.zigythebird.playeranimcore.animation.layered;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.zigythebird.playeranimcore.bones.AdvancedBoneSnapshot;

public class AnimationSnapshot {
    private final Map<String, AdvancedBoneSnapshot> snapshots;

    public AnimationSnapshot(Map<String, AdvancedBoneSnapshot> snapshots) {
        this.snapshots = new HashMap<>(snapshots);
    }

    public Map<String, AdvancedBoneSnapshot> getSnapshots() {
        return Collections.unmodifiableMap(snapshots);
    }
}
