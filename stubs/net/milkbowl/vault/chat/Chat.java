// Stand-in for Vault: the chat service. The plug-in hooks it and calls nothing on it.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
