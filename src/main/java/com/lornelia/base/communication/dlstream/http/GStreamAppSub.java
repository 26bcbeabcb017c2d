/*
 * Carries the start data of a stream session as a Parcelable bean: strings, ints, a byte, two
 * booleans, four Serializable objects and a list. writeToParcel and the Parcel constructor form
 * one contract that writes and reads the same fields in the same order, and CREATOR is what
 * Android calls to rebuild the object from the Intent. The nested Builder fills a subset of the
 * fields, and the rest go through the plain setters. No method checks or derives a value except
 * isFirstLogin, which compares the stored byte with 1.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a stream session needs to start, as the backend hands it out when a cloud machine is
 * assigned: the machine (host, ports, session key), the user and the product, and the game account
 * the assistant logs in with. It travels to the stream screen inside the launch Intent.
 */
public class GStreamAppSub implements Parcelable {

    /**
     * Twenty-six strings, written and read first in parcel order; any of them may be null, and
     * writeString keeps null as null.
     */
    private String userName;
    /**
     * Held as a String and passed through unchanged.
     */
    private String tourists;
    private String serverIdcId;
    private String innerip;
    /**
     * toString shows this host along with four of the port fields below.
     */
    private String host;
    private String cid;
    private String cType;
    /**
     * Travels in the parcel and is reachable through getSessionKey, but toString leaves it out, as
     * it does the tokens below.
     */
    private String sessionKey;
    private String adPicUrl;
    private String adUrl;
    private String productCode;
    private String nickName;
    private String useTip;
    private String orderId;
    private String deviceName;
    private String platformVersion;
    private String appVersion;
    /**
     * A String, while isVIP below is an int; nothing here links the two.
     */
    private String VIPLevel;
    private String wssToken;
    private String desktopBg;
    private String netType;
    private String account;
    private String channelCode;
    /**
     * token, handShake and signToken are the last three strings in parcel order; none has a
     * Builder setter.
     */
    private String token;
    private String handShake;
    private String signToken;
    /**
     * Fifteen ints follow the strings in parcel order, appId first; each is 0 until set.
     */
    private int appId;
    private int videoPort;
    private int tcpvideoport;
    private int testNetDelayPort;
    private int audioPort;
    private int controlPort;
    private int mousePort;
    private int rtspTcpPort;
    private int productType;
    private int startMode;
    /**
     * toolPort and httpcentport can be set only through the plain setters; the Builder has no
     * setter for them.
     */
    private int toolPort;
    private int httpcentport;
    /**
     * isVIP, isGAssistantOpen and gameAssistantEnable stay ints here; nothing in this class turns
     * them into booleans.
     */
    private int isVIP;
    private int isGAssistantOpen;
    private int gameAssistantEnable;
    /**
     * A byte, not a boolean: isFirstLogin is true only for 1, so 2 or -1 read as false.
     */
    private byte firstLogin;
    /**
     * Both booleans travel in the parcel as bytes 1 and 0.
     */
    private boolean rentNumber;
    private boolean forcePointerMode;
    /**
     * These objects are passed to writeSerializable, so their types are Serializable and each goes
     * through Java serialization with everything it references.
     */
    private MultiRoomBean multiRoomBean;
    private GameAccountInfo gameAccountInfo;
    private ConfigInfo configInfo;
    /**
     * DesignatedGameInfo has no Builder setter; set it on the built object.
     */
    private DesignatedGameInfo designatedGameInfo;
    /**
     * Written with writeList and read back as a new ArrayList; a null list stays null.
     */
    private List<GameAccountInfo> gameAccountInfos;

    /**
     * All fields start as null, 0 or false; the Builder and other callers fill them through
     * setters.
     */
    public GStreamAppSub() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTourists() {
        return tourists;
    }

    public void setTourists(String tourists) {
        this.tourists = tourists;
    }

    public String getServerIdcId() {
        return serverIdcId;
    }

    public void setServerIdcId(String serverIdcId) {
        this.serverIdcId = serverIdcId;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The lower-case c after "get" follows the field name cType; the Builder's setCType calls
     * setcType.
     */
    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * No check on the value; null is kept and travels through the parcel.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    /**
     * orderId has no Builder setter and must be set on the built object.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }

    public String getDesktopBg() {
        return desktopBg;
    }

    public void setDesktopBg(String desktopBg) {
        this.desktopBg = desktopBg;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHandShake() {
        return handShake;
    }

    public void setHandShake(String handShake) {
        this.handShake = handShake;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    /**
     * appId is the first int written to the parcel.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getTcpvideoport() {
        return tcpvideoport;
    }

    public void setTcpvideoport(int tcpvideoport) {
        this.tcpvideoport = tcpvideoport;
    }

    public int getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public void setTestNetDelayPort(int testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public int getMousePort() {
        return mousePort;
    }

    public void setMousePort(int mousePort) {
        this.mousePort = mousePort;
    }

    public int getRtspTcpPort() {
        return rtspTcpPort;
    }

    public void setRtspTcpPort(int rtspTcpPort) {
        this.rtspTcpPort = rtspTcpPort;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * startMode is an int here, as start_mode is in DesignatedGameInfo; nothing copies one into
     * the other.
     */
    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public int getToolPort() {
        return toolPort;
    }

    public void setToolPort(int toolPort) {
        this.toolPort = toolPort;
    }

    public int getHttpcentport() {
        return httpcentport;
    }

    public void setHttpcentport(int httpcentport) {
        this.httpcentport = httpcentport;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public int getIsGAssistantOpen() {
        return isGAssistantOpen;
    }

    public void setIsGAssistantOpen(int isGAssistantOpen) {
        this.isGAssistantOpen = isGAssistantOpen;
    }

    public int getGameAssistantEnable() {
        return gameAssistantEnable;
    }

    public void setGameAssistantEnable(int gameAssistantEnable) {
        this.gameAssistantEnable = gameAssistantEnable;
    }

    public boolean isRentNumber() {
        return rentNumber;
    }

    public void setRentNumber(boolean rentNumber) {
        this.rentNumber = rentNumber;
    }

    /**
     * A boolean here, while DesignatedGameInfo keeps force_pointer_mode as an int; nothing
     * converts between them.
     */
    public boolean isForcePointerMode() {
        return forcePointerMode;
    }

    public void setForcePointerMode(boolean forcePointerMode) {
        this.forcePointerMode = forcePointerMode;
    }

    public MultiRoomBean getMultiRoomBean() {
        return multiRoomBean;
    }

    /**
     * Stores the reference; the parcel carries a serialized copy, so the receiving screen gets a
     * separate object.
     */
    public void setMultiRoomBean(MultiRoomBean multiRoomBean) {
        this.multiRoomBean = multiRoomBean;
    }

    /**
     * The single account is kept apart from gameAccountInfos; nothing here links it to the list.
     */
    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
        this.gameAccountInfo = gameAccountInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public DesignatedGameInfo getDesignatedGameInfo() {
        return designatedGameInfo;
    }

    public void setDesignatedGameInfo(DesignatedGameInfo designatedGameInfo) {
        this.designatedGameInfo = designatedGameInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<GameAccountInfo> getGameAccountInfos() {
        return gameAccountInfos;
    }

    public void setGameAccountInfos(List<GameAccountInfo> gameAccountInfos) {
        this.gameAccountInfos = gameAccountInfos;
    }

    /** 1 while the user logs in to this machine for the first time. */
    public boolean isFirstLogin() {
        // Only exactly 1 gives true; the default 0 and any other byte give false.
        return firstLogin == 1;
    }

    /**
     * Takes the raw byte, e.g. (byte) 1 marks a first login.
     */
    public void setFirstLogin(byte firstLogin) {
        this.firstLogin = firstLogin;
    }

    @Override
    public String toString() {
        // Shows only nine fields (host, four ports, cid, cType, userName, productCode); the
        // session key, tokens and account data don't appear.
        return "GStreamApp{host=" + host + ", videoPort=" + videoPort + ", audioPort=" + audioPort
                + ", controlPort=" + controlPort + ", testNetDelayPort=" + testNetDelayPort
                + ", cid=" + cid + ", cType=" + cType + ", userName=" + userName
                + ", productCode=" + productCode + "}";
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor with the
     * matching read call; a mismatch shifts every later read and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // GStreamAppSub(Parcel) reads the fields back in this order.
        dest.writeString(this.userName);
        dest.writeString(this.tourists);
        dest.writeString(this.serverIdcId);
        dest.writeString(this.innerip);
        dest.writeString(this.host);
        dest.writeString(this.cid);
        dest.writeString(this.cType);
        dest.writeString(this.sessionKey);
        dest.writeString(this.adPicUrl);
        dest.writeString(this.adUrl);
        dest.writeString(this.productCode);
        dest.writeString(this.nickName);
        dest.writeString(this.useTip);
        dest.writeString(this.orderId);
        dest.writeString(this.deviceName);
        dest.writeString(this.platformVersion);
        dest.writeString(this.appVersion);
        dest.writeString(this.VIPLevel);
        dest.writeString(this.wssToken);
        dest.writeString(this.desktopBg);
        dest.writeString(this.netType);
        dest.writeString(this.account);
        dest.writeString(this.channelCode);
        dest.writeString(this.token);
        dest.writeString(this.handShake);
        dest.writeString(this.signToken);
        // The ints start right after the 26 strings; dropping a write here would make the
        // constructor read appId from the following field.
        dest.writeInt(this.appId);
        dest.writeInt(this.videoPort);
        dest.writeInt(this.tcpvideoport);
        dest.writeInt(this.testNetDelayPort);
        dest.writeInt(this.audioPort);
        dest.writeInt(this.controlPort);
        dest.writeInt(this.mousePort);
        dest.writeInt(this.rtspTcpPort);
        dest.writeInt(this.productType);
        dest.writeInt(this.startMode);
        dest.writeInt(this.toolPort);
        dest.writeInt(this.httpcentport);
        dest.writeInt(this.isVIP);
        dest.writeInt(this.isGAssistantOpen);
        dest.writeInt(this.gameAssistantEnable);
        // firstLogin goes in as its raw byte, so values other than 0 and 1 survive the trip.
        dest.writeByte(this.firstLogin);
        // The booleans become 1 or 0, read back as true for any nonzero byte.
        dest.writeByte((byte) (this.rentNumber ? 1 : 0));
        dest.writeByte((byte) (this.forcePointerMode ? 1 : 0));
        // Java serialization of each object; null is allowed and reads back as null.
        dest.writeSerializable(this.multiRoomBean);
        dest.writeSerializable(this.gameAccountInfo);
        dest.writeSerializable(this.configInfo);
        dest.writeSerializable(this.designatedGameInfo);
        // writeList writes each element through writeValue; the constructor reads them with
        // GameAccountInfo's class loader.
        dest.writeList(this.gameAccountInfos);
    }

    /**
     * Protected so subclasses can chain it from their own Parcel constructors; it reads in exactly
     * writeToParcel's order.
     */
    protected GStreamAppSub(Parcel in) {
        this.userName = in.readString();
        this.tourists = in.readString();
        this.serverIdcId = in.readString();
        this.innerip = in.readString();
        this.host = in.readString();
        this.cid = in.readString();
        this.cType = in.readString();
        this.sessionKey = in.readString();
        this.adPicUrl = in.readString();
        this.adUrl = in.readString();
        this.productCode = in.readString();
        this.nickName = in.readString();
        this.useTip = in.readString();
        this.orderId = in.readString();
        this.deviceName = in.readString();
        this.platformVersion = in.readString();
        this.appVersion = in.readString();
        this.VIPLevel = in.readString();
        this.wssToken = in.readString();
        this.desktopBg = in.readString();
        this.netType = in.readString();
        this.account = in.readString();
        this.channelCode = in.readString();
        this.token = in.readString();
        this.handShake = in.readString();
        this.signToken = in.readString();
        // The int reads start here, matching the 26 readString calls above.
        this.appId = in.readInt();
        this.videoPort = in.readInt();
        this.tcpvideoport = in.readInt();
        this.testNetDelayPort = in.readInt();
        this.audioPort = in.readInt();
        this.controlPort = in.readInt();
        this.mousePort = in.readInt();
        this.rtspTcpPort = in.readInt();
        this.productType = in.readInt();
        this.startMode = in.readInt();
        this.toolPort = in.readInt();
        this.httpcentport = in.readInt();
        this.isVIP = in.readInt();
        this.isGAssistantOpen = in.readInt();
        this.gameAssistantEnable = in.readInt();
        // The byte comes back raw; the next two reads turn any nonzero byte into true.
        this.firstLogin = in.readByte();
        this.rentNumber = in.readByte() != 0;
        this.forcePointerMode = in.readByte() != 0;
        // Each read is cast to its field type; an object of another class in that position throws
        // ClassCastException here.
        this.multiRoomBean = (MultiRoomBean) in.readSerializable();
        this.gameAccountInfo = (GameAccountInfo) in.readSerializable();
        this.configInfo = (ConfigInfo) in.readSerializable();
        this.designatedGameInfo = (DesignatedGameInfo) in.readSerializable();
        // readArrayList returns a raw ArrayList assigned to the typed field, so its element types
        // are not checked here.
        this.gameAccountInfos = in.readArrayList(GameAccountInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    /**
     * Android calls createFromParcel when the Intent extra is read back; newArray serves typed
     * arrays of this class.
     */
    public static final Creator<GStreamAppSub> CREATOR = new Creator<GStreamAppSub>() {
        @Override
        public GStreamAppSub createFromParcel(Parcel source) {
            return new GStreamAppSub(source);
        }

        @Override
        public GStreamAppSub[] newArray(int size) {
            return new GStreamAppSub[size];
        }
    };

    /**
     * Builds the session data step by step; each setter stores its value on the object built.
     */
    public static class Builder {
        /**
         * One object per Builder; build returns this same object every time, so setter calls after
         * build still change what was returned.
         */
        private final GStreamAppSub app = new GStreamAppSub();

        /**
         * No field is required or checked: whatever was not set stays null, 0 or false.
         */
        public GStreamAppSub build() {
            return app;
        }

        public Builder setAppId(int appId) {
            app.setAppId(appId);
            return this;
        }

        public Builder setTourists(String tourists) {
            app.setTourists(tourists);
            return this;
        }

        public Builder setUserName(String userName) {
            app.setUserName(userName);
            return this;
        }

        /**
         * Fills serverIdcId through setServerIdcId despite the different spelling of this method.
         */
        public Builder setServiceIdcId(String serviceIdcId) {
            app.setServerIdcId(serviceIdcId);
            return this;
        }

        /**
         * Fills innerip through setInnerip.
         */
        public Builder setInnerIp(String innerIp) {
            app.setInnerip(innerIp);
            return this;
        }

        public Builder setHost(String host) {
            app.setHost(host);
            return this;
        }

        public Builder setVideoPort(int videoPort) {
            app.setVideoPort(videoPort);
            return this;
        }

        /**
         * Fills tcpvideoport through setTcpvideoport.
         */
        public Builder setTcpVideoPort(int tcpVideoPort) {
            app.setTcpvideoport(tcpVideoPort);
            return this;
        }

        /**
         * Fills testNetDelayPort through setTestNetDelayPort.
         */
        public Builder setTestDelayPort(int testDelayPort) {
            app.setTestNetDelayPort(testDelayPort);
            return this;
        }

        public Builder setCid(String cid) {
            app.setCid(cid);
            return this;
        }

        /**
         * Calls setcType, whose lower-case c follows the field name.
         */
        public Builder setCType(String cType) {
            app.setcType(cType);
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            app.setSessionKey(sessionKey);
            return this;
        }

        public Builder setAdPicUrl(String adPicUrl) {
            app.setAdPicUrl(adPicUrl);
            return this;
        }

        public Builder setProductCode(String productCode) {
            app.setProductCode(productCode);
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            app.setAdUrl(adUrl);
            return this;
        }

        public Builder setNickName(String nickName) {
            app.setNickName(nickName);
            return this;
        }

        public Builder setProductType(int productType) {
            app.setProductType(productType);
            return this;
        }

        public Builder setUseTip(String useTip) {
            app.setUseTip(useTip);
            return this;
        }

        public Builder setAudioPort(int audioPort) {
            app.setAudioPort(audioPort);
            return this;
        }

        public Builder setStartMode(int startMode) {
            app.setStartMode(startMode);
            return this;
        }

        /**
         * Stores the reference; the built object shares it with the caller until it is parceled.
         */
        public Builder setMultiRoomBean(MultiRoomBean multiRoomBean) {
            app.setMultiRoomBean(multiRoomBean);
            return this;
        }

        public Builder setMousePort(int mousePort) {
            app.setMousePort(mousePort);
            return this;
        }

        public Builder setControlPort(int controlPort) {
            app.setControlPort(controlPort);
            return this;
        }

        /**
         * rtspTcpPort is the last port the Builder can set; the tokens, flags and account data
         * must be set on the built object.
         */
        public Builder setRtspTcpPort(int rtspTcpPort) {
            app.setRtspTcpPort(rtspTcpPort);
            return this;
        }

    }
}
