package me.Selrato.Gambling.listeners;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import me.Selrato.Gambling.Gambling;
import me.Selrato.Gambling.util.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/*
 * This Class contains the listener for placing and using a [CASINO] sign.
 */

public class GamblingPlayerListener implements Listener
{
	
	//Just the plugin
	private Gambling plugin;
	
	public GamblingPlayerListener(Gambling pl)
	{
		this.plugin = pl;
	}
	
	//onPlayerInteract*************************************************************************************************************************
	
	/*
	 * There is one listener:
	 * - onPlayerInteract
	 * 
	 * Places the two casino signs if the player is placing one,
	 * otherwise rolls the dice when rightclicking a [CASINO] Sign
	 * Figures out the game from the linked upper sign and uses all its rules
	 */
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		// If the event is not caused by a rightclick, makes no sense
		if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
		
		// The player is placing a sign for the given game
		if (plugin.placing.containsKey(event.getPlayer().getName()))
		{
			// Get game, player and bet
			String game = plugin.editing.get(event.getPlayer().getName());
			// The game comes from the editing session. The placing entry only holds the bet.
			String player = event.getPlayer().getName();
			int bet = plugin.placing.get(event.getPlayer().getName());
			// Creates blocks out of the clicked block and the face
			Block lowerBlock = event.getClickedBlock().getRelative(event.getBlockFace());
			Block upperBlock = lowerBlock.getRelative(0, 1, 0);
			// Checks if both blocks are empty i.e. if you can place a sign
			if (upperBlock.getType().equals(Material.AIR) && lowerBlock.getType().equals(Material.AIR))
			{
				// Any face other than the four sides keeps data 0.
				int data=0;
				// Converts the face to a data value
				switch (event.getBlockFace())
				{
				case NORTH: 
					data=4;
					break;
				case EAST: 
					data=2;
					break;
				case SOUTH: 
					data=5;
					break;
				case WEST: 
					data=3;
					break;
				}
				// Places two signs with the given data
				upperBlock.setTypeIdAndData(Material.WALL_SIGN.getId(), (byte) data, false);
				lowerBlock.setTypeIdAndData(Material.WALL_SIGN.getId(), (byte) data, false);
				// Gets the rules of the game
				Set<String> rulesSet = FileManager.getRules(game, player);
				Iterator<String> rules = rulesSet.iterator();
				int l = 0;
				int[] rulesArray = new int[rulesSet.size()];
				int[] multsArray = new int[rulesSet.size()];
				// Adds all rules to a rule Array
				while (rules.hasNext())
				{
					String rule = rules.next();
					// Keys are parsed as ints so they sort numerically. As strings, "100" would
					// sort before "50".
					int ruleInt = Integer.parseInt(rule);
					rulesArray[l] = ruleInt;
					l++;
				}
				// Sorts the rules
				Arrays.sort(rulesArray);
				// Adds the multis accordingly
				for (int i=0; i<rulesArray.length; i++)
				{
					// Multipliers are looked up after sorting so that multsArray[i] stays paired
					// with rulesArray[i].
					multsArray[i] = FileManager.getMultiplier(game, player, Integer.toString(rulesArray[i]));
				}
				// Adds all data to the two signs
				Sign upperSign = (Sign) upperBlock.getState();
				Sign lowerSign = (Sign) lowerBlock.getState();
				upperSign.setLine(0, game);
				for (int i=0; i<rulesArray.length; i++)
				{
					if (i+1 < rulesArray.length)
					{
						// Each rule covers the rolls up to one below the next minimum, e.g. rules
						// 50 and 90 give "50-89: 2".
						upperSign.setLine(i+1, rulesArray[i]+"-"+(rulesArray[i+1]-1)+": "+multsArray[i]);
					} else
					{
						// The last rule is open-ended ("90+"), except a minimum of 100, which is
						// shown alone.
						if (rulesArray[i] != 100) upperSign.setLine(i+1, rulesArray[i]+"+"+": "+multsArray[i]);
						else upperSign.setLine(i+1, rulesArray[i]+": "+multsArray[i]);
					}
				}
				// The roll branch reads the bet back by splitting this line on ':' and reads the
				// owner from line 3, so these formats must stay in step.
				lowerSign.setLine(0, "Bet: "+bet);
				lowerSign.setLine(1, ChatColor.GRAY+"(Press Here)");
				lowerSign.setLine(2, "[CASINO]");
				lowerSign.setLine(3, player);
				// Updates the signs
				upperSign.update(true);
				lowerSign.update(true);
				// Clearing the placing entry makes the next right-click roll instead of placing
				// again.
				plugin.placing.remove(event.getPlayer().getName());
				// Success message
				event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.BLUE+"Sign placed for "+game+".");
				return;
			} 
		}
		
		// A [CASINO] sign has been clicked
		if (event.getClickedBlock().getType().equals(Material.WALL_SIGN))
		{
			// This is also reached while placing if either target block was not air.
			Sign lowerSign = (Sign) event.getClickedBlock().getState();
			if (lowerSign.getLine(2).equalsIgnoreCase("[CASINO]"))
			{
				if (Gambling.permissions.has(event.getPlayer(), "gambling.game.use"))
				{
					//Get the upper sign
					if (lowerSign.getBlock().getRelative(BlockFace.UP).getType().equals(Material.WALL_SIGN))
					{
						Sign upperSign = (Sign) lowerSign.getBlock().getRelative(BlockFace.UP).getState();
						// Get bet, owner and game
						int bet = Integer.parseInt(lowerSign.getLine(0).split(":")[1].trim());
						// Rules are looked up under the sign's owner, not under the clicking
						// player.
						String player = lowerSign.getLine(3);
						String game = upperSign.getLine(0);
						//Gets all rules of the game
						Set<String> rulesSet = FileManager.getRules(game, player);
						int[] rulesArray = new int[rulesSet.size()];
						int[] multsArray = new int[rulesSet.size()];
						Iterator<String> rules = rulesSet.iterator();
						int k=0;
						//Saves them in an array
						while (rules.hasNext())
						{
							String rule = rules.next();
							try
							{
								rulesArray[k] = Integer.parseInt(rule);
							} catch (NumberFormatException nfe)
							{
								// An unparsable key is logged and left as 0 in the array, which
								// still gets sorted and used.
								plugin.log.info(rule);
							}
							k++;
						}
						//Sorts and calculates all multis
						Arrays.sort(rulesArray);
						for (int i=0; i<rulesArray.length; i++)
						{
							multsArray[i] = FileManager.getMultiplier(game, player, Integer.toString(rulesArray[i]));
						}
						// If the player has the money for that...
						if (Gambling.eco.getBalance(event.getPlayer().getName()) >= bet)
						{
							// Gets the resulting roll and the money he won
							int result = plugin.rand(1, 100);
							int moneywon=0;
							int multi=0;
							// Scanning from the highest minimum down, the first minimum the roll
							// reaches wins. E.g. with rules 0:0, 50:2, 90:5 and a bet of 10, a
							// roll of 72 pays 20. A roll below every minimum pays 0.
							for (int j = rulesArray.length-1; j>=0; j--)
							{
								if (result >= rulesArray[j])
								{
									// The highest rule reached by the roll gives the multiplier, which is multiplied by the bet
									moneywon = bet*multsArray[j];
									multi = multsArray[j];
									break;
								}
							}
							// Withdrawing the bet and depositing moneywon through the economy
							Gambling.eco.withdrawPlayer(event.getPlayer().getName(), bet);
							Gambling.eco.depositPlayer(event.getPlayer().getName(), moneywon);
							plugin.sendLocalMessage(event.getPlayer(), ChatColor.GREEN+"[Gambling]"+ChatColor.BLUE+event.getPlayer().getName()+" rolled a "+result+" on "+game+" and won "+moneywon+".(Multiplier: "+multi+")");
						} else
						{
							// Player hasn't got enough money
							event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"You don't have enough money for that.");
						}
					} else
					{
						event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Upper Casino Sign is missing.");
					} 
				} else
				{
					event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"You do not have permission to do this.");
				}
				
			}
		}
		
	}

}
