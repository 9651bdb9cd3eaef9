/*
 * Starts an edit session: after checking that the sender has no session open and that a game of
 * the given name exists for them, it records sender name to game name in the plugin's editing map,
 * which the place and count commands then read and clear.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameEditCommand extends GambleCommand {

	public GameEditCommand(String name, String permission, String help,
			Gambling plugin, boolean consoleCommand, String... aliases) {
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

	public boolean run(CommandSender sender, Command command, String[] args) {
		// Exactly one argument, the game name; anything else prints the usage line.
		if (args.length == 0 || args.length > 1) {
			sender.sendMessage(getName() + "    " + getHelp());
			return true;
		}

		// Only one game per sender; the count command must end the current session first.
		if (getPlugin().editing.containsKey(sender.getName())) {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED
					+ "You are already editing "
					+ getPlugin().editing.get(sender.getName()) + ".");
			return true;
		}

		String game = args[0];

		if (!FileManager.doesGameExist(game, sender.getName())) {
			sender.sendMessage("This game does not exist.");
			return true;
		}

		getPlugin().editing.put(sender.getName(), game);
		sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE
				+ "You are now editing " + game + ".");
		return true;
	}
}
