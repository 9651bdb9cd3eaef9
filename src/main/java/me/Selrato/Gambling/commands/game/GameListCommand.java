/*
 * Tells the sender which games they own, as read from FileManager, on one comma-separated line, or
 * says they have none when they are not registered as an owner.
 */
package me.Selrato.Gambling.commands.game;

import java.util.List;

import me.Selrato.Gambling.GambleCommand;
import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GameListCommand extends GambleCommand {
	
    public GameListCommand(String name, String permission, String help,
			Gambling plugin, boolean consoleCommand, String... aliases) {
		super(name, permission, help, plugin, consoleCommand, aliases);
	}

    public boolean run(CommandSender sender, Command command,
            String[] args) {
    	String owner = sender.getName();
    	
    	if(!FileManager.isOwnerRegistered(owner)) {
    		sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "You don't have any games.");
    		return true;
    	}
    	
    	List<String> games = FileManager.getGames(owner);
		
		String message = ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE + "Your games: ";
		
    	// No separator goes before the first name, so ["poker", "dice"] becomes "poker, dice"; an
    	// owner with an empty list gets the prefix with nothing after it.
    	for(int i = 0; i < games.size(); i++) {
    		if(i == 0)
    			message += games.get(i);
    		else
    			message += ", " + games.get(i);
    	}
    	
    	sender.sendMessage(message);
    	
    	return true;
    }
}
