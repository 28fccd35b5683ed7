/*
 * Holds one shared Properties set that load replaces from a file and getValue reads, both under
 * the class lock.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The values of the debug properties file last loaded. */
public final class PropertiesLoader {

    private static final Properties properties = new Properties();

    private PropertiesLoader() {
    }

    public static synchronized void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Cleared before loading so keys from an earlier file do not survive; if reading then
            // fails, the set stays empty or partly filled.
            properties.clear();
            properties.load(in);
        }
    }

    public static synchronized String getValue(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
