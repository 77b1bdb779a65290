// Stand-in host: an example run doing the server's part around the plug-in.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Starts the server, loads the plug-in, lets a player work, waits for a payout and opens /job. */
public final class Example {
    public static void main(String[] args) throws IOException {
        File root = new File("target/example");
        if (root.exists()) {
            try (Stream<File> files = Files.walk(root.toPath()).map(p -> p.toFile())) {
                files.sorted(Comparator.reverseOrder()).forEach(File::delete);
            }
        }
        StandInServer server = StandInServer.start(root);
        SimpleEconomy economy = server.registerEconomy();
        server.loadPlugin();
        World world = server.getWorld("world");
        Player alex = server.join("Alex");

        for (int x = 0; x < 3; x++) {
            Block block = world.getBlockAt(x, 63, 2);
            block.setType(Material.STONE);
            server.callEvent(new BlockBreakEvent(block, alex));
            block.setType(Material.AIR);
        }
        Block placed = world.getBlockAt(0, 64, 2);
        placed.setType(Material.BRICKS);
        server.callEvent(new BlockPlaceEvent(placed, alex));

        server.tick(1201); // the payout runs after 1200 ticks, its deposit one tick later
        alex.performCommand("job");

        System.out.println("Chat:");
        alex.getMessages().forEach(m -> System.out.println("  " + plain(m)));
        System.out.println("Action bars:");
        alex.getActionBars().forEach(m -> System.out.println("  " + plain(m)));
        System.out.println("Balance: " + economy.getBalance(alex));
        InventoryView view = alex.getOpenInventory();
        System.out.println("Menu: " + plain(view.getTitle()));
        Inventory top = view.getTopInventory();
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null || item.getType().name().endsWith("_STAINED_GLASS_PANE")) continue;
            String name = item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name();
            System.out.println("  " + slot + ": " + plain(name));
        }
        server.stop();
    }

    private static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
