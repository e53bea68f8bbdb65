// Stand-in for the game's SoundEvents.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String ALLAY_ITEM_TAKEN = "entity.allay.item_taken";
    public static final String ALLAY_AMBIENT_WITHOUT_ITEM = "entity.allay.ambient_without_item";
}
