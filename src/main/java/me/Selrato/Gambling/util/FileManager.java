/*
 * Stores each owner's game names and betting rules in one shared static YAML configuration. Games
 * are kept as a string list under storage.games.<owner>. Rules are kept under
 * storage.rules.<owner>.<game>, keyed by a minimum, with an integer multiplier as the value. Each
 * write calls Gambling.saveSigns and then replaces the field with the result of
 * Gambling.loadSigns, so later reads use the reloaded object.
 */
package me.Selrato.Gambling.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.Selrato.Gambling.Gambling;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager 
{	
	/**
	 * This field is replaced after every write, so callers should read it through this class
	 * rather than keep their own reference.
	 */
	public static FileConfiguration signs = new YamlConfiguration();
	
	public static void createNewGame(String game, String owner)
	{
		List<String> games = signs.getStringList("storage.games." + owner);
		if (games == null)
			games = new ArrayList<String>();
		// Duplicates are not checked, so adding the same name twice stores it twice.
		games.add(game);
		signs.set("storage.games." + owner, games);
		Gambling.saveSigns();
		signs = Gambling.loadSigns();
	}
	
	public static boolean doesGameExist(String game, String owner)
	{
		List<String> keys = signs.getStringList("storage.games." + owner);
		if (keys == null)
			return false;
		return keys.contains(game);
	}
	
	public static boolean isOwnerRegistered(String owner)
	{
		List<String> keys = signs.getStringList("storage.games." + owner);
		if (keys == null || keys.isEmpty())
			return false;
		return true;		
	}
	
	public static List<String> getGames(String owner)
	{
		return signs.getStringList("storage.games." + owner);
	}
	
	public static boolean containsRule(String game, String owner, int min)
	{
	    try
		{
		// A missing rule section makes getConfigurationSection return null, and the resulting
		// NullPointerException is turned into false.
		Set<String> keys = signs.getConfigurationSection("storage.rules." + owner + "." + game).getKeys(false);
		if (keys == null)
			return false;
		// Section keys are strings, so a minimum of 5 is looked up as "5".
		return keys.contains(Integer.toString(min));
		}
        catch (NullPointerException e)
		{
             return false;
        }
	}

    public static void addRule(String game, String owner, int min, int multiplier)
	{
		signs.set("storage.rules." + owner + "." + game + "." + min, multiplier);
		Gambling.saveSigns();
		signs = Gambling.loadSigns();
	}
	
	public static void removeRule(String game, String owner, int min)
	{
		// Setting the value to null removes that minimum's key from the section.
		signs.set("storage.rules." + owner + "." + game + "." + min, null);
		Gambling.saveSigns();
		signs = Gambling.loadSigns();
	}
	
	public static int getMultiplier(String game, String owner, String min)
	{
		// A minimum with no stored rule yields 0.
		return signs.getInt("storage.rules." + owner + "." + game + "." + min);
	}
	
	public static Set<String> getRules(String game, String owner)
	{
		// Yields null when no rules exist, like containsRule yields false.
		try
		{
		return signs.getConfigurationSection("storage.rules." + owner + "." + game).getKeys(false);
		}
		catch (NullPointerException e)
		{
			return null;
		}
	}
	
	public static int getNumberRules(String game, String owner)
	{
        try
		{
        // Counts only the direct keys, one per minimum, and a missing section gives 0.
        return signs.getConfigurationSection("storage.rules." + owner + "." + game).getKeys(false).size();
		}
		 catch (NullPointerException e)
		{
             return 0;
        }
	}
	
	public static int getNumberGames(String game, String owner)
	{
		List<String> games = signs.getStringList("storage.games." + owner);
		if (games == null)
			return 0;
		return games.size();
	}
}
