package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard as the list screens and the keyboard view pass it around: the entry of the keyboard
 * API's lists (key_id, key_name, authorname, keyboard_type, likes, collects) that
 * KeyboardConfigNew already holds.
 */
public class KeyboardInfo extends KeyboardConfigNew {

    public KeyboardInfo() {
    }

    public KeyboardInfo(String key_name, int cate_id, String cate_name, String username, String authorname, String realname) {
        setKey_name(key_name);
        setCate_id(cate_id);
        setCate_name(cate_name);
        setUsername(username);
        setAuthorname(authorname);
        setRealname(realname);
    }
}
