// Stand-in for the game server's API (Bukkit): a player, a command sender with a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
