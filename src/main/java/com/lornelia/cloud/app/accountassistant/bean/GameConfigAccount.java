/*
 * Holds one game's configuration for the account assistant: display fields such as name, icon and
 * background, launch and window fields, and a region tree. The tree has three levels. Each
 * RegionBean carries a large_area list, and each LargeAreaBean carries a small_area list.
 * SmallAreaBean adds nothing, so every level shares the id, pid, level, region_position and
 * region_name fields of RegionBaseBean. GameAdapter2 shows these objects by game name, and
 * RegionAdapter shows tree nodes at any level.
 */
package com.lornelia.cloud.app.accountassistant.bean;

import com.lornelia.cloud.util.INoProGuard;

import java.util.List;

public class GameConfigAccount implements INoProGuard {
    private String game_bg;
    private int game_code;
    private String game_exec;
    private String game_icon;
    private int game_id;
    private String game_name;
    private int is_region;
    /**
     * Set explicitly to 0, which is also an int field's default, so an object whose version is
     * never set reports 0.
     */
    private int version = 0;
    private int status;
    /**
     * The fields from s_mark through keyboard_txt have getters but no setters in this class, so
     * callers can read them but cannot assign them through it.
     */
    private int s_mark;
    private String g_exec_pre;
    private String g_window_title;
    private String g_window_class;
    private String key_id;
    private String process_name;
    private int is_archive;
    private String app_key;
    private List<String> keyboard_txt;
    /**
     * Top of the region tree and null until set. getRegion returns this same list, not a copy, so
     * changes made by a caller change this object.
     */
    private List<RegionBean> region;

    public int getS_mark() {
        return s_mark;
    }

    public String getG_exec_pre() {
        return g_exec_pre;
    }

    public String getG_window_title() {
        return g_window_title;
    }

    public String getG_window_class() {
        return g_window_class;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getProcess_name() {
        return process_name;
    }

    public int getIs_archive() {
        return is_archive;
    }

    public String getApp_key() {
        return app_key;
    }

    public List<String> getKeyboard_txt() {
        return keyboard_txt;
    }

    public String getGame_bg() {
        return game_bg;
    }

    public int getGame_code() {
        return game_code;
    }

    public String getGame_exec() {
        return game_exec;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getIs_region() {
        return is_region;
    }

    public List<RegionBean> getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public void setGame_bg(String game_bg) {
        this.game_bg = game_bg;
    }

    public void setGame_code(int game_code) {
        this.game_code = game_code;
    }

    public void setGame_exec(String game_exec) {
        this.game_exec = game_exec;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public void setRegion(List<RegionBean> region) {
        this.region = region;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * First tree level; its large_area list holds the next level down.
     */
    public static class RegionBean extends RegionBaseBean{
        private List<LargeAreaBean> large_area;

        public List<LargeAreaBean> getLarge_area() {
            return large_area;
        }

        public void setLarge_area(List<LargeAreaBean> large_area) {
            this.large_area = large_area;
        }

        /**
         * Second level, nested in RegionBean; its small_area list holds the leaves.
         */
        public static class LargeAreaBean  extends RegionBaseBean{
            private List<SmallAreaBean> small_area;

            public List<SmallAreaBean> getSmall_area() {
                return small_area;
            }

            public void setSmall_area(List<SmallAreaBean> small_area) {
                this.small_area = small_area;
            }

            /**
             * Leaf level: it adds no fields, so it is a RegionBaseBean under its own type name.
             */
            public static class SmallAreaBean extends RegionBaseBean{
            }
        }
    }

    /**
     * Common node fields for all three levels. It implements INoProGuard itself because a nested
     * class does not inherit the interfaces of its enclosing class.
     */
    public static class RegionBaseBean implements INoProGuard{
        private int id;
        private int pid;
        private int level;
        private int region_position;
        private String region_name;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getPid() {
            return pid;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getRegion_position() {
            return region_position;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public void setRegion_position(int region_position) {
            this.region_position = region_position;
        }
    }
}
