/*
 * A typed response for the user-info call: ResponseBean carries a UserInfoResponse payload. The
 * payload is a plain bean of profile fields (name, invite code, contact details, points, avatar,
 * account-binding flags and grade) with one getter and one setter each. No field has an
 * initializer, so anything never set reads back as null for strings and 0 for ints.
 */
package com.lornelia.cloud.data.io.accountbinding;

import com.lornelia.cloud.data.io.ResponseBean;

/**
 * <p>文件描述：用户信息接口 返回参数<p>
 */
public class UserInfoRes extends ResponseBean<UserInfoRes.UserInfoResponse>{

    /**
     * Being static, the nested class can be created without an outer UserInfoRes instance.
     */
    public static class UserInfoResponse {

        /**
         * Unlike PartnerParam, these strings start null, not "", so callers must handle null.
         */
        private String uname;
        private String invitecode;
        private String phone;
        /**
         * points and growUpValue are kept as strings. Nothing here parses them into numbers.
         */
        private String points;
        private String ext;
        private String email;
        private String growUpValue;
        /**
         * qq_bind and wx_bind are ints, not booleans. This class does not define what their values
         * mean.
         */
        private int qq_bind;
        private int wx_bind;
        /**
         * These nicknames are held apart from the bind flags, and no code here keeps the two in
         * step.
         */
        private String qq_nickname;
        private String wx_nickname;
        private String avatar;
        /**
         * vipGrade and preSell start at 0 when never set.
         */
        private int vipGrade;
        private int preSell;

        /**
         * Every accessor below returns or stores the raw value, with no checks.
         */
        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGrowUpValue() {
            return growUpValue;
        }

        public void setGrowUpValue(String growUpValue) {
            this.growUpValue = growUpValue;
        }

        public int getQq_bind() {
            return qq_bind;
        }

        public void setQq_bind(int qq_bind) {
            this.qq_bind = qq_bind;
        }

        public int getWx_bind() {
            return wx_bind;
        }

        public void setWx_bind(int wx_bind) {
            this.wx_bind = wx_bind;
        }

        public String getQq_nickname() {
            return qq_nickname;
        }

        public void setQq_nickname(String qq_nickname) {
            this.qq_nickname = qq_nickname;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }

        public int getPreSell() {
            return preSell;
        }

        public void setPreSell(int preSell) {
            this.preSell = preSell;
        }
    }
}
