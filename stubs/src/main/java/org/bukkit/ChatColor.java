// Stand-in for the server API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only three colours, unlike Bukkit's full set.
     */
    GOLD('6'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    @Override
    public String toString(){
        return "\u00a7" + code;
    }
}
