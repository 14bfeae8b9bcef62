/*
 * Immutable record of one stream entry: its name, stream address, agent, data and four DRM
 * strings, all fixed in the constructor. Each value has a getter that returns it unchanged. Each
 * DRM value also has a second getter with a different name that returns the same field.
 */
package com.raldazo.player.Models;

public class ModelsList {

    private final String name;
    private final String stream;
    private final String agent;
    private final String data;

    // ===== DRM =====
    private final String channel_drm;
    private final String channel_drm_license_url;
    private final String channel_drm_header_keys;
    private final String channel_drm_header_values;

    /**
     * Stores every argument as given and checks none of them, so any field may be null or empty.
     */
    public ModelsList(
            String name,
            String stream,
            String agent,
            String data,
            String channel_drm,
            String channel_drm_license_url,
            String channel_drm_header_keys,
            String channel_drm_header_values
    ) {
        this.name = name;
        this.stream = stream;
        this.agent = agent;
        this.data = data;

        this.channel_drm = channel_drm;
        this.channel_drm_license_url = channel_drm_license_url;
        this.channel_drm_header_keys = channel_drm_header_keys;
        this.channel_drm_header_values = channel_drm_header_values;
    }

    // ===== Getters =====
    public String getName() {
        return name;
    }

    public String getStream() {
        return stream;
    }

    public String getAgent() {
        return agent;
    }

    public String getData() {
        return data;
    }

    public String getChannel_drm() {
        return channel_drm;
    }

    public String getChannel_drm_license_url() {
        return channel_drm_license_url;
    }

    public String getChannel_drm_header_keys() {
        return channel_drm_header_keys;
    }

    public String getChannel_drm_header_values() {
        return channel_drm_header_values;
    }

    // ===== Optional readable getters (اختياري) =====
    public String getDrmLicenseUrl() {
        // Same value as getChannel_drm_license_url.
        return channel_drm_license_url;
    }

    public String getDrmKeyId() {
        // Returns channel_drm itself, the same string getChannel_drm gives.
        return channel_drm;
    }

    public String getDrmHeaderName() {
        // Returns the whole header keys string, exactly as getChannel_drm_header_keys does, not a
        // single parsed name.
        return channel_drm_header_keys;
    }

    public String getDrmHeaderValue() {
        // Returns the whole header values string, the same as getChannel_drm_header_values.
        return channel_drm_header_values;
    }
}
