// Stand-in for the game's Items.
package net.minecraft.world.item;

public class Items {
    public static final String TOTEM_OF_UNDYING = "minecraft:totem_of_undying";
}
