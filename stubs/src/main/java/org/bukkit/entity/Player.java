// Stand-in for the server API.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final Set<String> permissions;
    private Location location;

    public Player(String name, Location location, String... permissions){
        super(name);
        this.location = location;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    /**
     * Only names given at join count; Bukkit also grants operators and default permissions.
     */
    public boolean hasPermission(String permission){ return permissions.contains(permission); }
    public Location getLocation(){ return location; }
    public World getWorld(){ return location.getWorld(); }
    public void teleport(Location location){ this.location = location; }
}
