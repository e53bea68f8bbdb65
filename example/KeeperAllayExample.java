// The host's part: loads the mod named in fabric.mod.json, then fires the game's events.
import com.cyveto.keeperallay.KeeperDataManager;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Runs the mod without a game: it initializes the class that fabric.mod.json names, then fires a
 * death, a save and reload, a right-click and ticks, printing each outcome.
 */
public class KeeperAllayExample {
    public static void main(String[] args) throws Exception {
        // The regex below keeps the first string of the "main" array and needs exactly the spacing
        // "main": [" to match; without a match the whole JSON text reaches Class.forName, which
        // throws.
        String modJson = new String(ClassLoader.getSystemResourceAsStream("fabric.mod.json").readAllBytes());
        ((ModInitializer) Class.forName(modJson.replaceAll("(?s).*\"main\": \\[\"([^\"]+)\".*", "$1")).getDeclaredConstructor().newInstance()).onInitialize();
        var level = new ServerLevel(new java.util.HashMap<>());
        var player = new ServerPlayer(level, "Steve");
        player.getInventory().setItem(0, new ItemStack("minecraft:diamond_sword", 1));
        ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(player, null, 20);
        // Takes the level's first entity, so this relies on the death spawning only the keeper; an
        // empty map makes next() throw.
        var keeper = level.entities.values().iterator().next();
        System.out.println(keeper.getName().getString() + " came: " + player.lastMessage);
        level.save();
        // A second level over the same savedFiles map has nothing loaded yet, so this lookup
        // decodes what save() wrote.
        var saved = KeeperDataManager.getServerState(new ServerLevel(level.savedFiles)).getKeepers().get(keeper.getUUID());
        System.out.println("Saved, reopened: " + saved.items.get(0) + " from " + saved.originPos.toShortString());
        var answer = UseEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, keeper, null);
        System.out.println("Right-click: " + answer + ", Steve holds " + player.getInventory().getItem(0));
        int ticks = 0;
        // Runs until the keeper leaves the level's entity map, and never ends if it stays.
        for (; level.getEntity(keeper.getUUID()) != null; ticks++) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
        System.out.println("It flew off, gone after " + ticks + " ticks.");
    }
}
