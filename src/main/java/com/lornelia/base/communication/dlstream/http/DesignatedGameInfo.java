/*
 * A Serializable holder of seven strings and two ints with plain getters and setters and no logic.
 * GStreamAppSub writes it into its parcel with writeSerializable, so every field added here must
 * itself be serializable.
 */
package com.lornelia.base.communication.dlstream.http;

/**
 * The game a session opens straight away: its account, path, process and the keyboard to show.
 */
public class DesignatedGameInfo implements java.io.Serializable {
    /**
     * Renaming or retyping a field changes the serialized form; with no serialVersionUID declared,
     * the computed one changes too, and data written by the old class fails to read.
     */
    private String g_account;
    private String g_passwd;
    private String g_path;
    private String g_picurl;
    private String g_mark;
    private String process_name;
    private String key_id;
    /**
     * Both ints are 0 until set; start_mode and force_pointer_mode are ints here, while
     * GStreamAppSub keeps its forcePointerMode as a boolean.
     */
    private int start_mode;
    private int force_pointer_mode;

    public String getG_account() {
        return g_account;
    }

    public void setG_account(String g_account) {
        this.g_account = g_account;
    }

    /**
     * Returns the stored string as given; nothing here encodes or hides it.
     */
    public String getG_passwd() {
        return g_passwd;
    }

    public void setG_passwd(String g_passwd) {
        this.g_passwd = g_passwd;
    }

    public String getG_path() {
        return g_path;
    }

    public void setG_path(String g_path) {
        this.g_path = g_path;
    }

    public String getG_picurl() {
        return g_picurl;
    }

    public void setG_picurl(String g_picurl) {
        this.g_picurl = g_picurl;
    }

    public String getG_mark() {
        return g_mark;
    }

    public void setG_mark(String g_mark) {
        this.g_mark = g_mark;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public int getStart_mode() {
        return start_mode;
    }

    public void setStart_mode(int start_mode) {
        this.start_mode = start_mode;
    }

    public int getForce_pointer_mode() {
        return force_pointer_mode;
    }

    public void setForce_pointer_mode(int force_pointer_mode) {
        this.force_pointer_mode = force_pointer_mode;
    }

}
