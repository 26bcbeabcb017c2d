/*
 * Wraps a list of gifts, each with id, name, image, effect, crystal price and heat. Each gift also
 * has two flags that callers can change: whether it is free and whether it is selected.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/** A page of the room's gifts. */
public class GiftDomain {
    /**
     * Read-only and null until written directly, so callers should expect null when no list was
     * set.
     */
    private List<GiftInfo> data;

    public List<GiftInfo> getData() {
        return data;
    }

    public static class GiftInfo {
        private int id;
        private String name;
        private String img_url;
        private String effect;
        /**
         * crystal and heat are ints with getters only and are 0 unless written directly.
         */
        private int crystal;
        private int heat;
        /**
         * freeEnable and select are the only settable fields in GiftInfo, and both are false until
         * set.
         */
        private boolean freeEnable;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getEffect() {
            return effect;
        }

        public int getCrystal() {
            return crystal;
        }

        public int getHeat() {
            return heat;
        }

        public boolean isFreeEnable() {
            return freeEnable;
        }

        public void setFreeEnable(boolean freeEnable) {
            this.freeEnable = freeEnable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
