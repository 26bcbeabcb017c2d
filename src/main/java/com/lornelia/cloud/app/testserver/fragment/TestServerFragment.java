/*
 * Shows the IDC entries of a server response in a two-column grid and lets the user switch to one
 * of them. Server data may arrive through setServerData before or after the view exists, and
 * whichever comes second hands the list to the adapter. Confirming a tapped entry passes it and
 * its position to the presenter, which calls setSelectedIndex back on success.
 */
package com.lornelia.cloud.app.testserver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.widget.TestServerRvAdapter;
import com.lornelia.cloud.app.testserver.widget.TestServerSpaceItemDecoration;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class TestServerFragment extends BaseFragment implements TestServerContract.View2 {

    @BindView(R.id.testserver_frag_recyclerview)
    RecyclerView mRecyclerView;

    private static final String RES_ID_KEY = "testServerResId";
    private SpeedListRes.ListResponse serverData;
    private TestServerContract.Presenter presenter;
    private TestServerRvAdapter adapter;
    private HintDialog hintDialog;
    private View rootView;


    /**
     * Runs once, from the first onCreateView. The presenter's constructor registers it here
     * through setPresenter, and start creates the presenter's loading dialog before any click can
     * arrive.
     */
    private void initView() {
        getArguments().getString(RES_ID_KEY);
        new TestServerPresenter(this).start();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new TestServerSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px10), getResources().getDimensionPixelOffset(R.dimen.px10), 0, getResources().getDimensionPixelOffset(R.dimen.px20)));
        adapter = new TestServerRvAdapter(getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while clicks are throttled, before server data arrives, on an
                // empty slot, or on the entry flagged default.
                if (StateUtil.isFastClick() || serverData == null || adapter.getItem(position) == null)
                    return;
                if (((SpeedListRes.IdcListResponse) adapter.getItem(position)).is_default())
                    return;
                SpeedListRes.IdcListResponse idcListResponse = (SpeedListRes.IdcListResponse) adapter.getItem(position);
                // Both ids are sent as strings, so a resid of 12 and an idc_id of 3 become "12"
                // and "3".
                SelectedIdcData selectedIdcData = new SelectedIdcData(String.valueOf(serverData.getResid()), String.valueOf(idcListResponse.getIdc_id()));
                selectedIdcData.setTitle(idcListResponse.getTitle());
                // One dialog is reused across taps. Each tap replaces its listener and stores the
                // tapped position as its tag, so confirming reports the latest tap.
                if (hintDialog == null) {
                    hintDialog = new HintDialog(getContext());
                }
                hintDialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
                    @Override
                    public void onHintBtnClicked(int buttonIndex) {
                        if (buttonIndex == HintDialog.RIGHT_BUTTON) {
                            // Only the right button submits the switch.
                            presenter.selectIdc(selectedIdcData, (Integer) hintDialog.getTag());
                        }
                    }
                });
                hintDialog.setTag(position);
                hintDialog.setContent(String.format(getString(R.string.change_server), idcListResponse.getTitle()));
                hintDialog.show();

            }
        });
        // Applies data that setServerData stored before the adapter existed.
        if (serverData != null)
            adapter.setNewData(serverData.getIdc_list());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the resource id in the arguments bundle, which the framework restores when it
     * re-creates the fragment.
     */
    public static TestServerFragment newInstance(String resId) {

        Bundle args = new Bundle();
        args.putString(RES_ID_KEY, resId);
        TestServerFragment fragment = new TestServerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Refreshes each row whose idc_id matches, using its index in the server list as the adapter
     * position. The two line up because that same list is what the adapter holds. Without server
     * data nothing happens.
     */
    public void updateIdc(SpeedListRes.IdcListResponse data) {
        if (serverData == null || serverData.getIdc_list() == null || serverData.getIdc_list().size() == 0)
            return;
        for (int i = 0; i < serverData.getIdc_list().size(); i++) {
            if (serverData.getIdc_list().get(i).getIdc_id() == data.getIdc_id()) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void setPresenter(TestServerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setServerData(SpeedListRes.ListResponse serverData) {
        this.serverData = serverData;
        if (adapter != null && serverData != null)
            adapter.setNewData(serverData.getIdc_list());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached. Later calls detach it from its old parent first,
        // since a view that still has a parent cannot be added elsewhere.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_testserver, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void setSelectedIndex(int index) {
        if (adapter != null)
            adapter.setSelectedPosition(index);
    }
}
