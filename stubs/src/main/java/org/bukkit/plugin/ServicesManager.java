// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** One provider per service: the one with the highest priority. */
public class ServicesManager {
    /**
     * Lower-priority providers are discarded here; Bukkit keeps them for getRegistrations.
     */
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = providers.get(service);
        if (old == null || old.getPriority().compareTo(priority) <= 0) {
            providers.put(service, new RegisteredServiceProvider<>(service, provider, plugin, priority));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> rsp = getRegistration(service);
        return rsp == null ? null : rsp.getProvider();
    }
}
