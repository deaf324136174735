package daot;

/** A titan that an eye hit can stun. */
public interface EyeHurtTitan {
    /**
     * True while the titan is stunned by an eye hit.
     */
    boolean isEyeHurt();

    boolean isDead();

    /** Stuns the titan: it lets go of whatever it holds and stands blinded for a while. */
    void triggerEyeHurt();
}
