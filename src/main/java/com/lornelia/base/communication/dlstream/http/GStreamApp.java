/*
 * Holds a set of configuration values on top of those inherited from GStreamAppSub and moves them
 * between Android components as a Parcelable. writeToParcel appends this class's fields after the
 * parent's, and the Parcel constructor reads them back in exactly that sequence, so the two must
 * always be edited together. isTouchMode derives a flag from the inherited account info and start
 * mode. The nested Builder forwards each inherited setter to its parent builder and also copies
 * the value onto one GStreamApp instance, which build then returns.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.SensorConfigBean;

import java.util.ArrayList;

public class GStreamApp extends GStreamAppSub {

    private SensorConfigBean sensorConfigBean;
    private LoadingBean loadingBean;
    /**
     * 操作提示图
     */
    private ArrayList<String> gameTeachUrls;
    /**
     * 操作提示标题
     */
    private String gameTeachTitle;
    /**
     * Only objects made by the no-arg constructor start with "b"; the Parcel constructor
     * overwrites it with whatever was written, null included.
     */
    private String abPage = "b";
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false, not as a boolean.
     */
    private boolean isSwitchQuality = false;
    private int useMode;

    /**
     * 发布环境参数
     */
    private String pubPrams;

    /**
     * 触摸模式
     */
    private int touchMode;

    /**
     * 推流端口
     */
    private int push_flow_port;

    /**
     * Every field declared here keeps its Java default except abPage; Builder creates its instance
     * through this constructor.
     */
    public GStreamApp() {
    }

    public int getPush_flow_port() {
        return push_flow_port;
    }

    public void setPush_flow_port(int push_flow_port) {
        this.push_flow_port = push_flow_port;
    }

    public String getAbPage() {
        return abPage;
    }

    public String getGameTeachTitle() {
        return gameTeachTitle;
    }

    public ArrayList<String> getGameTeachUrls() {
        return gameTeachUrls;
    }

    public LoadingBean getLoadingBean() {
        return loadingBean;
    }

    public String getPubPrams() {
        return pubPrams;
    }

    public SensorConfigBean getSensorConfigBean() {
        return sensorConfigBean;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public int getUseMode() {
        return useMode;
    }

    public boolean isSwitchQuality() {
        return isSwitchQuality;
    }

    /**
     * Does not read the touchMode field set by setTouchMode; the result comes only from the
     * inherited account info and start mode.
     */
    public boolean isTouchMode() {
        // Without account info there is no forcePointMode to test, so the answer falls back to
        // false.
        if (getGameAccountInfo() == null) {
            return false;
        }

        // All three conditions must hold. With forcePointMode 2 and startMode 1 the result is
        // true; with forcePointMode 2 and startMode 0 or -1 it is false; with forcePointMode 1 it
        // is false for any startMode.
        if (getGameAccountInfo().getForcePointMode() == 2
                && -1 != this.getStartMode()
                && 0 != this.getStartMode()) {
            return true;
        } else {
            return false;
        }
    }

    public void setAbPage(String abPage) {
        this.abPage = abPage;
    }

    public void setGameTeachTitle(String gameTeachTitle) {
        this.gameTeachTitle = gameTeachTitle;
    }

    public void setGameTeachUrls(ArrayList<String> gameTeachUrls) {
        this.gameTeachUrls = gameTeachUrls;
    }

    public void setLoadingBean(LoadingBean loadingBean) {
        this.loadingBean = loadingBean;
    }

    public void setPubPrams(String pubPrams) {
        this.pubPrams = pubPrams;
    }

    public void setSensorConfigBean(SensorConfigBean sensorConfigBean) {
        this.sensorConfigBean = sensorConfigBean;
    }

    public void setSwitchQuality(boolean switchQuality) {
        isSwitchQuality = switchQuality;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setUseMode(int useMode) {
        this.useMode = useMode;
    }

    /**
     * Returns the parent's text unchanged, so none of the fields declared in this class show up in
     * it.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor hands the stream to
        // super(in) before reading anything declared here.
        super.writeToParcel(dest, flags);
        // Nested beans go through their own Parcelable implementations. A null reference is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.sensorConfigBean, 0);
        dest.writeParcelable(this.loadingBean, 0);
        // writeList tags each element with its type; the matching readArrayList call resolves
        // those elements with String's class loader.
        dest.writeList(this.gameTeachUrls);
        dest.writeString(this.gameTeachTitle);
        dest.writeString(this.abPage);
        dest.writeInt(this.useMode);
        dest.writeString(this.pubPrams);
        dest.writeInt(this.touchMode);
        // The boolean becomes 1 or 0 here, and the constructor turns any non-zero byte back into
        // true.
        dest.writeByte((byte) (this.isSwitchQuality ? 1 : 0));
        dest.writeInt(this.push_flow_port);
    }

    /**
     * Reads fields in the same sequence and with the same types that writeToParcel writes them.
     * Inserting, removing or reordering a field on one side only shifts every later read and
     * corrupts the values.
     */
    protected GStreamApp(Parcel in) {
        super(in);
        // Each bean is read with its own class's loader so the framework can find that bean's
        // CREATOR.
        this.sensorConfigBean = in.readParcelable(SensorConfigBean.class.getClassLoader());
        this.loadingBean = in.readParcelable(LoadingBean.class.getClassLoader());
        this.gameTeachUrls = in.readArrayList(String.class.getClassLoader());
        this.gameTeachTitle = in.readString();
        this.abPage = in.readString();
        this.useMode = in.readInt();
        this.pubPrams = in.readString();
        this.touchMode = in.readInt();
        this.isSwitchQuality = in.readByte() != 0;
        this.push_flow_port = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by reflection to rebuild instances. createFromParcel goes through
     * the protected Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<GStreamApp> CREATOR = new Parcelable.Creator<GStreamApp>() {
        @Override
        public GStreamApp createFromParcel(Parcel source) {
            return new GStreamApp(source);
        }

        @Override
        public GStreamApp[] newArray(int size) {
            return new GStreamApp[size];
        }
    };

    /**
     * Each override first calls the parent builder's setter and then copies the same value onto
     * gStreamApp, so the returned object gets the value whatever the parent builder does with it.
     * Every override returns this, so calls can be chained.
     */
    public static class Builder extends GStreamAppSub.Builder{

        /**
         * Created once per Builder. Every setter writes into this instance, and every build call
         * hands back the same one.
         */
        private final GStreamApp gStreamApp;

        public Builder() {
            this.gStreamApp = new GStreamApp();
        }

        @Override
        public GStreamApp build(){
            return gStreamApp;
        }

        @Override
        public Builder setAppId(int appId){
            super.setAppId(appId);
            gStreamApp.setAppId(appId);
            return this;
        }

        @Override
        public Builder setTourists(String tourists){
            super.setTourists(tourists);
            gStreamApp.setTourists(tourists);
            return this;
        }

        @Override
        public Builder setUserName(String userName){
            super.setUserName(userName);
            gStreamApp.setUserName(userName);
            return this;
        }

        /**
         * Stored on the object through setServerIdcId, so read it back under that property name,
         * not the builder's.
         */
        @Override
        public Builder setServiceIdcId(String serviceIdcId){
            super.setServiceIdcId(serviceIdcId);
            gStreamApp.setServerIdcId(serviceIdcId);
            return this;
        }

        @Override
        public Builder setInnerIp(String innerIp){
            super.setInnerIp(innerIp);
            // Stored through setInnerip; the builder's parameter name and the object's property
            // name differ only in case.
            gStreamApp.setInnerip(innerIp);
            return this;
        }

        @Override
        public Builder setHost(String host){
            super.setHost(host);
            gStreamApp.setHost(host);
            return this;
        }

        @Override
        public Builder setVideoPort(int videoPort){
            super.setVideoPort(videoPort);
            gStreamApp.setVideoPort(videoPort);
            return this;
        }

        @Override
        public Builder setTcpVideoPort(int tcpVideoPort){
            super.setTcpVideoPort(tcpVideoPort);
            // Stored through setTcpvideoport on the object.
            gStreamApp.setTcpvideoport(tcpVideoPort);
            return this;
        }

        @Override
        public Builder setTestDelayPort(int testDelayPort){
            super.setTestDelayPort(testDelayPort);
            // Stored on the object as its TestNetDelayPort property.
            gStreamApp.setTestNetDelayPort(testDelayPort);
            return this;
        }

        @Override
        public Builder setCid(String cid){
            super.setCid(cid);
            gStreamApp.setCid(cid);
            return this;
        }

        @Override
        public Builder setCType(String ctype){
            super.setCType(ctype);
            gStreamApp.setcType(ctype);
            return this;
        }

        @Override
        public Builder setSessionKey(String sessionKey){
            super.setSessionKey(sessionKey);
            gStreamApp.setSessionKey(sessionKey);
            return this;
        }

        @Override
        public Builder setAdPicUrl(String adPicUrl){
            super.setAdPicUrl(adPicUrl);
            gStreamApp.setAdPicUrl(adPicUrl);
            return this;
        }

        @Override
        public Builder setProductCode(String productCode){
            super.setProductCode(productCode);
            gStreamApp.setProductCode(productCode);
            return this;
        }

        @Override
        public Builder setAdUrl(String adUrl){
            super.setAdUrl(adUrl);
            gStreamApp.setAdUrl(adUrl);
            return this;
        }

        @Override
        public Builder setNickName(String nickName){
            super.setNickName(nickName);
            gStreamApp.setNickName(nickName);
            return this;
        }

        @Override
        public Builder setProductType(int productType){
            super.setProductType(productType);
            gStreamApp.setProductType(productType);
            return this;
        }

        @Override
        public Builder setUseTip(String useTip){
            super.setUseTip(useTip);
            gStreamApp.setUseTip(useTip);
            return this;
        }

        @Override
        public Builder setAudioPort(int audioPort){
            super.setAudioPort(audioPort);
            gStreamApp.setAudioPort(audioPort);
            return this;
        }

        /**
         * The start mode set here is one of the inputs isTouchMode checks, where 0 and -1 both
         * make it return false.
         */
        @Override
        public Builder setStartMode(int startMode){
            super.setStartMode(startMode);
            gStreamApp.setStartMode(startMode);
            return this;
        }


        @Override
        public Builder setMultiRoomBean(MultiRoomBean multiRoomBean){
            super.setMultiRoomBean(multiRoomBean);
            gStreamApp.setMultiRoomBean(multiRoomBean);
            return this;
        }

        @Override
        public Builder setMousePort(int mousePort){
            super.setMousePort(mousePort);
            gStreamApp.setMousePort(mousePort);
            return this;
        }

        @Override
        public Builder setControlPort(int controlPort) {
            super.setControlPort(controlPort);
            gStreamApp.setControlPort(controlPort);
            return this;
        }

        @Override
        public Builder setRtspTcpPort(int rtspTcpPort) {
            super.setRtspTcpPort(rtspTcpPort);
            return this;
        }
    }
}
