package com.lornelia.cloud.bean;

/**
 * One bottom tab the server configures: name and colour, icons, what it opens (click type 1 = a
 * built-in tab named by jump_link, else a web page) and whether it shows a message dot.
 */
public class TabMenuBean {

    private String menu_name;
    private String menu_name_color;
    private String menu_icon;
    private String menu_icon_select;
    private int click_type;
    private String jump_link;
    private int msg_remind;
    private boolean showed;

    public TabMenuBean() {
    }

    public TabMenuBean(String jump_link, int click_type) {
        this.jump_link = jump_link;
        this.click_type = click_type;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_name_color() {
        return menu_name_color;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_icon_select() {
        return menu_icon_select;
    }

    public int getClick_type() {
        return click_type;
    }

    public String getJump_link() {
        return jump_link;
    }

    public int getMsg_remind() {
        return msg_remind;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
