/*
 * Opens a screen that hosts a single VoiceTabFragment in the fl_voice container of the voice room
 * layout. start launches it from any Context, and initData builds the fragment and passes it to
 * FragNavController.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.FragNavController;
import com.lanvivia.voicemodel.ui.fragment.VoiceTabFragment;

public class VoiceRoom1Activity extends BaseActivity<BasePresenter> implements BaseView{
    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceRoom1Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The flag is static, so once this screen runs it stays set for every later
        // VoiceTabFragment in the process.
        VoiceTabFragment.test=true;
        VoiceTabFragment voiceRoomFragment = new VoiceTabFragment();
        // The controller is kept for nothing; it is constructed only for what its constructor does
        // with the fragment and saved state.
        new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.fl_voice, voiceRoomFragment);
    }


}
