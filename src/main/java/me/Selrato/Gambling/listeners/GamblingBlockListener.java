package me.Selrato.Gambling.listeners;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/*
 * There is only one listener in this class.
 * It is called on sign change.
 * If there is a [CASINO] sign, the event is cancelled.
 * The /game place command has to be used to place such a sign.
 */

public class GamblingBlockListener implements Listener
{
	
	//**onSignChange****************************************************************************************************************************
	
	public void onSignChange(SignChangeEvent event)
	{
		// The cast expects the changed block to be a sign. Only line 2 is checked, since that is
		// where a placed lower casino sign carries the tag.
		Sign s = (Sign) event.getBlock().getState();
		if (s.getLine(2).equalsIgnoreCase("[CASINO]"))
		{
			event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Please use /game place <bet> to place casinosigns.");
			event.setCancelled(true);
		}
	}
	
}
