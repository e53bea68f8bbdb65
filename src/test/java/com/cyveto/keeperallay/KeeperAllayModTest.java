/*
 * JUnit 4 tests that drive the mod only through the stubbed Fabric events: they fire a death,
 * right-clicks and level ticks, then check the level's entities, the player's inventory and last
 * message, and the KeeperDataManager record. The mod is initialized once for the class, so its
 * listeners stay on the static events for every test. JUnit makes a new instance for each test, so
 * each test gets a fresh level, player and sword. A second ServerLevel over the same savedFiles
 * map stands in for reopening the world.
 */
package com.cyveto.keeperallay;

import static org.junit.Assert.*;

import org.junit.*;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

public class KeeperAllayModTest {
    private final ServerLevel level = new ServerLevel(new java.util.HashMap<>());
    private final ServerPlayer player = new ServerPlayer(level, "Steve");
    private final ItemStack sword = new ItemStack("minecraft:diamond_sword", 1);

    @BeforeClass
    public static void loadMod() {
        new KeeperAllayMod().onInitialize();
    }

    /**
     * Damage 20 with no source; the stub invoker returns true only when every listener allows the
     * death.
     */
    private boolean die() {
        return ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(player, null, 20);
    }

    /**
     * Takes the level's first entity, so this relies on the death spawning only the keeper.
     */
    private Allay keeperOfASword() {
        player.getInventory().setItem(40, sword);
        assertTrue(die());
        return (Allay) level.entities.values().iterator().next();
    }

    private InteractionResult rightClick(Allay allay) {
        return UseEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, allay, null);
    }

    private void tick(int times) {
        for (int tick = 0; tick < times; tick++) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
    }

    private KeeperDataManager.KeeperData record(ServerLevel world, Allay keeper) {
        return KeeperDataManager.getServerState(world).getKeepers().get(keeper.getUUID());
    }

    @Test
    public void loads() throws Exception {
        // Matches the exact text ["class name"], so any space inside the brackets fails it.
        assertTrue(new String(getClass().getResourceAsStream("/fabric.mod.json").readAllBytes()).contains("[\"" + KeeperAllayMod.class.getName() + "\"]"));
    }

    @Test
    public void deathLeavesTheItemsWithAKeeperInTheFirstTwoFreeBlocks() {
        // The player stands at the origin with stone at y 1 and y 4. That leaves y 2 and y 3 as
        // the first free pair, and the keeper is expected at the upper one, y 3.
        level.blocks.put(new BlockPos(0, 1, 0), BlockState.STONE);
        level.blocks.put(new BlockPos(0, 4, 0), BlockState.STONE);
        Allay keeper = keeperOfASword();
        assertEquals("Steve's Keeper at 3.0", keeper.getName().getString() + " at " + keeper.y);
        assertTrue(keeper.invulnerable && player.getInventory().getItem(40).isEmpty());
        assertEquals(sword, record(level, keeper).items.get(40));
        assertEquals("§aYour Keeper Allay gathered your items at: 0, 3, 0", player.lastMessage);
    }

    @Test
    public void noKeeperInTheVoidInLavaWithKeepInventoryATotemOrForNothing() {
        // Every death here must be allowed: empty inventory, a totem in slot 0, lava at the
        // player's block, keepInventory (sword kept) and y -65. The last check, that the level
        // holds no entity, covers all of them.
        assertTrue(die());
        player.getInventory().setItem(0, new ItemStack(Items.TOTEM_OF_UNDYING, 1));
        assertTrue(die());
        player.getInventory().setItem(0, sword);
        level.blocks.put(player.blockPosition(), BlockState.LAVA);
        assertTrue(die());
        level.blocks.clear();
        level.getGameRules().put(GameRules.KEEP_INVENTORY, true);
        assertTrue(die() && sword.equals(player.getInventory().getItem(0)));
        player.setPos(0, -65, 0);
        assertTrue(die() && player.getInventory().getItem(0).isEmpty() && level.entities.isEmpty());
    }

    @Test
    public void rightClickGivesTheItemsBackOnce() {
        Allay keeper = keeperOfASword();
        // A plain Allay is not a keeper, so every listener passes.
        assertEquals(InteractionResult.PASS, rightClick(new Allay(level)));
        assertEquals(InteractionResult.SUCCESS, rightClick(keeper));
        assertEquals(sword, player.getInventory().getItem(0));
        assertEquals(InteractionResult.FAIL, rightClick(keeper));
    }

    @Test
    public void departingKeeperIsGoneAfter300Ticks() {
        Allay keeper = keeperOfASword();
        rightClick(keeper);
        // The keeper is expected to stay through 300 ticks facing yaw -45, then vanish with its
        // record on the 301st.
        tick(300);
        assertEquals(-45, keeper.getYRot(), 0.01);
        assertNotNull(level.getEntity(keeper.getUUID()));
        tick(1);
        assertNull(level.getEntity(keeper.getUUID()));
        assertNull(record(level, keeper));
    }

    @Test
    public void waitingKeeperHoversNearItsOrigin() {
        Allay keeper = keeperOfASword();
        // Clearing wanted after each tick means each check sees a target set in that tick. A tick
        // that sets none leaves it null and the check throws. Targets must lie within 10 blocks
        // sideways of x 0.5, z 0.5 and within 1 block of y 5.
        for (int ticks = 0; ticks < 40; ticks++, keeper.wanted = null) {
            tick(1);
            assertTrue(Math.hypot(keeper.wanted.x - 0.5, keeper.wanted.z - 0.5) <= 10 && Math.abs(keeper.wanted.y - 5) <= 1);
        }
    }

    @Test
    public void recordsSurviveASaveAndReopeningOfTheWorld() {
        Allay keeper = keeperOfASword();
        level.save();
        // The new level shares savedFiles but has no loaded data, so the record is decoded from
        // what save() wrote.
        var reopened = record(new ServerLevel(level.savedFiles), keeper);
        assertEquals(sword + " at 0, 1, 0", reopened.items.get(40) + " at " + reopened.originPos.toShortString());
    }
}
