// Stand-in for the player-animation library's FirstPersonMode: only what the mod uses.
package com.zigythebird.playeranimcore.api.firstPerson;

public enum FirstPersonMode {
    NONE,
    THIRD_PERSON_MODEL
}
