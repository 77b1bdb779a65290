// Stand-in host: a tiny server that loads the plug-in from plugin.yml and lets tests act as players.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
    private final File dataRoot;

    private StandInServer(File dataRoot) {
        this.dataRoot = dataRoot;
    }

    /** A new server with the world "world"; it becomes Bukkit.getServer(). */
    public static StandInServer start(File dataRoot) {
        StandInServer server = new StandInServer(dataRoot);
        Bukkit.setServer(server);
        server.createWorld("world");
        return server;
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** An in-memory economy, registered as the Vault Economy service. */
    public SimpleEconomy registerEconomy() {
        SimpleEconomy economy = new SimpleEconomy();
        getServicesManager().register(Economy.class, economy, null, ServicePriority.Normal);
        return economy;
    }

    /** Reads plugin.yml from the class path (name, main, commands), then creates and enables the plug-in. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> desc;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml not on the class path");
            desc = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String name = (String) desc.get("name");
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName((String) desc.get("main"), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + desc.get("main"), e);
        }
        plugin.init(this, name, new File(dataRoot, name));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) desc.get("commands");
        if (commands != null) {
            commands.forEach((label, props) -> {
                PluginCommand command = new PluginCommand(label, plugin);
                Object aliases = props == null ? null : props.get("aliases");
                if (props != null) command.setUsage((String) props.get("usage"));
                if (aliases instanceof List<?> l) command.setAliases((List<String>) l);
                else if (aliases instanceof String s) command.setAliases(List.of(s));
                getCommandMap().put(label.toLowerCase(), command);
                command.getAliases().forEach(a -> getCommandMap().put(a.toLowerCase(), command));
            });
        }
        getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /** onDisable, cancels its tasks, unregisters its listeners and commands. */
    public void disablePlugin(Plugin plugin) {
        getPluginManager().disablePlugin(plugin);
    }

    /** Disables every plug-in. */
    public void stop() {
        for (Plugin p : getPluginManager().getPlugins()) disablePlugin(p);
    }

    /**
     * An online player in "world" at 0,64,0 (survival, not op); fires PlayerJoinEvent. The UUID is
     * derived from the name, so a rejoin keeps it.
     */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, getWorld("world").getSpawnLocation(), knownNames.containsKey(uuid));
        knownNames.put(uuid, name);
        online.put(uuid, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player goes offline and stays known as an offline player. */
    public void quit(Player player) {
        player.closeInventory();
        online.remove(player.getUniqueId());
        player.setOnline(false);
    }

    /** Advances the scheduler n ticks. */
    public void tick(long n) {
        getScheduler().tick(n);
    }

    public <T extends Event> T callEvent(T event) {
        return getPluginManager().callEvent(event);
    }
}
