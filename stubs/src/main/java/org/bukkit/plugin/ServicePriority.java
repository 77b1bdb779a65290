// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
