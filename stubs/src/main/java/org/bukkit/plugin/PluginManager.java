// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loaded plug-ins and their event handlers. A handler gets events of exactly its parameter class,
 * in priority order LOWEST..MONITOR, and not cancelled ones where ignoreCancelled is set.
 */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final Server server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        for (Plugin p : plugins) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugin.isEnabled(); }

    /** Host side: adds a loaded plug-in and enables it. */
    public void enablePlugin(Plugin plugin) {
        if (!plugins.contains(plugin)) plugins.add(plugin);
        if (plugin instanceof JavaPlugin jp) jp.setEnabled(true);
    }

    /** onDisable, then cancels its tasks and drops its listeners and commands. */
    public void disablePlugin(Plugin plugin) {
        // Unlike Bukkit, the plug-in's registered services stay, and the plug-in leaves getPlugins
        // and getPlugin.
        if (plugin instanceof JavaPlugin jp) jp.setEnabled(false);
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
        server.getCommandMap().values().removeIf(c -> c.getPlugin() == plugin);
        plugins.remove(plugin);
    }

    /** Registers every @EventHandler method of the listener's class, private ones too. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, info));
        }
    }

    /** Calls the handlers; an exception thrown by a handler is passed on to the caller. */
    public <T extends Event> T callEvent(T event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) {
            if (h.method().getParameterTypes()[0] == event.getClass()) matching.add(h);
        }
        matching.sort(Comparator.comparing(h -> h.info().priority()));
        for (Handler h : matching) {
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Bukkit logs a handler's exception and goes on to the next handler; here it ends
                // callEvent.
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                throw new IllegalStateException(e.getCause());
            }
        }
        return event;
    }
}
