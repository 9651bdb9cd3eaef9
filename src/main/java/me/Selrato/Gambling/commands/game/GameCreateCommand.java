/*
 * Creates a game named by the first argument with the sender as owner, after a limit check against
 * options.maxGames and a duplicate check, both answered by FileManager.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameCreateCommand extends GambleCommand {

	public GameCreateCommand(String name, String permission, String help,
			Gambling plugin, boolean consoleCommand, String... aliases) {
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

	public boolean run(CommandSender sender, Command command, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(getName() + "    " + getHelp());
			return true;
		}

		// Only the first argument is used; any further words are ignored.
		String game = args[0];
		String owner = sender.getName();

		// A maxGames of 0 disables the limit. With a limit of 3, the create is refused when the
		// count FileManager reports equals 3.
		if(getPlugin().getConfig().getInt("options.maxGames") != 0)
			if(FileManager.getNumberGames(game, owner) == getPlugin().getConfig().getInt("options.maxGames")) {
				sender.sendMessage(ChatColor.RED + "You already have the maximum amount of games.");
				return true;
			}
		
		if (!FileManager.doesGameExist(game, owner)) {
			
	    	FileManager.createNewGame(game, owner);
	    	sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE + " Game " + game + " successfully created.");
	    	return true;
		} else {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + " Game " + game + " does already exist.");
			return true;
		}
	}
}
