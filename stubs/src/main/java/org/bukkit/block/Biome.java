// Stand-in for the server API.
package org.bukkit.block;

public enum Biome { PLAINS, OCEAN, DEEP_OCEAN, HELL, SKY }
