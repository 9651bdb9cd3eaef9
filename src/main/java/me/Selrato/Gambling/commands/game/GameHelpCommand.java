/*
 * Lists every registered /game subcommand with its help text, in the order onEnable added them,
 * and ignores any arguments. The output matches what /game with no arguments prints, apart from
 * the heading.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameHelpCommand extends GambleCommand {

	public GameHelpCommand(String name, String permission, String help,
			Gambling plugin, boolean consoleCommand, String... aliases) {
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

	public boolean run(CommandSender sender, Command command, String[] args) {
		sender.sendMessage("----Game Help Page No 1----");
		for (int i = 0; i < getPlugin().gamecommands.size(); i++) {
			sender.sendMessage(getPlugin().gamecommands.get(i).getName()
					+ "    "
					+ getPlugin().gamecommands.get(i).getHelp());
		}
		return true;
	}
}
