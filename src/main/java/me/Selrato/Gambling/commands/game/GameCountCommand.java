/*
 * Ends the sender's edit session, registered as count with the aliases stop, done and end, by
 * removing their entry from the plugin's editing map, which the edit command fills.
 */
package me.Selrato.Gambling.commands.game;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameCountCommand extends GambleCommand {

	  public GameCountCommand(String name, String permission, String help,
				Gambling plugin, boolean consoleCommand, String... aliases) {
			super(name, permission, help, plugin, consoleCommand, aliases);
		}

	    public boolean run(CommandSender sender, Command command,
	            String[] args) {
	    	if (!getPlugin().editing.containsKey(sender.getName())) {
	    			sender.sendMessage(ChatColor.GREEN + "[Gambling]"
					+ ChatColor.RED + "You are not editing.");
			return true;
		}

		// Read before removal so the confirmation can still name the game.
		String game = getPlugin().editing.get(sender.getName());

		getPlugin().editing.remove(sender.getName());
	    	
	    	sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE + "You are no longer editing " + game + ".");
	    	
	    	return true;
	    }
}
