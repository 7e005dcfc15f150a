// Stand-in for the server API.
package org.bukkit.block;

public enum BlockFace {
    DOWN(-1);

    public final int modY;

    BlockFace(int modY){
        this.modY = modY;
    }
}
