package com.lanvivia.voicemodel.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Following a user through the voice module's BaseApi: the user info, the follow list and the fans list read back; the friends screen lists the followed. */
@RunWith(RobolectricTestRunner.class)
public class BackendFollowTest {

    @Test
    public void aFollowedUserShowsInTheFollowListAndTheFollowerInItsFans() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000011"), star = backend.account("13700000012");
        App.init(RuntimeEnvironment.getApplication(), "test");
        SPUtils.setToken(backend.issueToken(me));
        BaseApi api = RetrofitClient2.getInstance().createApi(0);

        assertEquals(me.uname, api.initUserInfo().blockingFirst().getTemp().info.getUid());
        assertEquals(100, api.attention(star.uname).blockingFirst().getCode());
        FollowModel.DataBean followed = api.getAttentionList(1, 20).blockingFirst().getTemp().getData().get(0);
        assertEquals(Integer.parseInt(star.uname), followed.getUid());
        assertEquals(star.nickname, followed.getUser().getRealName());
        assertTrue(followed.isMyAttentionList());

        SPUtils.setToken(backend.issueToken(star));
        FollowModel.DataBean fan = api.getFansList(1, 20).blockingFirst().getTemp().getData().get(0);
        assertEquals(me.uname, fan.getFans_uid());
        assertEquals(me.nickname, fan.getUser().getRealName());
    }

    @Test
    public void theFriendsScreenListsTheFollowedUser() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000013"), star = backend.account("13700000014");
        backend.follows.computeIfAbsent(me.uname, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(star.uname);
        App.init(RuntimeEnvironment.getApplication(), "test");
        RunningApp.saveUser(me.uname, backend.issueToken(me)); // the app's sign-in: the host hands the module the login
        assertEquals(me.token, SPUtils.getToken());

        // as the voice tab's friends row opens it; shown, so that its pager makes its pages
        FollowFriendActivity screen = Robolectric.buildActivity(FollowFriendActivity.class).setup().get();
        RunningApp.await(() -> screen.findViewById(R.id.rc_follow) != null
                && !((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rc_follow)).getAdapter()).getData().isEmpty());
        RecyclerView follows = screen.findViewById(R.id.rc_follow);
        follows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        follows.layout(0, 0, follows.getMeasuredWidth(), follows.getMeasuredHeight());
        assertEquals(star.nickname, ((TextView) follows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
