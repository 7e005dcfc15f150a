/*
 * Teleports a player who has the use permission to a random spot, then blocks them from doing so
 * again for a configured number of seconds. onEnable reads the config and creates two maps keyed
 * by the sender's name. onCommand fills both maps when a teleport succeeds, and a repeating task
 * started for that player counts the first map down and empties both at zero. The biome under the
 * player's feet picks the branch: Nether searches downward for air over netherrack, End is
 * refused, and anything else picks a surface spot outside ocean biomes. The two enabled flags are
 * read once, while borders and cooldown are read from the config on every use.
 */
package me.pro.dmg;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {


    /**
     * Seconds left per player name; a present key is what blocks the command, so removing it is
     * what ends the cooldown.
     */
    private HashMap<String, Integer> cooldownTime;
    /**
     * The running countdown task per player name; entries leave this map in the same step that
     * removes the matching cooldown entry.
     */
    private HashMap<String, BukkitRunnable> cooldownTask;

    /**
     * Read once at enable, so later config edits are not seen until onEnable runs again.
     */
    Boolean isOEnabled;
    Boolean isNEnabled;

    public void onEnable(){

        cooldownTime = new HashMap<String, Integer>();
        cooldownTask = new HashMap<String, BukkitRunnable>();

        // Writes the bundled config only when none exists, so the getBoolean reads below find
        // their keys; a missing key reads as false.
        saveDefaultConfig();
        isOEnabled = getConfig().getBoolean("overworld-enabled");
        isNEnabled = getConfig().getBoolean("nether-enabled");

        getLogger().info("Wilderness has been enabled!");
    }

    public void onDisable(){
        getLogger().info("Wilderness has been disabled!");
    }

    /**
     * Every path returns true, so Bukkit never falls back to printing the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
        if(cmd.getName().equalsIgnoreCase("wilderness")) {
            String playerName = sender.getName();
            if(sender instanceof Player) {
                Player player = (Player)sender;
                if(player.hasPermission("wilderness.use")) {


                    // Players still on cooldown can't teleport yet

                    if (cooldownTime.containsKey(playerName)) {
                        // The number shown is the remaining count, which the task below lowers
                        // once per second.
                        player.sendMessage(ChatColor.RED + "You must wait for " + ChatColor.GOLD + (cooldownTime.get(playerName)) + ChatColor.RED + " seconds until you can teleport again.");
                        return true;
                    }


                    // if they're not in the time then we run a check to see what world they're in.

                    // They're not in the Nether or the End (judged by the biome they stand in)
                    if (player.getLocation().getBlock().getBiome() != Biome.SKY && player.getLocation().getBlock().getBiome() != Biome.HELL) {

                        //  Check if it enabled by the config
                        if (isOEnabled) {

                            // Declaring the x, y and z vars for the location later on

                            int xRandom = -getConfig().getInt("overworld-border") + (int) (Math.random() * ((getConfig().getInt("overworld-border") + getConfig().getInt("overworld-border")) + 1));
                            // Each axis is -b plus floor(random * (2b + 1)); with b = 1000 the
                            // product floors to 0..2000, giving a coordinate from -1000 to 1000
                            // inclusive.
                            int zRandom = -getConfig().getInt("overworld-border") + (int) (Math.random() * ((getConfig().getInt("overworld-border") + getConfig().getInt("overworld-border")) + 1));
                            int yRandom = player.getWorld().getHighestBlockYAt(xRandom, zRandom);

                            Location randomLocation = new Location(player.getWorld(), xRandom, yRandom, zRandom);

                            // Pick new coordinates until the location is not in an ocean
                            while (randomLocation.getBlock().getBiome().equals(Biome.OCEAN) || randomLocation.getBlock().getBiome().equals(Biome.DEEP_OCEAN)) {
                                // Only X and Z are redrawn here; the biome test keeps reading the
                                // block at the first Y, and the final height is set after the loop
                                // once the column is fixed.
                                randomLocation.setX( -getConfig().getInt("overworld-border") + (int) (Math.random() * ((getConfig().getInt("overworld-border") + getConfig().getInt("overworld-border")) + 1)));
                                randomLocation.setZ( -getConfig().getInt("overworld-border") + (int) (Math.random() * ((getConfig().getInt("overworld-border") + getConfig().getInt("overworld-border")) + 1)));
                            }
                            // Puts the player on the topmost block of the chosen column, so they
                            // land on the surface rather than inside terrain.
                            randomLocation.setY(player.getWorld().getHighestBlockYAt(randomLocation.getBlockX(), randomLocation.getBlockZ()));

                            player.teleport(randomLocation);
                            // Coordinates are read back from the player after the teleport, so the
                            // message reports where they actually ended up.
                            player.sendMessage(ChatColor.GREEN + "You have been randomly teleported to " + ChatColor.GOLD + "X: " + ChatColor.RED + player.getLocation().getBlockX() + ChatColor.GOLD + " Y: " + ChatColor.RED + player.getLocation().getBlockY() + ChatColor.GOLD + " Z: " + ChatColor.RED + player.getLocation().getBlockZ());

                            // Stored before the task starts so its first run finds an entry to
                            // decrement.
                            cooldownTime.put(playerName, getConfig().getInt("cooldown"));

                            // Counts the cooldown down once per second and clears it at zero
                            cooldownTask.put(playerName, new BukkitRunnable() {

                                @Override
                                public void run() {
                                    // Subtracts one per run; both entries are dropped and the task
                                    // stops once the count reaches 0 or less.
                                    cooldownTime.put(playerName, cooldownTime.get(playerName) - 1);
                                    // With a configured cooldown of 0, the first run turns it into
                                    // -1 and clears it, so the player is still blocked for about
                                    // one second.
                                    if (cooldownTime.get(playerName) <= 0) {
                                        cooldownTime.remove(playerName);
                                        cooldownTask.remove(playerName);
                                        this.cancel();
                                    }
                                }
                            });

                            // First run after 20 ticks and then every 20 ticks, one second each at
                            // the normal tick rate; a cooldown of 30 is cleared on the 30th run.
                            cooldownTask.get(playerName).runTaskTimer(this, 20, 20);
                            return true;
                        } else {
                            player.sendMessage(ChatColor.RED + "Wilderness is disabled in the OverWorld");
                        }
                    }
                    // Checks if the player is in the nether instead of the overworld
                    else if (player.getLocation().getBlock().getBiome().equals(Biome.HELL)) {


                        if (isNEnabled) {

                            int xRandom = -getConfig().getInt("nether-border") + (int) (Math.random() * ((getConfig().getInt("nether-border") + getConfig().getInt("nether-border")) + 1));
                            int zRandom = -getConfig().getInt("nether-border") + (int) (Math.random() * ((getConfig().getInt("nether-border") + getConfig().getInt("nether-border")) + 1));
                            // Fixed starting height for the downward scan; the first block tested
                            // is one below it, at 114.
                            int yRandom = 115;

                            // Walk down from y 115 looking for air above netherrack
                            Location loc = new Location(player.getWorld(), xRandom, yRandom, zRandom);
                            // The y > 40 term never ends the loop, because the y < 50 check below
                            // returns first; in practice the loop ends only on a teleport or a
                            // give-up. Both sides of | are always evaluated.
                            while (loc.getBlock().getType() != Material.AIR | loc.getY() > 40) {
                                yRandom--;
                                loc.setY(yRandom);

                                // Gives up after testing heights 114 down to 50, which is 65
                                // blocks in one random column; no new column is tried.
                                if (yRandom < 50) {
                                    player.sendMessage(ChatColor.RED + "Could not find a suitable location. Please try again");
                                    return true;
                                }

                                // Accepts an air block standing on netherrack; the y < 120 term
                                // always holds here because the scan starts below it.
                                if (loc.getBlock().getType() == Material.AIR & loc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK) & loc.getY() < 120) {

                                    player.teleport(loc);
                                    player.sendMessage(ChatColor.GREEN + "You have been randomly teleported to " + ChatColor.GOLD + "X: " + ChatColor.RED + player.getLocation().getBlockX() + ChatColor.GOLD + " Y: " + ChatColor.RED + player.getLocation().getBlockY() + ChatColor.GOLD + " Z: " + ChatColor.RED + player.getLocation().getBlockZ());

                                    // The cooldown starts only after a successful teleport, so a
                                    // failed search lets the player retry at once.
                                    cooldownTime.put(playerName, getConfig().getInt("cooldown"));

                                    cooldownTask.put(playerName, new BukkitRunnable() {

                                        @Override
                                        public void run() {
                                            cooldownTime.put(playerName, cooldownTime.get(playerName) - 1);
                                            if (cooldownTime.get(playerName) <= 0) {
                                                cooldownTime.remove(playerName);
                                                cooldownTask.remove(playerName);
                                                this.cancel();
                                            }
                                        }
                                    });

                                    cooldownTask.get(playerName).runTaskTimer(this, 20, 20);
                                    return true;
                                }
                            }

                        } else {
                            player.sendMessage(ChatColor.RED + "Wilderness is disabled in the Nether");
                        }

                    } else if (player.getLocation().getBlock().getBiome().equals(Biome.SKY)) {
                        // The End branch sends a refusal and starts no cooldown.
                        player.sendMessage(ChatColor.RED + "You can't wilderness here!");
                        return true;
                    }
                    // Reached after a disabled-world message, also without starting a cooldown.
                    return true;

                }
                // Players without the use permission get no message.
                return true;
            }
            // Senders that are not players, such as the console, get no message.
            return true;
        }
        return true;
    }

}
