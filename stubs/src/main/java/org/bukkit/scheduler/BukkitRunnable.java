// Stand-in for the server API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void cancel(){ cancelled = true; }
    public boolean isCancelled(){ return cancelled; }

    /**
     * Returns no task, and rescheduling replaces the entry, where Bukkit throws.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period){
        plugin.getServer().schedule(this, delay, period);
    }
}
