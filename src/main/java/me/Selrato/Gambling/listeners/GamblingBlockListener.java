package me.Selrato.Gambling.listeners;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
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
	
	@EventHandler
	public void onSignChange(SignChangeEvent event)
	{
		// The new text is in the event, not yet on the sign. Only line 2 is checked, since that is
		// where a placed lower casino sign carries the tag.
		if (event.getLine(2).equalsIgnoreCase("[CASINO]"))
		{
			event.getPlayer().sendMessage(ChatColor.GREEN+"[Gambling]"+ChatColor.RED+"Please use /game place <bet> to place casinosigns.");
			event.setCancelled(true);
		}
	}
	
}
