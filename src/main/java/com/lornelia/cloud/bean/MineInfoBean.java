/*
 * Holds a user profile: names, contact fields, avatar images, an invite code, and integer counters
 * for grade, growth, bean, integral and coupons. It also holds four integer status values, two
 * Card records and a list of MineModuleBean groups. vip_status, is_real_name, limit_youth_btn,
 * identity_auth_btn, month_card and fast_queue_card have getters but no setters. Those six can
 * only be filled from inside the class or by reflection.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MineInfoBean {

    private String nickname;
    private String uname;
    /**
     * Integer counters default to 0 when unset, so a 0 can mean either absent or truly zero.
     */
    private int vip_grade;
    private int growth;
    private int bean;
    private int integral;
    private int coupon_nums;
    private String phone;
    private String avatar;
    private String avatar_background;
    private String email;
    private String invite_code;
    private int vip_status;
    /**
     * These ints have no setters, and nothing here restricts them to particular values.
     */
    private int is_real_name;
    private int limit_youth_btn;
    private int identity_auth_btn;
    /**
     * The month card and fast-queue card the user holds; status 1 is active until expire_time.
     */
    private Card month_card;
    private Card fast_queue_card;

    public int getVip_status() {
        return vip_status;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public int getLimit_youth_btn() {
        return limit_youth_btn;
    }

    public int getIdentity_auth_btn() {
        return identity_auth_btn;
    }

    public Card getMonth_card() {
        return month_card;
    }

    public Card getFast_queue_card() {
        return fast_queue_card;
    }

    /**
     * Has no setters and no explicit constructor, so status defaults to 0 and expire_time to null
     * unless filled by reflection. expire_time is text that nothing here parses or compares with
     * the current time.
     */
    public static class Card {
        private int status;
        private String expire_time;

        public int getStatus() {
            return status;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }


    /**
     * Null until set; each MineModuleBean in it carries its own feat_list.
     */
    private List<MineModuleBean> service_list;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getVip_grade() {
        return vip_grade;
    }

    public void setVip_grade(int vip_grade) {
        this.vip_grade = vip_grade;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCoupon_nums() {
        return coupon_nums;
    }

    public void setCoupon_nums(int coupon_nums) {
        this.coupon_nums = coupon_nums;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_background() {
        return avatar_background;
    }

    public void setAvatar_background(String avatar_background) {
        this.avatar_background = avatar_background;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<MineModuleBean> getService_list() {
        return service_list;
    }

    public void setService_list(List<MineModuleBean> service_list) {
        this.service_list = service_list;
    }
}
