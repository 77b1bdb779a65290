// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml; runs its executor (the owning plug-in unless set). */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public Plugin getPlugin() { return owner; }

    public CommandExecutor getExecutor() { return executor != null ? executor : (JavaPlugin) owner; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** When the executor returns false, the usage from plugin.yml is sent. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Skips Bukkit's enabled-plugin and permission checks and its exception wrapping.
        boolean success = getExecutor().onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return success;
    }
}
