// Stand-in for the PlayerPoints plug-in class. No such plug-in is loaded on the stand-in server.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

public class PlayerPoints extends JavaPlugin {
}
