package com.lanvivia.voicemodel.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Following a user through the voice module's BaseApi: the user info, the follow list and the fans list read back. */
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
}
