// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.event;

public interface Listener {
}
