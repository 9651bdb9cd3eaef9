// Stand-in for the game server's API (Bukkit): the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), BLUE('9'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
