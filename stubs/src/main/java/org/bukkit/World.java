// Stand-in for the server API: flat ground below height, over which blocks and column biomes can be set.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Biome;

public class World {
    private final Biome biome;
    private final Material ground;
    private final int height;
    private final HashMap<String, Material> blocks = new HashMap<>();
    private final HashMap<String, Biome> biomes = new HashMap<>();

    public World(Biome biome, Material ground, int height){
        this.biome = biome;
        this.ground = ground;
        this.height = height;
    }

    public Material getType(int x, int y, int z){
        Material type = blocks.get(x + "," + y + "," + z);
        return type != null ? type : y >= 0 && y < height ? ground : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type){ blocks.put(x + "," + y + "," + z, type); }

    public Biome getBiome(int x, int z){
        Biome columnBiome = biomes.get(x + "," + z);
        return columnBiome != null ? columnBiome : biome;
    }

    public void setBiome(int x, int z, Biome columnBiome){ biomes.put(x + "," + z, columnBiome); }

    public int getHighestBlockYAt(int x, int z){
        int y = 256;
        while (y > 0 && getType(x, y - 1, z) == Material.AIR) {
            y--;
        }
        return y;
    }

    /**
     * Computes the spawn from the top of column 0,0 on every call, unlike Bukkit, where the spawn
     * is a stored point.
     */
    public Location getSpawnLocation(){ return new Location(this, 0.5, getHighestBlockYAt(0, 0), 0.5); }
}
