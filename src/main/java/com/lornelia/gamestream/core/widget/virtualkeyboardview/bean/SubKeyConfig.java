package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A slot of a skill-circle key: the label shown, the key it sends (keyRealName when set), its
 * style (0 single key, 2/4 key group) and, for groups, the keys joined in keyGroupName.
 */
public class SubKeyConfig {

    private String keyName;
    private String keyRealName;
    private int keyStyle;
    private String keyGroupName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }
}
