// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public Plugin getOwningPlugin() { return owningPlugin; }

    public Object value() { return value; }

    /**
     * Unlike Bukkit, numbers and strings here give false.
     */
    public boolean asBoolean() { return Boolean.TRUE.equals(value); }
}
