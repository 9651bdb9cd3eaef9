/*
 * Ends a pending sign placement by removing the sender's entry from the plugin's placing map,
 * which the place command fills. The editing entry is left in place, so the sender can run place
 * again with a new bet.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameCancelCommand extends GambleCommand {

	  public GameCancelCommand(String name, String permission, String help,
				Gambling plugin, boolean consoleCommand, String... aliases) {
			super(name, permission, help, plugin, consoleCommand, aliases);
		}

	    public boolean run(CommandSender sender, Command command,
	            String[] args) {
	    	// Keyed by sender name, the same key the place command stores under.
	    	if(!getPlugin().placing.containsKey(sender.getName())) {
	    		sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "You are not placing.");
	    		return true;
	    	}
	    	getPlugin().placing.remove(sender.getName());
	    	
	    	sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE + "Cancelled placing.");
	    	
	    	return true;
	    }
}
