/*
 * Keeps one message as strings set by three constructors of differing width. Field initialisers
 * supply the values a constructor leaves out: an empty string for most fields and "no" for the
 * unicast and open-state fields. No constructor sets mId, so it stays 0 until setmId is called.
 */
package com.lornelia.cloud.bean;

public class PushMessage {

    String strTitle = "";//标题
    String strTime="";//时间
    String strAction="";//点击动作
    String strActionParam="";//点击动作参数
    String strUnicast="no";//是否为单播消息
    String strContent="";//消息内容
    String strMsgId="";//反馈信息id
    String strExtra="";//扩展信息
    String strOpenState="no";//是否查看过
    int mId;//系统消息id

    /**
     * Field initialisers run before this body, so each argument replaces its default, and passing
     * null stores null. strExtra has no parameter here and stays empty until setStrExtra is
     * called.
     */
    public PushMessage(String title,String time,String action,String actionparam,String unicast,String content,String msgid,String openstate)
    {
        strTitle=title;
        strTime=time;
        strAction=action;
        strActionParam=actionparam;
        strUnicast=unicast;
        strContent=content;
        strMsgId=msgid;
        strOpenState=openstate;
    }
    /**
     * The argument order is title, content, time, unlike the eight-argument form where time comes
     * before content. Since all three are Strings, swapping them still compiles but stores the
     * wrong values.
     */
    public PushMessage(String title,String content,String time,String openstate)
    {
        strTitle=title;
        strTime=time;
        strContent=content;
        strOpenState=openstate;
    }
    /**
     * Sets no title, so strTitle, the action fields and strMsgId keep their empty defaults, and
     * strUnicast stays "no".
     */
    public PushMessage(String content,String time,String openstate){
        strTime=time;
        strContent=content;
        strOpenState = openstate;
    }

    public String getStrAction() {
        return strAction;
    }

    public String getStrActionParam() {
        return strActionParam;
    }

    public String getStrContent() {
        return strContent;
    }

    public String getStrExtra() {
        return strExtra;
    }

    public String getStrMsgId() {
        return strMsgId;
    }

    /**
     * The getter spells Openstate in lower case while the setter is setStrOpenState; both reach
     * the same field.
     */
    public String getStrOpenstate() {
        return strOpenState;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrUnicast() {
        return strUnicast;
    }

    public int getmId() {
        return mId;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public void setStrActionParam(String strActionParam) {
        this.strActionParam = strActionParam;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public void setStrExtra(String strExtra) {
        this.strExtra = strExtra;
    }

    public void setStrMsgId(String strMsgId) {
        this.strMsgId = strMsgId;
    }

    public void setStrOpenState(String openstate) {
        this.strOpenState = openstate;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrUnicast(String strUnicast) {
        this.strUnicast = strUnicast;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
