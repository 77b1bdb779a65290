// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Handlers of PlayerMoveEvent do not receive it (the host dispatches by exact event class). */
public class PlayerTeleportEvent extends PlayerMoveEvent {
    public PlayerTeleportEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }
}
