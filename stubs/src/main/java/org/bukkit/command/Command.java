// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    /**
     * Starts empty; Bukkit's Command defaults to a slash before the name.
     */
    private String usage = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getUsage() { return usage; }

    public Command setUsage(String usage) {
        this.usage = usage == null ? "" : usage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
