/*
 * Holds one SettingsBuilder reference, which is set once in the constructor.
 */
package proto;

public final class ConfigHolder {
    public final SettingsBuilder config;

    public ConfigHolder(SettingsBuilder config) {
        this.config = config;
    }
}
