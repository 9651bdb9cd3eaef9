// Stand-in for Vault: the permission service, served by a permission plug-in.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public abstract class Permission {
	public abstract boolean has(CommandSender sender, String permission);
}
