/*
 * Turns a player's death into a stored cache held by a summoned Allay, which the player can later
 * right-click to get their items back. Three Fabric event handlers share the per-level
 * KeeperDataManager state and identify keepers by the "KeeperAllay" tag plus the Allay's UUID. The
 * death hook moves the inventory into a KeeperData entry and spawns the Allay. The interaction
 * hook hands the items back and marks the entry departing. The level tick either circles the Allay
 * around its origin or flies it away, then removes it and its entry.
 */
package com.cyveto.keeperallay;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

public class KeeperAllayMod implements ModInitializer {
    public static final String MOD_ID = "keeperallay";

    @Override
    public void onInitialize() {
        // Allowing player death to intercept and spawn an Allay
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            // Returning true lets the death go ahead; every path through this handler does so, and
            // only changes what happens to the inventory first.
            if (entity.level().isClientSide()) return true;

            if (entity instanceof ServerPlayer player) {
                // 1) Void exception
                if (player.getY() < -64.0) {
                    // Below y -64 the inventory is wiped, so nothing drops and no keeper is made.
                    player.getInventory().clearContent();
                    return true;
                }

                // 2) Lava exception
                if (player.isInLava()) {
                    return true;
                }

                // 3) Never drop scenarios (keep inventory rule)
                if (player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
                    return true;
                }

                // 4) Totem of undying exception
                if (player.isHolding(Items.TOTEM_OF_UNDYING)) return true;

                // 5) No item exemption
                boolean hasItems = false;
                // Any non-empty slot is enough; a fully empty inventory needs no keeper.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    if (!player.getInventory().getItem(i).isEmpty()) {
                        hasItems = true;
                        break;
                    }
                }
                if (!hasItems) return true;

                ServerLevel serverLevel = player.level();
                // Starts at the player's block, so the Allay appears at or above the death spot.
                BlockPos safePos = findSafeSpawnLocation(serverLevel, player.blockPosition());

                Allay keeper = EntityType.ALLAY.create(serverLevel, EntitySpawnReason.MOB_SUMMONED);
                if (keeper != null) {
                    // Adding 0.5 to X and Z centres the Allay in the found air block.
                    keeper.setPos(safePos.getX() + 0.5, safePos.getY(), safePos.getZ() + 0.5);
                    keeper.setYRot(0);
                    keeper.setXRot(0);
                    keeper.setCustomName(Component.literal(player.getName().getString() + "'s Keeper"));
                    keeper.setInvulnerable(true);
                    keeper.setCanPickUpLoot(false);
                    // This tag is what the interaction and tick handlers check, alongside the UUID
                    // lookup.
                    keeper.addTag("KeeperAllay");

                    // Load/save data in world storage using KeeperDataManager
                    KeeperDataManager dataManager = KeeperDataManager.getServerState(serverLevel);
                    KeeperDataManager.KeeperData data = new KeeperDataManager.KeeperData(safePos);

                    // Map raw items from player inventory to the keeper's SavedData directly
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (!stack.isEmpty()) {
                            // Each item keeps its player slot index in the 54-slot list, and the
                            // slot is emptied so the death drops nothing.
                            data.items.set(i, stack.copy());
                            player.getInventory().setItem(i, ItemStack.EMPTY);
                        }
                    }

                    // The entry is keyed by the Allay's UUID, which already exists before the
                    // entity is added to the world.
                    dataManager.getKeepers().put(keeper.getUUID(), data);
                    dataManager.setDirty();

                    serverLevel.addFreshEntity(keeper);
                    player.sendSystemMessage(Component.literal("§aYour Keeper Allay gathered your items at: " + safePos.toShortString()));
                }

                // The inventory is now empty, so the death proceeds without dropping items.
                return true;
            }
            return true;
        });

        // Interaction logic: right-click to collect items
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide()) return InteractionResult.PASS;

            if (entity instanceof Allay allay && allay.entityTags().contains("KeeperAllay")) {
                ServerLevel serverLevel = (ServerLevel) world;
                KeeperDataManager dataManager = KeeperDataManager.getServerState(serverLevel);
                KeeperDataManager.KeeperData data = dataManager.getKeepers().get(allay.getUUID());

                // A departing keeper has already given its items back, so a second click does
                // nothing.
                if (data != null && !data.isDeparting) {
                    boolean transferred = false;
                    for (int i = 0; i < data.items.size(); i++) {
                        ItemStack stack = data.items.get(i);
                        if (!stack.isEmpty()) {
                            // Inventory.add can merge part of a stack and leave the rest in it;
                            // the else branch drops that remainder.
                            if (player.getInventory().add(stack)) {
                                // Added to player's inventory
                                data.items.set(i, ItemStack.EMPTY);
                                transferred = true;
                            } else {
                                // Not added — drop whatever is left as an entity
                                allay.spawnAtLocation(serverLevel, stack);
                                data.items.set(i, ItemStack.EMPTY);
                                transferred = true;
                            }
                        }
                    }

                    if (transferred) {
                        allay.playSound(SoundEvents.ALLAY_ITEM_TAKEN, 1.0f, 1.0f);
                        data.isDeparting = true;
                        data.departTicks = 0;
                        dataManager.setDirty();
                        return InteractionResult.SUCCESS;
                    }
                }
                // FAIL ends handling for any tagged Allay, so the normal Allay interaction never
                // runs on a keeper.
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // Server Tick: handle departure and ambient flight directly on the server
        ServerTickEvents.END_LEVEL_TICK.register((ServerLevel world) -> {
            KeeperDataManager dataManager = KeeperDataManager.getServerState(world);
            // An explicit iterator allows it.remove() below while walking the map.
            Iterator<Map.Entry<UUID, KeeperDataManager.KeeperData>> it = dataManager.getKeepers().entrySet().iterator();

            boolean changed = false;
            while (it.hasNext()) {
                Map.Entry<UUID, KeeperDataManager.KeeperData> entry = it.next();
                KeeperDataManager.KeeperData data = entry.getValue();
                // Returns null when the Allay isn't loaded; its entry is then skipped and its
                // timer does not advance.
                Entity targetEntity = world.getEntity(entry.getKey());

                if (targetEntity instanceof Allay allay && allay.entityTags().contains("KeeperAllay")) {
                    if (data.isDeparting) {
                        data.departTicks++;
                        changed = true;

                        // 300 ticks is about 15 seconds at 20 ticks per second. After that the
                        // Allay and its entry are both removed.
                        if (data.departTicks > 300) {
                            allay.discard();
                            it.remove();
                            continue;
                        }

                        // Physical ascent velocity handling
                        Vec3 currentDelta = allay.getDeltaMovement();
                        Vec3 targetDelta = new Vec3(0.25, 0.2, 0.25);
                        // Each tick moves 10% of the way to the target; from rest the first tick
                        // gives (0.025, 0.02, 0.025).
                        Vec3 smoothedDelta = currentDelta.lerp(targetDelta, 0.1);
                        allay.setDeltaMovement(smoothedDelta);

                        // Orient facing direction
                        double horizDist = Math.sqrt(smoothedDelta.x * smoothedDelta.x + smoothedDelta.z * smoothedDelta.z);
                        // 57.2957... converts radians to degrees, and subtracting 90 matches the
                        // game's yaw, where 0 faces +Z; for equal x and z velocity, atan2 gives
                        // 45, so yaw is -45.
                        allay.setYRot((float) (Mth.atan2(smoothedDelta.z, smoothedDelta.x) * 57.29577951308232) - 90.0f);
                        // The sign is flipped because the game uses negative pitch for looking up.
                        allay.setXRot((float) (-(Mth.atan2(smoothedDelta.y, horizDist) * 57.29577951308232)));
                        allay.yBodyRot = allay.getYRot();
                        allay.yHeadRot = allay.getYRot();

                    } else if (data.originPos != null) {
                        // Ambient hovering/wandering flight AI
                        if (world.getRandom().nextInt(120) == 0) {
                            // Gives a pitch between 0.8 and 1.2, centred on 1.
                            float pitch = (world.getRandom().nextFloat() - world.getRandom().nextFloat()) * 0.2F + 1.0F;
                            allay.playSound(SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, 1.0f, pitch);
                        }

                        // A new target is picked when the move control has none, or on a 1-in-80
                        // chance each tick.
                        if (!allay.getMoveControl().hasWanted() || world.getRandom().nextInt(80) == 0) {
                            double angle = world.getRandom().nextDouble() * 2 * Math.PI;
                            double distance = world.getRandom().nextDouble() * 10.0;
                            double targetX = data.originPos.getX() + 0.5 + Math.cos(angle) * distance;
                            double targetZ = data.originPos.getZ() + 0.5 + Math.sin(angle) * distance;
                            // Targets lie within 10 blocks horizontally of the origin and 3 to 5
                            // blocks above it.
                            double targetY = data.originPos.getY() + 3.0 + world.getRandom().nextDouble() * 2.0;

                            allay.getMoveControl().setWantedPosition(targetX, targetY, targetZ, 0.4);
                        }
                    }
                }
            }

            // Only departure timers change the saved data, so idle ticks don't mark it dirty.
            if (changed) {
                dataManager.setDirty();
            }
        });

        System.out.println("Keeper Allay mod initialized (Server-Side Only Version)!");
    }

    /**
     * Scans upwards for two stacked air blocks for the Allay to spawn in.
     */
    private static BlockPos findSafeSpawnLocation(Level level, BlockPos pos) {
        // Checks 30 heights starting at the given block, returning the upper of the first two
        // stacked air blocks; with air at y 64 and 65 it returns y 65.
        for (int y = pos.getY(); y < pos.getY() + 30; y++) {
            BlockPos check = new BlockPos(pos.getX(), y, pos.getZ());
            if (level.getBlockState(check).isAir() && level.getBlockState(check.above()).isAir()) {
                return check.above();
            }
        }
        // Fallback when no such gap is found within range.
        return pos.above(3);
    }
}
