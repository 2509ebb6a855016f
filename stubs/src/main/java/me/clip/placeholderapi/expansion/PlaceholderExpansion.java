// Stand-in for PlaceholderAPI's expansion: it answers %<identifier>_<params>%.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /**
     * Abstract here; PlaceholderAPI's default returns null.
     */
    public abstract String onPlaceholderRequest(Player player, String params);
}
