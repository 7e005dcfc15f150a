// Stand-in for the server API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z){
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType(){ return world.getType(x, y, z); }
    public Biome getBiome(){ return world.getBiome(x, z); }
    /**
     * Applies only the face's Y offset; Bukkit also applies X and Z.
     */
    public Block getRelative(BlockFace face){ return new Block(world, x, y + face.modY, z); }
}
