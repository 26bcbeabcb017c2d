package event;

import com.lornelia.cloud.bean.UserInfo;

/**
 * Posted when the user's profile changed, with the new profile.
 */
public class UserInfoEvent {

    public final UserInfo userInfo;

    public UserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
