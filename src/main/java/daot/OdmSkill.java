package daot;

/**
 * Registry of the ODM skills that can be unlocked.
 *
 * The id is the key used in the synced unlocked/active skill sets.
 */
public enum OdmSkill {
    /**
     * Cost is the XP spent to unlock the skill.
     */
    TORPEDO_DASH("torpedo_dash", 300, "Torpedo Dash",
            "Boost in a straight line on both hooks to launch into a spinning torpedo. "
                    + "You slim down enough to shoot through one-block gaps, and can still slash mid-spin."),
    REVERSE_GRIPS("reverse_grips", 600, "Reverse Grip",
            "Hold your right ODM Grip in reverse. Purely cosmetic but the signature choice of Levi Ackerman.");

    /**
     * Must stay stable: it is the key stored in the synced skill sets and forms part of the icon
     * path.
     */
    public final String id;
    public final int cost;
    public final String displayName;
    public final String description;

    OdmSkill(String id, int cost, String displayName, String description) {
        this.id = id;
        this.cost = cost;
        this.displayName = displayName;
        this.description = description;
    }

    /** Texture path of this skill's icon (e.g. {@code textures/gui/ability_odm_torpedo_dash.png}). */
    public String iconPath() {
        return "textures/gui/ability_odm_" + id + ".png";
    }

    /**
     * Null for an unknown id, so callers must check before use.
     */
    public static OdmSkill byId(String id) {
        for (OdmSkill s : values()) if (s.id.equals(id)) return s;
        return null;
    }
}
