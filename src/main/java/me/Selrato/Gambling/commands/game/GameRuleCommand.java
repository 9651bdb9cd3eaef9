package me.Selrato.Gambling.commands.game;

import java.util.Iterator;
import java.util.Set;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/*
 * This command sets rules for a game.
 */

public class GameRuleCommand extends GambleCommand
{

	//**Constructor****************************************************************************************************************************

	public GameRuleCommand(String name, String permission, String help, Gambling plugin, boolean consoleCommand, String... aliases) 
	{
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

	//**run************************************************************************************************************************************

	/*
	 * Called by the parent command to be executed
	 * Adds, removes or lists the rules of the game the sender is editing
	 * A rule is a minimum dice roll and the multiplier paid out from that roll on
	 * Example: /game <command> add 50 2 - A roll of 50 or more pays the bet * 2.
	 */
	@Override
	public boolean run(CommandSender sender, Command command, String[] args) 
	{
		// Shows help for the command
		if (args.length == 0)
		{
			// Help is shown before the editing check, so it works without an editing session.
			sender.sendMessage("/game "+this.getName()+" add    Add a new rule.");
			sender.sendMessage("/game "+this.getName()+" remove    Remove a rule.");
			sender.sendMessage("/game "+this.getName()+" list    List your rules.");
			return true;
		}
		// Checks if the sender is editing a game
		if (!getPlugin().editing.containsKey(sender.getName()))
		{
			// Every subcommand, list included, works on the game from the sender's editing
			// session.
			sender.sendMessage("You are not editing.");
			return true;
		}
		
		// Gets the game
		String game = getPlugin().editing.get(sender.getName());
		
		// Checks the passed arguments and executes the command accordingly
		if (args[0].equalsIgnoreCase("add"))
		{
			// Too many/few arguments given
			if (args.length != 3)
			{
				sender.sendMessage("/game "+this.getName()+" add    Add a new rule.");
				return true;
			}
			// Checks if you already have 3 rules
			if (FileManager.getNumberRules(game, sender.getName()) == 3)
			{
				// Three rules fill lines 1 to 3 of the upper casino sign, whose line 0 holds the
				// game name.
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"You already have the maximum amount of rules.");
				return true;
			}
			
			// Rule and multiplier
			int min = 0;
			int mult = 0;
			
			// Gets the rule and the multiplier, checks if the numbers are valid
			try
			{
				// Both values must parse before either is used, so one bad token rejects the whole
				// rule.
				min = Integer.parseInt(args[1]);
				mult = Integer.parseInt(args[2]);
			}
			catch (NumberFormatException nfe)
			{
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Invalid number format.");
				return true;
			}
			// A rule and its multiplier cannot be negative
			if (min < 0 || mult < 0)
			{
				// Zero passes for both, so a rule with multiplier 0 pays nothing from its minimum
				// on.
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Invalid number format.");
				return true;
			}
			// Does the rule already exist?
			if (FileManager.containsRule(game, sender.getName(), min))
			{
				// Rules are keyed by their minimum, so each minimum has exactly one multiplier.
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Rule does already exist.");
				return true;
			}
			
			// Adds the rule and the multiplier to the game
			FileManager.addRule(game, sender.getName(), min, mult);
			//Send success message
			sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.BLUE+"Successfully added rule "+min+":"+mult+" to game "+game+".");
			return true;
		}
		else if (args[0].equalsIgnoreCase("remove"))
		{
			// Too many/few arguments given
			if (args.length != 2)
			{
				sender.sendMessage("/game "+this.getName()+" remove    Remove a rule.");
				return true;
			}
			
			// A negative minimum is not rejected here. It just fails the existence check below.
			int min = 0;
			try
			{
				min = Integer.parseInt(args[1]);
			}
			catch (NumberFormatException nfe)
			{
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Invalid number format.");
				return true;
			}
			// Does the rule exist?
			if (!FileManager.containsRule(game, sender.getName(), min))
			{
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Rule does not exist.");
				return true;
			}
			
			// Gets the multiplier and removes the rule
			int mult = FileManager.getMultiplier(game, sender.getName(), Integer.toString(min));
			FileManager.removeRule(game, sender.getName(), min);
			sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.BLUE+"Successfully removed rule "+min+":"+mult+" from game "+game+".");
			
		}
		else if (args[0].equalsIgnoreCase("list"))
		{
			// Gets the rules of the editing game and the editor
			Set<String> rules = FileManager.getRules(game, sender.getName());
			// They are null
			if (rules == null)
			{
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"This game has no rules.");
				return true;
			}
			// They are empty
			if (rules.isEmpty())
			{
				sender.sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"This game has no rules.");
				return true;
			}
			// Creates the message and sends it to the user
			String msg = ChatColor.GREEN+"[Gambling]"+ChatColor.BLUE+"Rules for game "+game+": ";
			Iterator<String> it = rules.iterator();
			int i = 0;
			while (it.hasNext())
			{
				String str = it.next();
				// The separator goes before every entry but the first, in the set's own unsorted
				// order, e.g. "0:0, 50:2, 90:5".
				if (i == 0) msg += str+":"+FileManager.getMultiplier(game, sender.getName(), str);
				else msg+= ", "+str+":"+FileManager.getMultiplier(game, sender.getName(), str);
				i++;
			}
			sender.sendMessage(msg);
			return true;
		}
		else
		{
			sender.sendMessage("/game "+this.getName()+" add    Add a new rule.");
			sender.sendMessage("/game "+this.getName()+" remove    Remove a rule.");
			sender.sendMessage("/game "+this.getName()+" list    List your rules.");
			return true;
		}
		
		// Only the remove branch reaches this line, because it has no return of its own.
		return true;
	}

}
