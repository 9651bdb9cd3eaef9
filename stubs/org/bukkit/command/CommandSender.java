// Stand-in for the game server's API (Bukkit): whoever runs a command. It keeps what it is told
// and prints it as "[NAME] text", colour codes removed.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
	private final String name;
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		message = message.replaceAll("\u00a7.", "");
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
