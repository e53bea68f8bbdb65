// Stand-in for the game's GameRules.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;

public class GameRules extends HashMap<String, Boolean> {
    public static final String KEEP_INVENTORY = "keepInventory";

    /**
     * Unset rules read false, not defaults.
     */
    public boolean get(String rule) { return getOrDefault(rule, false); }
}
