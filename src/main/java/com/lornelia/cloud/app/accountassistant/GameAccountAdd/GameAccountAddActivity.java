/*
 * Adds a new stored game login or edits an existing one. The launching intent carries the mode, an
 * optional account and a game code, and initViews reads them to prefill the fields or to ask the
 * presenter for a game's config. The user picks a game and, if it has regions, a region, a large
 * area and a small area; each pick is reported back through the on...Selected callbacks and
 * narrows the next level. saveClicked checks the input, fills a GameAccountInfo and writes it
 * through AccountAssistantStore, then raises the store's refresh flag and closes the screen.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

/**
 * Adds (mode 1) or edits (mode 2) a stored game login: pick the game, its server and areas, type
 * the account and password, save it to the local account list.
 */
public class GameAccountAddActivity extends BaseAcitivity implements GameAccountAddContract.View2 {
    /**
     * These are intent extra keys: start writes all four, and initViews reads the account, the
     * mode and the game code.
     */
    private static final String KEY_ACCOUNT = "key_game_account";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_FROM = "key_from";
    private static final String KEY_GAME_CODE = "key_game_code";

    EditText mEdtAccount;
    EditText mEdtPwd;
    TextView mTvGame;
    TextView mTvRegionFirst;
    TextView mTvRegionSecond;
    TextView mTvRegionThird;
    TextView mTvKeyboard;
    ToggleButton mPwdToggle;
    View mRegionLayout;

    private GameAccountAddContract.Presenter presenter;
    private GameAccountInfo editAccount;
    /**
     * Mode 1 adds an account and is the default when the extra is missing; mode 2 edits. Only mode
     * 2 with a non-null editAccount takes the edit paths.
     */
    private int mode;
    /**
     * The picks form a chain. Choosing a game clears the region and the large area, and choosing a
     * region clears the large area. The small area is only shown as text and is never stored.
     */
    private GameConfigAccount selectedConfig;
    private GameConfigAccount.RegionBean selectedRegion;
    private GameConfigAccount.RegionBean.LargeAreaBean selectedLargeArea;

    public static void start(Context context, GameAccountInfo accountInfo, int mode, String from, int gameCode) {
        Intent intent = new Intent(context, GameAccountAddActivity.class);
        intent.putExtra(KEY_ACCOUNT, accountInfo);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_GAME_CODE, gameCode);
        context.startActivity(intent);
    }

    public static void launch(Context context, GameAccountInfo accountInfo, int mode, String from, int gameCode) {
        start(context, accountInfo, mode, from, gameCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_account_add;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        new GameAccountAddPresenter(this);
        presenter.start();
        mode = getIntent().getIntExtra(KEY_MODE, 1);
        editAccount = getIntent().getParcelableExtra(KEY_ACCOUNT);
        // When the toggle is checked the password shows as plain text; when unchecked it is masked
        // again.
        mPwdToggle.setOnCheckedChangeListener((button, checked) -> mEdtPwd.setTransformationMethod(checked
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance()));
        mRegionLayout.setVisibility(View.GONE);
        // In edit mode the fields are filled from the stored account, but selectedConfig stays
        // null until onAccountSelected runs. Saving before then only shows the choose-game toast.
        if (mode == 2 && editAccount != null) {
            mEdtAccount.setText(editAccount.getGaccount());
            mEdtPwd.setText(editAccount.getGpasswd());
            mTvGame.setText(editAccount.getGamename());
            presenter.requestAccountInfo(this, editAccount.getGcode());
        } else {
            // In add mode a missing extra (-1) or any negative code skips the request and leaves
            // selectedConfig unset.
            int gameCode = getIntent().getIntExtra(KEY_GAME_CODE, -1);
            if (gameCode >= 0) {
                presenter.requestAccountInfo(this, gameCode);
            }
        }
    }

    public void gameClicked() {
        presenter.loadConfig(this, true);
    }

    public void regionFirstClicked() {
        if (selectedConfig != null) {
            // Each region level opens only after the level above has been chosen; a tap with
            // nothing chosen above does nothing.
            presenter.showRegions(this, selectedConfig.getRegion());
        }
    }

    public void regionSecondClicked() {
        if (selectedRegion != null) {
            presenter.showLargeAreas(this, selectedRegion.getLarge_area());
        }
    }

    public void regionThirdClicked() {
        if (selectedLargeArea != null) {
            presenter.showSmallAreas(this, selectedLargeArea.getSmall_area());
        }
    }

    public void saveClicked() {
        // Checks run in order: the game first, then the account and password. Both of those are
        // trimmed, so input made only of spaces counts as empty.
        if (selectedConfig == null) {
            showToast(getString(R.string.account_assistant_choose_game));
            return;
        }
        if (TextUtils.isEmpty(getAccountName()) || TextUtils.isEmpty(getPassword())) {
            showToast(getString(R.string.account_assistant_input_account));
            return;
        }
        // In edit mode the stored object itself is changed; otherwise a new one is filled.
        // applyGameConfig runs before the account and password are set, so those two always come
        // from the text fields.
        GameAccountInfo info = editAccount != null ? editAccount : new GameAccountInfo();
        AccountAssistantStore.applyGameConfig(info, selectedConfig);
        info.setGaccount(getAccountName());
        info.setGpasswd(getPassword());
        // Edit mode rewrites the matching stored entries. Add mode refuses an account the
        // presenter reports as already added, and then shows a toast and keeps the screen open.
        if (mode == 2 && editAccount != null) {
            AccountAssistantStore.updateMatchingAccounts(this, info);
        } else {
            if (presenter.isAccountAdded(info)) {
                showToast(getString(R.string.account_assistant_account_added));
                return;
            }
            AccountAssistantStore.insertGameAccount(this, info, 0);
        }
        // This static flag is raised after every successful save, whether an edit or an add, just
        // before the screen closes.
        AccountAssistantStore.forceRefresh = true;
        finish();
    }

    @Override
    public void setPresenter(GameAccountAddContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGameConfigs(List<GameConfigAccount> list) {
    }

    @Override
    public void onAccountSelected(GameConfigAccount account) {
        selectedConfig = account;
        selectedRegion = null;
        selectedLargeArea = null;
        mTvGame.setText(account.getGame_name());
        mTvRegionFirst.setText("");
        mTvRegionSecond.setText("");
        mTvRegionThird.setText("");
        // A game with is_region equal to 1 shows the region pickers; any other value hides them.
        mRegionLayout.setVisibility(account.getIs_region() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRegionSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
        // The presenter maps the picked entry back to the full region inside selectedConfig, and
        // that region supplies the large areas for the next level.
        selectedRegion = presenter.getRegion(regionBaseBean, selectedConfig);
        selectedLargeArea = null;
        mTvRegionFirst.setText(regionBaseBean.getRegion_name());
        mTvRegionSecond.setText("");
        mTvRegionThird.setText("");
    }

    @Override
    public void onLargeAreaSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
        selectedLargeArea = presenter.getLargeArea(regionBaseBean, selectedRegion);
        mTvRegionSecond.setText(regionBaseBean.getRegion_name());
        mTvRegionThird.setText("");
    }

    @Override
    public void onSmallAreaSelected(GameConfigAccount.RegionBaseBean regionBaseBean) {
        mTvRegionThird.setText(regionBaseBean.getRegion_name());
    }

    @Override
    public String getAccountName() {
        return mEdtAccount.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mEdtPwd.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
