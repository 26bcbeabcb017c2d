/*
 * Holds a game's name, image URL and description text, plus a boolean checked flag.
 */
package com.lornelia.cloud.bean;

public class GameInfo {
    private String gameName;
    private String gameImgUrl;
    private String gameContent;
    /**
     * Defaults to false; its accessors are named isLIsChecked and setLIsChecked, so renaming the
     * field does not rename them.
     */
    private boolean LIsChecked;
    public boolean isLIsChecked() {
        return LIsChecked;
    }

    public void setLIsChecked(boolean LIsChecked) {
        this.LIsChecked = LIsChecked;
    }



    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameImgUrl() {
        return gameImgUrl;
    }

    public void setGameImgUrl(String gameImgUrl) {
        this.gameImgUrl = gameImgUrl;
    }

    public String getGameContent() {
        return gameContent;
    }

    public void setGameContent(String gameContent) {
        this.gameContent = gameContent;
    }
}
