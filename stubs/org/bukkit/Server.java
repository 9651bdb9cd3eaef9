// Stand-in for the game server (Bukkit) and its console host. It loads the plug-in that plugin.yml
// names, as a server does, with Vault's permission and economy services registered as a permission
// plug-in and an economy plug-in would, then takes input lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
	}

	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Set<String>> grants = new HashMap<String, Set<String>>();
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final JavaPlugin plugin;

	// A player has exactly the nodes granted to them.
	private final Permission permission = new Permission() {
		@Override
		public boolean has(CommandSender sender, String node) {
			return grants.containsKey(sender.getName()) && grants.get(sender.getName()).contains(node);
		}
	};

	// A balance per player name, starting at 0.
	private final Economy economy = new Economy() {
		@Override
		public double getBalance(String playerName) {
			return balances.containsKey(playerName) ? balances.get(playerName) : 0;
		}

		@Override
		public void withdrawPlayer(String playerName, double amount) {
			balances.put(playerName, getBalance(playerName) - amount);
		}

		@Override
		public void depositPlayer(String playerName, double amount) {
			balances.put(playerName, getBalance(playerName) + amount);
		}
	};

	@SuppressWarnings("unchecked")
	public Server() throws Exception {
		new File("plugins").mkdir();
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> named = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : named.entrySet()) {
			Command command = new Command(entry.getKey());
			commands.put(entry.getKey().toLowerCase(), command);
			if (entry.getValue().get("aliases") instanceof List)
				for (Object alias : (List<Object>) entry.getValue().get("aliases"))
					commands.put(alias.toString().toLowerCase(), command);
		}
		servicesManager.register(Permission.class, permission);
		servicesManager.register(Economy.class, economy);
		Class<?> main = Class.forName((String) description.get("main"));
		plugin = (JavaPlugin) main.newInstance();
		plugin.initialize(this, (String) description.get("name"), new File(main.getProtectionDomain().getCodeSource().getLocation().toURI()));
		plugin.onEnable();
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * An unknown name makes a new empty world here, unlike Bukkit, where getWorld gives null for a
	 * world that is not loaded.
	 */
	public World getWorld(String name) {
		if (!worlds.containsKey(name))
			worlds.put(name, new World());
		return worlds.get(name);
	}

	// A player joins at world 0 64 0 the first time a line names them.
	public Player getPlayer(String name) {
		// Bukkit's getPlayer gives null when no online player matches the name; this stub never
		// gives null and never removes a player.
		if (!players.containsKey(name))
			players.put(name, new Player(name, new Location(getWorld("world"), 0, 64, 0)));
		return players.get(name);
	}

	private static Block blockAt(World world, String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	// Handles one input line; gives false after "stop", once the plug-in is disabled.
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].isEmpty()) {
				return true;
			} else if (words[0].equals("stop")) {
				plugin.onDisable();
				return false;
			} else if (words[0].equals("set")) {
				blockAt(getWorld(words[1]), words, 2).setTypeIdAndData(Material.valueOf(words[5].toUpperCase()).getId(), (byte) 0, false);
			} else if (words[0].equals("show")) {
				Block block = blockAt(getWorld(words[1]), words, 2);
				BlockState state = block.getState();
				String shown = block.getType().toString();
				if (state instanceof Sign)
					for (int i = 0; i < 4; i++)
						shown += (i == 0 ? " " : "|") + ((Sign) state).getLine(i).replaceAll("\u00a7.", "");
				System.out.println(shown);
			} else if (words[1].startsWith("/")) {
				String label = words[1].substring(1);
				CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
				if (commands.containsKey(label.toLowerCase()))
					plugin.onCommand(sender, commands.get(label.toLowerCase()), label, Arrays.copyOfRange(words, 2, words.length));
				else
					System.out.println("Unknown command: " + label);
			} else {
				Player player = getPlayer(words[0]);
				World world = player.getLocation().getWorld();
				if (words[1].equals("at")) {
					player.teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				} else if (words[1].equals("grant")) {
					if (!grants.containsKey(words[0]))
						grants.put(words[0], new HashSet<String>());
					grants.get(words[0]).add(words[2]);
				} else if (words[1].equals("money")) {
					economy.depositPlayer(words[0], Double.parseDouble(words[2]));
				} else if (words[1].equals("balance")) {
					System.out.println(words[0] + " balance: " + economy.getBalance(words[0]));
				} else if (words[1].equals("click")) {
					pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(world, words, 2), BlockFace.valueOf(words[5].toUpperCase())));
				} else if (words[1].equals("write")) {
					Block block = blockAt(world, words, 2);
					block.setTypeIdAndData(Material.WALL_SIGN.getId(), (byte) 0, false);
					String[] text = line.trim().split(" +", 6)[5].split("\\|", -1);
					String[] lines = {"", "", "", ""};
					System.arraycopy(text, 0, lines, 0, Math.min(4, text.length));
					SignChangeEvent event = new SignChangeEvent(block, player, lines);
					pluginManager.callEvent(event);
					if (!event.isCancelled()) {
						Sign sign = (Sign) block.getState();
						for (int i = 0; i < 4; i++)
							sign.setLine(i, lines[i]);
						sign.update(true);
					}
				} else {
					System.out.println("Unknown line: " + line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
			line = in.readLine();
		while (server.handle(line == null ? "stop" : line));
	}
}
