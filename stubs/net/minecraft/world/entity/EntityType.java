// Stand-in for the game's EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.level.Level;

public class EntityType {
    public static final EntityType ALLAY = new EntityType();

    /**
     * Never null here, unlike the game's create.
     */
    public Allay create(Level level, EntitySpawnReason reason) { return new Allay(level); }
}
