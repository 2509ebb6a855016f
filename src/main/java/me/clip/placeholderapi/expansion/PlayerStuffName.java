/*
 * Resolves the "stuff" placeholder: for the "name" identifier it looks up the player's class name
 * by player name, finds that class's definition, and returns the name prefixed with the color
 * mapped to the definition's level.
 */
package me.clip.placeholderapi.expansion;

import com.lantanex.nmain.stuff.EntityStuff;
import com.lantanex.nmain.stuff.MainStuff;
import com.lantanex.nmain.stuff.MainStuffList;

import org.bukkit.entity.Player;

public class PlayerStuffName extends PlaceholderExpansion {
    @Override
    public String getAuthor() {
        return "sample_author";
    }
    @Override
    public String getIdentifier() {
        return "stuff";
    }
    @Override
    public String getVersion() {
        return "1.0.0";
    }
    @Override
    public String onPlaceholderRequest(Player p, String identifier) {

        // Without a player there is nothing to look up, so the default text is returned.
        if(p == null){
            return "无职业";
        }
        if(identifier.equals("name")){
            String name = p.getName();
            String stuffName = MainStuff.OnPlayerStuffList.get(name);
            EntityStuff entityStuff = MainStuffList.StuffList.get(stuffName);
            // No class entry, or a class name that is not defined, gets the default text.
            if(entityStuff == null){
                return "无职业";
            }
            // A level with no color entry gets the fallback code below, so the name is still
            // shown.
            String colorString = MainStuffList.StuffColor.get(entityStuff.getStuffLevel());
            if(colorString == null){
                colorString = "§9";
            }
            return colorString + stuffName;
        }
        // Every identifier other than name returns the default text.
        return "无职业";
    }
}
