package com.lornelia.gamestream.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game account the assistant logs in with on the cloud machine, and how the game starts there (exe, process, window, start mode, Steam arguments, keyboard).
 */
public class GameAccountInfo implements Serializable, INoProguard {
    private String app_key;
    private String extra;
    private int forcePointMode;
    private String gaccount;
    private String gpasswd;
    private String game_postfix;
    private String gamename;
    /** Until when a rented account may be used (its expiry time). */
    private String use_date;
    private int gcode;
    private String gexec;
    private int gid;
    private String imgbg;
    private String imgicon;
    private int is_archives;
    private int is_region;
    private String keyboard;
    private String keyboard_txt;
    private String preexec;
    private String processname;
    private String productCode;
    private int startflag;
    private int startmode;
    private String steamArgs;
    private String steamGameArgs;
    private String updateversion;
    private String gWinClass;
    private String gWinTitle;
    private boolean offical;
    private boolean platform;
    private List<Expand> expand_list;

    public GameAccountInfo() {
    }

    /**
     * The account of a game as its detail page describes it; s_mark is the start flag as text
     * (empty: 0).
     */
    public GameAccountInfo(int gcode, String s_mark, String gamename, String gexec, String preexec, String gWinTitle,
                           String gWinClass, String processname, String updateversion, String keyboard, boolean offical,
                           int forcePointMode, int startmode, int is_archives, String app_key, String keyboard_txt,
                           String game_postfix) {
        this.gcode = gcode;
        this.startflag = s_mark == null || s_mark.isEmpty() ? 0 : Integer.parseInt(s_mark);
        this.gamename = gamename;
        this.gexec = gexec;
        this.preexec = preexec;
        this.gWinTitle = gWinTitle;
        this.gWinClass = gWinClass;
        this.processname = processname;
        this.updateversion = updateversion;
        this.keyboard = keyboard;
        this.offical = offical;
        this.forcePointMode = forcePointMode;
        this.startmode = startmode;
        this.is_archives = is_archives;
        this.app_key = app_key;
        this.keyboard_txt = keyboard_txt;
        this.game_postfix = game_postfix;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getForcePointMode() {
        return forcePointMode;
    }

    public void setForcePointMode(int forcePointMode) {
        this.forcePointMode = forcePointMode;
    }

    public String getGaccount() {
        return gaccount;
    }

    public void setGaccount(String gaccount) {
        this.gaccount = gaccount;
    }

    public String getGpasswd() {
        return gpasswd;
    }

    public void setGpasswd(String gpasswd) {
        this.gpasswd = gpasswd;
    }

    public String getGame_postfix() {
        return game_postfix;
    }

    public void setGame_postfix(String game_postfix) {
        this.game_postfix = game_postfix;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getUse_date() {
        return use_date;
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }

    public int getGcode() {
        return gcode;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public String getGexec() {
        return gexec;
    }

    public void setGexec(String gexec) {
        this.gexec = gexec;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getImgbg() {
        return imgbg;
    }

    public void setImgbg(String imgbg) {
        this.imgbg = imgbg;
    }

    public String getImgicon() {
        return imgicon;
    }

    public void setImgicon(String imgicon) {
        this.imgicon = imgicon;
    }

    public int getIs_archives() {
        return is_archives;
    }

    public void setIs_archives(int is_archives) {
        this.is_archives = is_archives;
    }

    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getKeyboard_txt() {
        return keyboard_txt;
    }

    public void setKeyboard_txt(String keyboard_txt) {
        this.keyboard_txt = keyboard_txt;
    }

    public String getPreexec() {
        return preexec;
    }

    public void setPreexec(String preexec) {
        this.preexec = preexec;
    }

    public String getProcessname() {
        return processname;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getStartflag() {
        return startflag;
    }

    public void setStartflag(int startflag) {
        this.startflag = startflag;
    }

    public int getStartmode() {
        return startmode;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public String getSteamArgs() {
        return steamArgs;
    }

    public void setSteamArgs(String steamArgs) {
        this.steamArgs = steamArgs;
    }

    public String getSteamGameArgs() {
        return steamGameArgs;
    }

    public void setSteamGameArgs(String steamGameArgs) {
        this.steamGameArgs = steamGameArgs;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getgWinClass() {
        return gWinClass;
    }

    public void setgWinClass(String gWinClass) {
        this.gWinClass = gWinClass;
    }

    public String getgWinTitle() {
        return gWinTitle;
    }

    public void setgWinTitle(String gWinTitle) {
        this.gWinTitle = gWinTitle;
    }

    public boolean isOffical() {
        return offical;
    }

    public void setOffical(boolean offical) {
        this.offical = offical;
    }

    public boolean isPlatform() {
        return platform;
    }

    public void setPlatform(boolean platform) {
        this.platform = platform;
    }

    public List<Expand> getExpand_list() {
        return expand_list;
    }

    public void setExpand_list(List<Expand> expand_list) {
        this.expand_list = expand_list;
    }

    public void setUpdateversion(int updateversion) {
        this.updateversion = String.valueOf(updateversion);
    }

    /**
     * An add-on bought for the game (e.g. a save or a mod): its type, goods id and the path it
     * starts from on the cloud machine.
     */
    public static class Expand implements Serializable, INoProguard {
        private int type;
        private int goods_id;
        private String start_path;

        public Expand(int type, int goods_id, String start_path) {
            this.type = type;
            this.goods_id = goods_id;
            this.start_path = start_path;
        }

        public int getType() {
            return type;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getStart_path() {
            return start_path;
        }
    }

}
