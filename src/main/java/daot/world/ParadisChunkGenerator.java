package daot.world;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The layout of the Paradis dimension that this generator lays out when the DMNK addon is loaded:
 * the walls Sina, Rose and Maria as rings around the origin, each with four districts jutting
 * out at south, west, north and east. Districts are numbered 0-11, wall by wall from the inside.
 */
public final class ParadisChunkGenerator {
    /**
     * One ring per wall, innermost first. Three walls times four sides gives districts 0-11.
     */
    private static final int[] WALL_RADII = {384, 768, 1152};
    private static final int DISTRICT_RADIUS = 96;
    private static final int WALL_THICKNESS = 6;

    private ParadisChunkGenerator() {}

    public static boolean isDmnkActive() {
        return FabricLoader.getInstance().isModLoaded("dmnk");
    }

    public static int districtWallThickness() {
        return WALL_THICKNESS;
    }

    /** The district the column is in, or -1 outside every district. */
    public static int districtIndexAt(int x, int z) {
        // The first match wins, but no two districts overlap: centres are at least 384 apart, and
        // each radius is only 96.
        for (int district = 0; district < WALL_RADII.length * 4; district++) {
            if (distanceToCentre(district, x, z) < DISTRICT_RADIUS) return district;
        }
        return -1;
    }

    /** Whether the column lies in the district at least {@code margin} blocks from its wall. */
    public static boolean isWellInsideDistrict(int district, int x, int z, int margin) {
        // An out-of-range index gives false, not an exception. A margin of 0 allows the full
        // radius of 96, inclusive.
        return district >= 0 && district < WALL_RADII.length * 4
                && distanceToCentre(district, x, z) <= DISTRICT_RADIUS - margin;
    }

    private static double distanceToCentre(int district, int x, int z) {
        // For example, district 5 is wall 1 (radius 768), side 1, centred at (-768, 0); district 0
        // is centred at (0, 384).
        int radius = WALL_RADII[district / 4];
        int side = district % 4;
        double cx = side == 1 ? -radius : side == 3 ? radius : 0;
        double cz = side == 0 ? radius : side == 2 ? -radius : 0;
        return Math.hypot(x - cx, z - cz);
    }
}
