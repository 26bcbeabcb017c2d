/*
 * Shows a bottom sheet that lists games in a four-column grid, but only after the list has been
 * fetched. show() starts a progress indicator on the host and requests the list over HTTP. handler
 * later calls the platform show with the data, or toasts a failure. The OkHttp callback runs off
 * the main thread, so it only fills gameList and posts a message, and all view work happens in
 * handler. Tapping an item marks it checked, passes it to the listener and dismisses; dismiss
 * unbinds the views and drops pending messages.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameListModel;
import com.lanvivia.voicemodel.net.api.ApiEnvironment;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.ui.adapter.GameAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class AllGameDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    private GameAdapter adapter;
    /**
     * Must be an Activity that also implements BaseView; the casts in show() and handler fail
     * otherwise.
     */
    private Context context;
    /**
     * Replaced with a fresh list on every loadGames, so each show() fetches again instead of
     * reusing earlier results.
     */
    private ArrayList<GameBean> gameList;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rc_game_list)
    RecyclerView rc_game_list;
    private GameBean selectedGame;
    private OnGameSelectListener selectListener;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private Unbinder unbinder;
    // what == 0: request failed, what == 1: list loaded
    private Handler handler = new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that built the dialog, so the view calls below happen
        // there. The progress started in show() is stopped for either outcome.
        @Override
        public boolean handleMessage(Message message) {
            ((BaseView) AllGameDialog.this.context).stopProgress();
            int what = message.what;
            if (what == 0) {
                ToastUtil.show("游戏列表请求失败，请稍后再试");
            } else if (what == 1) {
                try {
                    // The dialog is shown only while the host Activity is not finishing. Any
                    // exception from showing it or filling the list is swallowed, which leaves the
                    // dialog hidden.
                    if (!((Activity) AllGameDialog.this.context).isFinishing()) {
                        // super.show() is the platform show; this class's own show() only starts
                        // loading.
                        AllGameDialog.super.show();
                        AllGameDialog.this.adapter.setNewData(AllGameDialog.this.gameList);
                    }
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    });

    @Override
    public void dismiss() {
        // The unbinder field is not cleared, so a repeated dismiss unbinds twice and the catch
        // absorbs that exception. Removing messages drops a load result that was already posted
        // but not yet handled.
        super.dismiss();
        try {
            if (this.unbinder != null) {
                this.unbinder.unbind();
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        selectGame(position);
    }

    @Override
    public void show() {
        ((BaseView) this.context).showProgress();
        loadGames();
    }

    private void loadGames() {
        this.gameList = new ArrayList<>();
        // The request is asynchronous and targets ApiEnvironment.liveUrl followed by
        // api/base/game.
        RetrofitClient2.createHttpClient().newCall(new Request.Builder().url(ApiEnvironment.liveUrl + "api/base/game").get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("游戏列表请求失败，请稍后再试", e);
                AllGameDialog.this.handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any failure while reading or parsing, including a missing data or list,
                    // sends the failure message and returns before the success message.
                    GameListModel gameListModel = JsonUtil.fromJson(response.body().string(), GameListModel.class);
                    AllGameDialog.this.gameList.addAll(gameListModel.getData().getList());
                } catch (Exception e) {
                    LogUtil.e("游戏列表请求失败，请稍后再试", e);
                    AllGameDialog.this.handler.sendEmptyMessage(0);
                    return;
                }
                AllGameDialog.this.handler.sendEmptyMessage(1);
            }
        });
    }

    public AllGameDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        this.context = context;
        initView(context);
    }

    /**
     * Makes the sheet cancelable by back press and by an outside touch.
     */
    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ScreenUtil.dp2px(600.0f);
        attributes.width = ScreenUtil.getScreenW();
        // The sheet is 600 dp tall and spans the screen width.
        attributes.gravity = Gravity.BOTTOM;
        // Clearing the decor padding lets the sheet reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    private void initView(Context context) {
        // Views are bound to the inflated layout before setupWindow runs, and the title bar's
        // right action is hidden.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_all_game, null);
        setContentView(inflate);
        this.unbinder = ButterKnife.bind(this, inflate);
        this.tv_right_click.setVisibility(View.GONE);
        this.tv_title.setText("房间主题");
        this.adapter = new GameAdapter();
        this.rc_game_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.rc_game_list.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllGameDialog.this.dismiss();
            }
        });
        setupWindow();
    }

    public void setOnGameSelectListener(OnGameSelectListener onGameSelectListener) {
        this.selectListener = onGameSelectListener;
    }

    /**
     * Example: tapping position 2 of five games checks item 2 and unchecks items 0, 1, 3 and 4.
     * The listener and dismiss run when the loop reaches the tapped index, and the loop then
     * finishes unchecking the rest. A position outside the list unchecks everything and notifies
     * no one.
     */
    private void selectGame(int position) {
        for (int index = 0; index < this.gameList.size(); index++) {
            if (index == position) {
                this.gameList.get(index).setCheck(true);
                this.selectedGame = this.gameList.get(index);
                OnGameSelectListener onGameSelectListener = this.selectListener;
                if (onGameSelectListener != null) {
                    onGameSelectListener.onGameSelected(this.selectedGame);
                }
                dismiss();
            } else {
                this.gameList.get(index).setCheck(false);
            }
        }
    }

    /**
     * Receives the game picked from the grid, just before the dialog dismisses.
     */
    public interface OnGameSelectListener {
        void onGameSelected(GameBean gameBean);
    }
}
