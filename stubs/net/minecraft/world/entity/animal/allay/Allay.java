// Stand-in for the game's Allay (Mob, MoveControl merged in).
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Allay extends Entity {
    public boolean canPickUpLoot = true;
    public Vec3 wanted;

    public Allay(Level level) { super(level); }

    public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public Allay getMoveControl() { return this; }
    public boolean hasWanted() { return wanted != null; }
    /**
     * Ignores speed; the game's MoveControl stores it.
     */
    public void setWantedPosition(double x, double y, double z, double speed) { wanted = new Vec3(x, y, z); }
}
