/*
 * Shows a VoiceRoomListFragment in the fl_voice container and, half a second later, switches it to
 * game id 43. The fragment is kept in a field so the delayed Runnable posted from initData can
 * reach it. test opens VoiceRoom1Activity, and start launches this screen from any Context.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.FragNavController;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;

public class VoiceRoomActivity extends BaseActivity<BasePresenter> implements BaseView{
    /**
     * Set in initData and read by the delayed Runnable, so it is assigned before that Runnable can
     * run.
     */
    private VoiceRoomListFragment roomListFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room;
    }

    /**
     * Takes a View so it has the signature of a click handler; it only starts VoiceRoom1Activity.
     */
    public void test(View v){
        VoiceRoom1Activity.start(this);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomListFragment = VoiceRoomListFragment.instance("测试Code");
        // Only the fragment is kept; the controller instance is created for its constructor's
        // effect and discarded.
        new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.fl_voice, roomListFragment);

        //模拟游戏切换
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 500 ms after initData, on the thread that created the Handler, unless
                // the screen has closed by then.
                if (isDestroyed()) return;
                roomListFragment.changeGameId(43);
            }
        },500);

    }
}
