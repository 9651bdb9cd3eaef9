// Stand-in for the game server's API (Bukkit): the base of a plug-in, with its config in
// plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File file;
	private File configFile;
	private FileConfiguration config;

	// Called by the host before onEnable.
	public void initialize(Server server, String name, File file) {
		this.server = server;
		this.file = file;
		this.configFile = new File("plugins" + File.separator + name, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	protected File getFile() {
		return file;
	}

	public FileConfiguration getConfig() {
		// Unlike Bukkit, this stub loads only the file, with no defaults from the plug-in's own
		// bundled config.yml.
		if (config == null)
			config = YamlConfiguration.loadConfiguration(configFile);
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
