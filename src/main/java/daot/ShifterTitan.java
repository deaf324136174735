package daot;

import java.util.UUID;

/**
 * Shifter state of a titan entity.
 */
public interface ShifterTitan {
    boolean isDismounting();
    UUID getShifterUUID();
    boolean isIncapacitated();
}
