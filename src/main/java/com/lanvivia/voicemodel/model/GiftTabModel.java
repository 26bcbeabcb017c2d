package com.lanvivia.voicemodel.model;

/** A page tab of the gift panel. */
public class GiftTabModel {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
