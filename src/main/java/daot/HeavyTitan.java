package daot;

/**
 * Marks heavy-tier Titans and exposes their {@link TitanBody}.
 */
public interface HeavyTitan {

	/**
	 * Gives access to the heavy Titan's body.
	 */
	TitanBody titanBody();
}
