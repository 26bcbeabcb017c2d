/*
 * Holds a user's profile: identity and contact fields, points and coupons, verification and
 * youth-mode state, QQ and WeChat binding, VIP grade and the pre-sale switch, plus extras such as
 * birth city, gender, signature and head frame. Fields are plain values read and written through
 * getters and setters with no checks; needExt5 and the profile extras are declared after some
 * accessors, which Java allows.
 */
package com.lornelia.cloud.bean;

/**
 * 用户信息
 */
public class UserInfo {
    private String avatar;//头像
    private String email;//邮箱
    private String ext;//狼牙账号
    private String nickname;//昵称
    private String phone;//电话号码
    /**
     * Points and growUpValue are strings, so parse them before any arithmetic.
     */
    private String points;//点数
    private String uname;//用户唯一标识
    private String invitecode;//邀请码
    /**
     * The only field with a non-null default: it reads "0" until set, though setCoupon_nums can
     * still store null or any text.
     */
    private String coupon_nums = "0";//可用优惠券
    /**
     * Treat any value of 1 or more as verified, not just 1; 0 is unverified and is also the unset
     * default.
     */
    private int is_identify;//0 否 >=1 是
    /**
     * Defaults to 0, so youth mode reads as off until set.
     */
    private int youth_model;//0:关闭青少年模式  1:开启青少年模式
    /**
     * Defaults to false, so closing youth mode is not limited unless the flag is set;
     * youth_model_astrict_tip holds the text shown when it is.
     */
    private boolean youth_model_astrict;//true时限制关闭青少年模式
    private String youth_model_astrict_tip;// 限制关闭青少年模式，弹窗显示的提示信息
    private String growUpValue;//成长值

    /**
     * qq_bind and wx_bind default to 0, which reads as not bound; each nickname sits beside its
     * bind flag and is null until set.
     */
    private int qq_bind;//0: 未绑定  1: 绑定
    private String qq_nickname;//绑定联系人昵称
    private int wx_bind;//0: 未绑定  1: 绑定
    private String wx_nickname;//绑定联系人昵称

    /**
     * Kept as a string, so parse it before comparing grades; any value of 4 or more counts as
     * diamond.
     */
    private String vipGrade;//会员等级 【0是试玩 ，1是青铜，2是白银，3是黄金，4以上是钻石】
    /**
     * Defaults to 0, so pre-sale is off unless set.
     */
    private int preSell;//预售开关 0关闭  1开启

    public String getNeedExt5() {
        return needExt5;
    }

    public void setNeedExt5(String needExt5) {
        this.needExt5 = needExt5;
    }

    private String needExt5;


    public String getAvatar() {
        return avatar;
    }

    public String getCoupon_nums() {
        return coupon_nums;
    }

    public String getEmail() {
        return email;
    }

    public String getExt() {
        return ext;
    }

    public String getGrowUpValue() {
        return growUpValue;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public int getIs_identify() {
        return is_identify;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoints() {
        return points;
    }

    public int getPreSell() {
        return preSell;
    }

    public int getQq_bind() {
        return qq_bind;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public String getUname() {
        return uname;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public int getWx_bind() {
        return wx_bind;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public int getYouth_model() {
        return youth_model;
    }

    public String getYouth_model_astrict_tip() {
        return youth_model_astrict_tip;
    }

    public boolean isYouth_model_astrict() {
        return youth_model_astrict;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoupon_nums(String coupon_nums) {
        this.coupon_nums = coupon_nums;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGrowUpValue(String growUpValue) {
        this.growUpValue = growUpValue;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setIs_identify(int is_identify) {
        this.is_identify = is_identify;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPreSell(int preSell) {
        this.preSell = preSell;
    }

    public void setQq_bind(int qq_bind) {
        this.qq_bind = qq_bind;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setWx_bind(int wx_bind) {
        this.wx_bind = wx_bind;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public void setYouth_model(int youth_model) {
        this.youth_model = youth_model;
    }

    public void setYouth_model_astrict(boolean youth_model_astrict) {
        this.youth_model_astrict = youth_model_astrict;
    }

    public void setYouth_model_astrict_tip(String youth_model_astrict_tip) {
        this.youth_model_astrict_tip = youth_model_astrict_tip;
    }

    private String birth_city;//出生城市
    /**
     * Stored as text, so test for "0" as a string when checking for unknown.
     */
    private String gender;//性别 "0"未知
    private String game_signature;//签名
    /**
     * Treat null the same as empty here, since both mean no frame is worn.
     */
    private String isHead_frame;//佩戴的头像框，空为没有

    public String getBirth_city() {
        return birth_city;
    }

    public void setBirth_city(String birth_city) {
        this.birth_city = birth_city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public String getIsHead_frame() {
        return isHead_frame;
    }

    public void setIsHead_frame(String isHead_frame) {
        this.isHead_frame = isHead_frame;
    }
}
