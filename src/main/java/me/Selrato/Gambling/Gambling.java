/*
 * Bukkit plugin entry point that hooks Vault's permission, chat and economy services, prepares the
 * storage folder and signs file, registers the listeners and builds the /game subcommand list in
 * onEnable. onCommand answers /roll itself and routes /game to the matching GambleCommand after
 * console and permission checks. The editing and placing maps hold per-sender session state that
 * the subcommands share: edit puts into editing, count removes from it, place reads editing and
 * puts into placing, and cancel removes from placing.
 */
package me.Selrato.Gambling;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import me.Selrato.Gambling.commands.game.GameCancelCommand;
import me.Selrato.Gambling.commands.game.GameCountCommand;
import me.Selrato.Gambling.commands.game.GameCreateCommand;
import me.Selrato.Gambling.commands.game.GameEditCommand;
import me.Selrato.Gambling.commands.game.GameHelpCommand;
import me.Selrato.Gambling.commands.game.GameListCommand;
import me.Selrato.Gambling.commands.game.GamePlaceCommand;
import me.Selrato.Gambling.commands.game.GameRuleCommand;
import me.Selrato.Gambling.listeners.GamblingBlockListener;
import me.Selrato.Gambling.listeners.GamblingPlayerListener;
import me.Selrato.Gambling.util.FileManager;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Gambling extends JavaPlugin{
    /*
     * First some permissions, signs, and economy.
     */
    public static Permission permissions = null;
    public static Economy eco = null;
    public static Chat chat = null;
    
    // Directory containing the plugin config file, and other files.
    public static File mainDir = new File("plugins/Gambling");
    // Directory containing the storage file.
    public static File signsDir = new File(mainDir + File.separator + "storage");
    // Storage File
    public static File signsFile = new File(signsDir + File.separator + "signs.yml");
    
    public GamblingPlayerListener playerListener;
    public GamblingBlockListener blockListener;
    
    /**
     * Set at the start of onEnable; getInstance returns null before that.
     */
    private static Gambling instance = null;
    
    /*
     * Now we define our commands.
     */
    public List<GambleCommand> gamecommands = new ArrayList<GambleCommand>();
    public List<GambleCommand> deckcommands = new ArrayList<GambleCommand>();
    public List<GambleCommand> handcommands = new ArrayList<GambleCommand>();
    
    /**
     * Sender name to the name of the game that sender is editing, so one game per sender at a
     * time.
     */
    public HashMap<String, String> editing = new HashMap<String, String>();
    /**
     * Sender name to the bet given with /game place.
     */
    public HashMap<String, Integer> placing = new HashMap<String, Integer>();
    
    public static int localMessageRange = 20;
    
    public Logger log;

    public void onDisable() {
    	log.info("[Gambling] disabled.");
    }

    /**
     * copyDefaults(true) followed by saveConfig writes any missing keys into config.yml while
     * keeping values already there. A maxGames of 0 is read by the create command as no limit.
     */
    public void setupDefaults() {
        getConfig().addDefault("options.maxGames", 0);
        getConfig().addDefault("options.autoUpdates", "AUTOMATIC");
        getConfig().options().copyDefaults(true);
        
        this.saveConfig();
    }

    /**
     * instance is set first so getInstance already works while the listeners and commands are
     * built; the storage folders exist before loadSigns tries to create signs.yml inside them.
     */
    public void onEnable() {
    	instance = this;
    	
    	log = Logger.getLogger("Minecraft");
    	
        playerListener = new GamblingPlayerListener(this);
        blockListener = new GamblingBlockListener();
        
        /*
         * Now we add all of our commands.
         */
        
        gamecommands.add(new GameListCommand(
                "list", 
                "gambling.game.list", 
                "List all game commands.", 
                this, 
                false,
                "games"));
        gamecommands.add(new GameCreateCommand(
                "create", 
                "gambling.game.create", 
                "Create a new game.", 
                this, 
                false,
                "add"));
        gamecommands.add(new GameEditCommand(
                "edit", 
                "gambling.game.edit", 
                "Edit an existing game.", 
                this, 
                false,
                "modify"));
        gamecommands.add(new GameCountCommand(
                "count", 
                "gambling.game.edit", 
                "Stop editing a game.", 
                this, 
                false,
                "stop",
                "done",
                "end"));
        gamecommands.add(new GameRuleCommand(
                "rule", 
                "gambling.game.rule", 
                "Manage rules.", 
                this, 
                false,
                "rules"));
        gamecommands.add(new GamePlaceCommand(
                "place", 
                "gambling.game.place", 
                "Place the sign.", 
                this, 
                false,
                "put"));
        gamecommands.add(new GameCancelCommand(
                "cancel", 
                "gambling.game.place", 
                "Cancel placing", 
                this, 
                false));
        // An empty permission lets every player use help, and its empty help text leaves its own
        // listing line blank after the name.
        gamecommands.add(new GameHelpCommand(
                "help", 
                "", 
                "", 
                this, 
                false,
                "?"));
        
        setupChat();
        setupEconomy();
        setupPermissions();
        
        
        // mkdir makes only the last folder level, so mainDir has to exist before signsDir.
        mainDir.mkdir();
        signsDir.mkdir();
       
        
        getServer().getPluginManager().registerEvents(playerListener, this);
        getServer().getPluginManager().registerEvents(blockListener, this);
        
        // Replaces FileManager's signs configuration with the contents of signs.yml, creating an
        // empty file first if it is missing.
        FileManager.signs = loadSigns();
        
        this.setupDefaults();




        log.info("[Gambling] enabled.");
    }
    	
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
    	if(command.getName().equalsIgnoreCase("roll") || command.getName().equalsIgnoreCase("rnd") || command.getName().equalsIgnoreCase("random")) {
    		if(args.length > 2) {
    			sender.sendMessage("roll    Roll a random number.");
    			return true;
    		}
    		// Defaults give 1-100; one argument replaces only the upper bound and two replace
    		// both, so /roll 50 rolls 1-50 and /roll 10 20 rolls 10-20.
    		int low = 1;
    		int high = 100;
    		if(args.length == 2) {
    			try {
    			low = Integer.parseInt(args[0]);
    			high = Integer.parseInt(args[1]);
    			} catch(NumberFormatException e) {
    				sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "Invalid number format.");
    				return true;
    			}
    		} else if(args.length == 1) {
    			try {
    			high = Integer.parseInt(args[0]);
    			} catch(NumberFormatException e) {
    				sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "Invalid number format.");
    				return true;
        		}
    		}
    		int res = rand(low, high);
    		// The result goes to every player within localMessageRange in the sender's world, the
    		// sender included. The console, which has no world, is told alone.
    		String message = ChatColor.GREEN + "[Gambling]" + ChatColor.BLUE + sender.getName() + " just rolled a " + res + ". (" + low + "-" + high + ")";
    		if(sender instanceof Player) sendLocalMessage((Player)sender, message);
    		else sender.sendMessage(message);
	        return true;
    	} else if(command.getName().equalsIgnoreCase("game")) {
    		// With no subcommand the same list as the help command is printed, under a different
    		// heading.
    		if(args.length == 0) {
    			sender.sendMessage("----Displaying Help Page No 1----");
    			for(int i = 0; i < gamecommands.size(); i++) {
        			sender.sendMessage(gamecommands.get(i).getName() + "    " + gamecommands.get(i).getHelp());
        		}
    			return true;
    		}
    		// run is called inside this try, so an IndexOutOfBoundsException thrown by a
    		// subcommand is also caught here and reported as an unknown command.
    		try {
	    		String cmd = args[0];
	    		// Drops the subcommand word: /game create poker gives cmd "create" and realArgs
	    		// ["poker"].
	    		String[] realArgs = new String[args.length - 1];
	    		for(int i = 0; i < realArgs.length; i++)
	    			realArgs[i] = args[i+1];
	    		for(int i = 0; i < gamecommands.size(); i++) {
	    			if(gamecommands.get(i).getName().equalsIgnoreCase(cmd)) {
	    				// The console check comes first, so a console sender never reaches the
	    				// permission lookup; a console-enabled command runs for the console
	    				// without any permission check.
	    				if(!gamecommands.get(i).isConsoleCommand() && !(sender instanceof Player)) {
	    					sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "This is not a console command.");
	    					return true;
	    				} else if(sender instanceof Player && !gamecommands.get(i).getPermission().equalsIgnoreCase("")) {
	    					if(!permissions.has(sender, gamecommands.get(i).getPermission())) {
	    						sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "You do not have permission to do that.");
		    					return true;
	    					}
	    				}
	    				// The subcommand's return value is ignored; a matched command always ends
	    				// with true.
	    				gamecommands.get(i).run(sender, command, realArgs);
	    				return true;
	    				
	    			} else {
	    				// Alias matches go through the same console and permission checks as a
	    				// name match.
	    				for(int j = 0; j < gamecommands.get(i).getAliases().length; j++) {
		    				if(gamecommands.get(i).getAliases()[j].equalsIgnoreCase(cmd)) {
		    					if(!gamecommands.get(i).isConsoleCommand() && !(sender instanceof Player)) {
			    					sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "This is not a console command.");
			    					return true;
			    				} else if(sender instanceof Player && !gamecommands.get(i).getPermission().equalsIgnoreCase("")) {
			    					if(!permissions.has(sender, gamecommands.get(i).getPermission())) {
			    						sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "You do not have permission to do that.");
				    					return true;
			    					}
			    				}
			    				gamecommands.get(i).run(sender, command, realArgs);	    						
			    				return true;
		    				}
		    			}
	    			}
	    		}
    		} catch (IndexOutOfBoundsException e) {
    			sender.sendMessage(ChatColor.GREEN + "[Gambling]" + ChatColor.RED + "Unknown Command. Type /game ? for help.");
    			e.printStackTrace();
    			return true;
    		}
    		// Reached only when no subcommand matched. Returning false makes Bukkit print the
    		// command's usage.
    		return false;
    	}
    	return false;
    }
    
    /**
     * nextDouble gives a value in [0, 1), which is scaled by the range size high - low + 1,
     * shifted by low and truncated by the cast. For 1 and 100 the double lies in [1, 101), so the
     * result is 1 to 100 inclusive.
     */
    public int rand(int low, int high) {
    	Random rand = new Random();
    	return (int) (rand.nextDouble() * (high - low + 1) + low);
    }
    
    /**
     * Checks every online player, skips those in another world, and sends to those whose
     * straight-line distance is at most localMessageRange. The sender is at distance 0 and so
     * always receives it; a player 12 blocks away along x and 16 along z at the same height is at
     * distance 20 and still receives it with the default range.
     */
    public void sendLocalMessage (Player player, String message) {
    	Player[] p = getServer().getOnlinePlayers();
    	for (Player t : p) {
    		if (!t.getLocation().getWorld().equals(player.getLocation().getWorld()))
    			continue;
    		double distance = Math.sqrt(Math.pow (t.getLocation().getX() - player.getLocation().getX(), 2) + Math.pow (t.getLocation().getY() - player.getLocation().getY(), 2) + Math.pow (t.getLocation().getZ() - player.getLocation().getZ(), 2));
    		if(distance <= localMessageRange)
    			t.sendMessage(message);
    	}
    }

    /**
     * Hook initialization for Vault plugin.
     *
     * @return True if a permission provider was found, false otherwise
     */
    private Boolean setupPermissions() {
        RegisteredServiceProvider<Permission> permissionProvider = this.getServer().getServicesManager().getRegistration(Permission.class);
        // Without a registered provider the static field stays null; onEnable discards the
        // returned flag.
        if (permissionProvider != null) {
            permissions = permissionProvider.getProvider();
        }
        return (permissions != null);
    }
    
    /**
     * Same lookup as setupPermissions for Vault's Chat service; chat stays null without a
     * provider.
     */
    private Boolean setupChat() {
        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
        if (chatProvider != null) {
            chat = chatProvider.getProvider();
        }
        return (chat != null);
    }
    
    /**
     * Same lookup for Vault's Economy service; eco stays null when no economy provider is
     * registered.
     */
    private Boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            eco = economyProvider.getProvider();
        }

        return (eco != null);
    }
    
    /**
     * An IO error while creating the file is only printed and loading goes on; an empty file
     * yields an empty configuration.
     */
    public static FileConfiguration loadSigns() {
    	if (!signsFile.exists())
            try {
            	signsFile.createNewFile();
            } catch (IOException e) {
            	e.printStackTrace();
            }
    	
    	return YamlConfiguration.loadConfiguration(signsFile);
    }
    
    /**
     * Writes FileManager.signs to signs.yml; it is static so callers need no plugin reference. IO
     * errors are printed, not thrown, so callers cannot tell whether the save worked.
     */
    public static void saveSigns() {
    	if (!signsFile.exists())
            try {
            	signsFile.createNewFile();
            } catch (IOException e) {
            	e.printStackTrace();
            }
    	try {
			FileManager.signs.save(signsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Removes one character: removeCharAt("abcd", 1) gives "acd". pos must be from 0 to length -
     * 1, or substring throws StringIndexOutOfBoundsException.
     */
    public String removeCharAt(String s, int pos) {
        return s.substring(0, pos) + s.substring(pos + 1);
    }
    
    public static Gambling getInstance() {
    	return instance;
    }
    
    /**
     * Widens JavaPlugin's protected getFile to public so other classes can get the plugin's jar
     * file.
     */
    @Override
    public java.io.File getFile() {
    	return super.getFile();
    }

}
