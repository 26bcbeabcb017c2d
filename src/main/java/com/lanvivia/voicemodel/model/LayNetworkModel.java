/*
 * Holds the network type and name; type can be read back, but name can only be set.
 */
package com.lanvivia.voicemodel.model;

/** Report part: the network. */
public class LayNetworkModel {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
