// Stand-in for Paper's API: only what JobCfg calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration read from and written to YAML; nested maps become sections. */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> data = toMap(this);
        return data.isEmpty() ? "" : yaml().dump(data);
    }

    @Override
    public void loadFromString(String contents) throws IOException {
        Object data;
        try {
            data = yaml().load(contents);
        } catch (YAMLException e) {
            throw new IOException(e);
        }
        map.clear();
        // A top-level scalar or list leaves this configuration empty; Bukkit throws
        // InvalidConfigurationException because the top level is not a map.
        if (data instanceof Map<?, ?> m) fill(this, m);
    }

    private static Map<String, Object> toMap(MemorySection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection s ? toMap(s) : v);
        }
        return out;
    }

    private static void fill(MemorySection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map<?, ?> m) {
                fill((MemorySection) section.createSection(key), m);
            } else if (e.getValue() != null) {
                section.set(key, e.getValue());
            }
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile()) config.load(file);
        } catch (IOException e) {
            // Printed to standard error; Bukkit logs this failure at SEVERE level instead, also
            // returning the empty configuration.
            System.err.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException e) {
            System.err.println("Cannot load configuration: " + e.getMessage());
        }
        return config;
    }
}
