/*
 * Holds one reason category as its id, name and list of reasons, each reason being a text with a
 * checked flag that the caller sets as the player ticks it.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem.bean;

import java.util.List;

/**
 * One category of reasons a player can give for a low score, with its reasons.
 */
public class ScoreReason {

    private String cate_id;
    private String cate_name;
    private List<Reason> cate_content;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public List<Reason> getCate_content() {
        return cate_content;
    }

    public static class Reason {
        private String content;
        /**
         * The only mutable state here: setChecked changes the flag on this object, so every holder
         * of the same Reason sees the change.
         */
        private boolean checked;

        public String getContent() {
            return content;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
