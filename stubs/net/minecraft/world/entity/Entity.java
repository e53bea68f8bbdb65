// Stand-in for the game's Entity (LivingEntity, ItemEntity merged in).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import java.util.*;

public class Entity {
    public double x, y, z;
    public float yRot, xRot, yBodyRot, yHeadRot;
    public boolean invulnerable;
    public String lastSound;
    public Component customName;
    public ItemStack item;
    public Vec3 deltaMovement = new Vec3(0, 0, 0);
    private final Set<String> tags = new HashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final Level level;

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getY() { return y; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * Checks only the block at the entity's position, while the game measures lava contact over
     * its bounding box.
     */
    public boolean isInLava() { return level.getBlockState(blockPosition()) == BlockState.LAVA; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Component getName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> entityTags() { return tags; }
    public void discard() { level.entities.remove(uuid); }
    public void playSound(String sound, float volume, float pitch) { lastSound = sound; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    /**
     * Spawns even for an empty stack, where the game returns null without spawning.
     */
    public Entity spawnAtLocation(ServerLevel level, ItemStack stack) {
        Entity itemEntity = new Entity(level);
        itemEntity.item = stack;
        itemEntity.setPos(x, y, z);
        level.addFreshEntity(itemEntity);
        return itemEntity;
    }
}
