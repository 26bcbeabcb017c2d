/*
 * Serializable holder of a skill wheel's starting state, filled through its only constructor,
 * which takes all five values at once; the setters can change each value afterwards.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The state a skill wheel started with: its word and icon alias, its keys, the selected index and its open state.
 */
public class SkillKeyInit implements java.io.Serializable {
    private String keyName;
    private String aliasIcon;
    private java.util.List<SubKeyConfig> skillKeys;
    private int skillIndex;
    /**
     * openState is stored as given; this class checks no range and gives its values no meaning.
     */
    private int openState;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getAliasIcon() {
        return aliasIcon;
    }

    public void setAliasIcon(String aliasIcon) {
        this.aliasIcon = aliasIcon;
    }

    public java.util.List<SubKeyConfig> getSkillKeys() {
        return skillKeys;
    }

    public void setSkillKeys(java.util.List<SubKeyConfig> skillKeys) {
        this.skillKeys = skillKeys;
    }

    /**
     * skillIndex is a plain int with no range check against the size of skillKeys.
     */
    public int getSkillIndex() {
        return skillIndex;
    }

    public void setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public SkillKeyInit(String keyName, String aliasIcon, java.util.List<SubKeyConfig> skillKeys, int skillIndex, int openState) {
        this.keyName = keyName;
        this.aliasIcon = aliasIcon;
        // Stores the caller's list itself, not a copy, so later changes to that list show here.
        this.skillKeys = skillKeys;
        this.skillIndex = skillIndex;
        this.openState = openState;
    }

}
