package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.util.List;

/**
 * The state a skill circle was opened with, kept so that an edit can be undone.
 */
public class SkillKeyInit {

    private final String keyName;
    private final String aliasIcon;
    private final List<SubKeyConfig> skillKeys;
    private final int skillIndex;
    private final int openState;

    public SkillKeyInit(String keyName, String aliasIcon, List<SubKeyConfig> skillKeys, int skillIndex, int openState) {
        this.keyName = keyName;
        this.aliasIcon = aliasIcon;
        this.skillKeys = skillKeys;
        this.skillIndex = skillIndex;
        this.openState = openState;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getAliasIcon() {
        return aliasIcon;
    }

    public List<SubKeyConfig> getSkillKeys() {
        return skillKeys;
    }

    public int getSkillIndex() {
        return skillIndex;
    }

    public int getOpenState() {
        return openState;
    }
}
