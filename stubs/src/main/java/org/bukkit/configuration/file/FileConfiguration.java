// Stand-in for the server API: settings read from YAML, false and 0 where a key is missing.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values){
        this.values = values;
    }

    public boolean getBoolean(String key){ return Boolean.TRUE.equals(values.get(key)); }

    public int getInt(String key){
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
