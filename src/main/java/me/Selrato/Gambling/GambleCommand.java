/*
 * Describes one /game subcommand: its name and aliases, its permission node and help text, whether
 * the console may run it, and the plugin it belongs to. Gambling.onCommand matches args[0] against
 * the name and the aliases, enforces the console and permission flags, then calls run, which each
 * subclass overrides to do the work.
 */
package me.Selrato.Gambling;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class GambleCommand {

    private String name;

    /**
     * An empty string makes the dispatcher skip the permission check for players.
     */
    private String permission;

    private String help;

    private Gambling plugin;

    /**
     * When false, the dispatcher turns away any sender that is not a Player before run is called.
     */
    private boolean consoleCommand;

    /**
     * Matched case-insensitively against the first /game argument when the name does not match.
     */
    private String[] aliases;


    public GambleCommand(String name, String permission, String help,
            Gambling plugin, boolean consoleCommand, String... aliases) {
        this.name = name;
        this.permission = permission;
        this.help = help;
        this.plugin = plugin;
        this.consoleCommand = consoleCommand;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getHelp() {
        return help;
    }

    public Gambling getPlugin() {
        return plugin;
    }

    public boolean isConsoleCommand() {
        return consoleCommand;
    }

    public String[] getAliases() {
        return aliases;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setPlugin(Gambling plugin) {
        this.plugin = plugin;
    }

    public void setConsoleCommand(boolean consoleCommand) {
        this.consoleCommand = consoleCommand;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    /**
     * Does nothing by default; the dispatcher ignores the returned value.
     */
    public boolean run(CommandSender sender, Command command, String[] args) {
        return false;
    }
}
