/*
 * User part of a report: id, name, registration time, registration channel and VIP grade, all
 * strings, with only the implicit no-argument constructor.
 */
package com.lanvivia.voicemodel.model;

public class LayUserModel {
    /**
     * Every field, id and vip_grade included, is a String, so a numeric id or grade has to be
     * converted to text before it is set.
     */
    private String id;//	用户id
    private String name;//	用户名称
    private String register_time;//	用户注册时间
    private String register_channel;//	用户注册来源
    private String vip_grade;//vip等级

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegister_channel() {
        return register_channel;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getVip_grade() {
        return vip_grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setVip_grade(String vip_grade) {
        this.vip_grade = vip_grade;
    }
}
