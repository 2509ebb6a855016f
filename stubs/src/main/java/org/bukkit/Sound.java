// Stand-in for Bukkit's sounds; nothing is played.
package org.bukkit;

public enum Sound {
    ENTITY_ARROW_SHOOT
}
