package com.gartabex.customer.utils;

/**
 * One choice of a spinner: a key sent to the server and the label shown to the user
 * (ArrayAdapter shows toString()).
 */
public class SiteOption {

    private String key;
    private String label;

    public SiteOption(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    /**
     * Same value as getKey().
     */
    public String getId() {
        return key;
    }

    @Override
    public String toString() {
        return label;
    }
}
