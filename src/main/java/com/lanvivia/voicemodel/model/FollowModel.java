/*
 * Wraps one follow entry in the nested DataBean; the outer class itself has no members.
 */
package com.lanvivia.voicemodel.model;

/** A follow relation. */
public class FollowModel {


    public static class DataBean {
        /**
         * uid is an int while fans_uid is a String. Both have getters only, so only direct field
         * writes set them.
         */
        private int uid;
        private String fans_uid;
        private UserBean user;
        private AttentionUserBean attention_user;
        /**
         * The only field in DataBean with a setter, so code can change it after the entry is
         * built. It defaults to false.
         */
        private boolean myAttentionList;

        public int getUid() {
            return uid;
        }

        public String getFans_uid() {
            return fans_uid;
        }

        public UserBean getUser() {
            return user;
        }

        public AttentionUserBean getAttention_user() {
            return attention_user;
        }

        public boolean isMyAttentionList() {
            return myAttentionList;
        }

        public void setMyAttentionList(boolean myAttentionList) {
            this.myAttentionList = myAttentionList;
        }

        /**
         * roomId and status are read-only ints, 0 unless written directly.
         */
        public static class AttentionUserBean {
            private int roomId;
            private int status;

            public int getRoomId() {
                return roomId;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
