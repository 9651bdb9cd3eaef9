/*
 * Arms sign placement for the game the sender is editing. It requires exactly one argument, an
 * open edit session, no placement already pending, a bet that parses as an int, and rules on the
 * game, then stores the bet under the sender's name in the plugin's placing map. The entry stays
 * until the cancel command removes it.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GamePlaceCommand extends GambleCommand {

	public GamePlaceCommand(String name, String permission, String help,
			Gambling plugin, boolean consoleCommand, String... aliases) {
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

	public boolean run(CommandSender sender, Command command, String[] args) {
		if (args.length != 1) {
			sender.sendMessage(getName() + "    " + getHelp());
			return true;
		}

		if (!getPlugin().editing.containsKey(sender.getName())) {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED
					+ "You are not editing.");
			return true;
		}

		if (getPlugin().placing.containsKey(sender.getName())) {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED
					+ "You are already placing.");
			return true;
		}

		int bet = 0;

		try {
			// Text such as "10x" or a number outside the int range fails to parse and ends the
			// command.
			bet = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED
					+ "Invalid number format.");
			return true;
		}

		String game = getPlugin().editing.get(sender.getName());
		String owner = sender.getName();

		// Rules are looked up for the game being edited, with the sender as owner.
		if (FileManager.getRules(game, owner) == null) {
			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED
					+ "This game doesn't have any rules.");
			return true;
		}

		getPlugin().placing.put(owner, bet);

		sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE
				+ "You are now placing a sign for game " + game
				+ " with bet " + bet);
		return true;
	}
}
