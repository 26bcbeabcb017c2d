/*
 * Serializes the room's custom IM message as UTF-8 JSON: encode writes the five fields and the
 * sender's id, name and extra, and the byte-array constructor reads them back. Parceling reuses
 * those same bytes, so a parceled message is rebuilt by decoding.
 */
package com.lanvivia.voicemodel.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The room's own IM message. type 1 invites a user to a seat (obj = user name, obj1 = seat
 * index), 2 tells that a member entered, 3 closes the room page, 4 carries a gift (obj = gift id,
 * obj1 = name, obj2 = effect, flag 1 = play the effect). The sender's user info travels with it.
 */
@MessageTag(value = "voice:custom", flag = MessageTag.ISPERSISTED)
public class CustomMessage extends MessageContent {
    private int type;
    private int flag;
    private String obj;
    private String obj1;
    private String obj2;

    public CustomMessage() {
    }

    public CustomMessage(int type) {
        this.type = type;
    }

    public CustomMessage(int type, String obj, String obj1) {
        this.type = type;
        this.obj = obj;
        this.obj1 = obj1;
    }

    public CustomMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // A missing type or flag decodes as 0.
            type = json.optInt("type");
            flag = json.optInt("flag");
            // The null fallback keeps an absent key null instead of an empty string.
            obj = json.optString("obj", null);
            obj1 = json.optString("obj1", null);
            obj2 = json.optString("obj2", null);
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                // A missing id or name decodes as an empty string, and the user is built with a
                // null third argument.
                UserInfo info = new UserInfo(user.optString("id"), user.optString("name"), null);
                info.setExtra(user.optString("extra", null));
                setUserInfo(info);
            }
        } catch (Exception e) {
            // Bad bytes are only logged; the message keeps whatever fields were read before the
            // error, and the rest stay at their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("flag", flag);
            // org.json removes a key put with a null value, so a null field is left out and
            // decodes back to null.
            json.put("obj", obj);
            json.put("obj1", obj1);
            json.put("obj2", obj2);
            UserInfo info = getUserInfo();
            if (info != null) {
                json.put("user", new JSONObject().put("id", info.getUserId()).put("name", info.getName())
                        .put("extra", info.getExtra()));
            }
            // For example, new CustomMessage(2) encodes only type 2 and flag 0, since its null
            // strings are dropped.
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            // Failures surface as an unchecked IllegalStateException rather than an empty payload.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only the JSON bytes, which createFromParcel decodes again.
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<CustomMessage> CREATOR = new Parcelable.Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel source) {
            return new CustomMessage(source.createByteArray());
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getObj1() {
        return obj1;
    }

    public void setObj1(String obj1) {
        this.obj1 = obj1;
    }

    public String getObj2() {
        return obj2;
    }

    public void setObj2(String obj2) {
        this.obj2 = obj2;
    }
}
