// Stand-in for the game server: loads a plugin by its plugin.yml, holds three worlds, hands it commands, ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final HashMap<String, World> worlds = new HashMap<>();
    public final CommandSender console = new CommandSender("CONSOLE");
    private final File pluginsFolder;
    private final LinkedHashMap<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server(File pluginsFolder){
        this.pluginsFolder = pluginsFolder;
        worlds.put("world", new World(Biome.PLAINS, Material.STONE, 64));
        worlds.put("world_nether", new World(Biome.HELL, Material.NETHERRACK, 64));
        worlds.put("world_the_end", new World(Biome.SKY, Material.STONE, 50));
    }

    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public void stop(){
        plugin.onDisable();
    }

    public Player join(String name, String... permissions){
        return new Player(name, worlds.get("world").getSpawnLocation(), permissions);
    }

    public void dispatch(CommandSender sender, String line){
        String[] words = line.trim().split(" +");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        // Matches only names under commands in plugin.yml, ignoring aliases, the command's
        // permission and onCommand's result, all of which Bukkit acts on.
        if (commands.containsKey(label)) {
            plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command: " + label);
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period){
        tasks.put(task, new long[] { ticks + delay, period });
    }

    public void tick(){
        ticks++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] due = task.getValue();
            if (due[0] <= ticks) {
                task.getKey().run();
                due[0] += due[1];
            }
            // Cancellation is checked only after the due check, so a task cancelled between ticks
            // still runs once more if due, whereas Bukkit does not run a cancelled task.
            if (task.getKey().isCancelled()) {
                tasks.remove(task.getKey());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
        Player steve = server.join("Steve", "wilderness.use");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                server.dispatch(steve, line);
            } else if (words[0].equals("go")) {
                steve.teleport(server.worlds.get(words[1]).getSpawnLocation());
            } else if (words[0].equals("wait")) {
                for (int i = 0; i < 20 * Integer.parseInt(words[1]); i++) {
                    server.tick();
                }
            } else {
                server.dispatch(server.console, line);
            }
            for (CommandSender sender : Arrays.asList(steve, server.console)) {
                for (String message : sender.messages) {
                    System.out.println(sender.getName() + ": " + message.replaceAll("\u00a7.", ""));
                }
                sender.messages.clear();
            }
        }
        server.stop();
    }
}
