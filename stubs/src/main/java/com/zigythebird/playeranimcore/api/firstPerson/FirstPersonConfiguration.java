// Stand-in for the player-animation library's FirstPersonConfiguration: which arms and items show in first person.
package com.zigythebird.playeranimcore.api.firstPerson;

/** Only handed to a controller, which keeps nothing of it. */
public class FirstPersonConfiguration {
    public FirstPersonConfiguration(boolean showRightArm, boolean showLeftArm, boolean showRightItem, boolean showLeftItem) {
    }
}
