package com.lornelia.cloud.app.message.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.util.BottomSpaceDecoration;
import com.lornelia.cloud.wiget.adapter.MessageItemAdapter;

import com.lornelia.cloud.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message list fragment. It is the presenter's view and also handles the adapter's clicks and long
 * clicks.
 */
public class MessageTabFragment extends BaseFragment implements MessageTabContract.View2,
        MessageItemAdapter.OnItemClickListener2,MessageItemAdapter.OnItemLongClickListener{
    @BindView(R.id.message_rv)
    RecyclerView mRecyclerView;
    private MessageTabContract.Presenter presenter;
    private MessageItemAdapter adapter;
    private TextView removeButton;
    private AlertDialog dialog;
    private String clickEvent;
    private String clickType;
    private List<MessageCenterRes.MessageItem> messageItems;

    private void init() {
        // The presenter's constructor calls setPresenter on this fragment, so presenter is set
        // before any click can reach it.
        new MessageTabPresenter(this).start();


//        Ui
        adapter = new MessageItemAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new BottomSpaceDecoration(100));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }


    /**
     * Before onCreateView has run, adapter is null, so only the field is stored.
     */
    public void setMessageItems(List<MessageCenterRes.MessageItem> messageItems) {
        this.messageItems = messageItems;
        if (adapter != null) {
            adapter.setItems(this.messageItems);
            adapter.notifyDataSetChanged();
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onCreateView never ran. Otherwise this cancels the pending
        // delete and click calls.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Dismiss a dialog that is still showing so its window does not outlive the fragment.
        if (dialog !=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty text is ignored, so callers may pass it freely.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View itemView, int position, HashMap<Integer, MessageCenterRes.MessageItem> hashMap) {
        // A hashMap entry at this position wins over messageItems, but only msg_type "2" sets
        // clickEvent and clickType. Any other type leaves them null, so no page opens.
        MessageCenterRes.MessageItem item;
        clickEvent = null;
        clickType = null;
        if (hashMap != null && hashMap.get(position) != null) {
            item = hashMap.get(position);
            if (hashMap.get(position).getMsg_type().equals("2")) {
                clickEvent = hashMap.get(position).getClick_event();
                clickType = hashMap.get(position).getClick_type();
            }
        } else {
            item = messageItems.get(position);
            clickEvent = (messageItems.get(position)).getClick_event();
            clickType = (messageItems.get(position)).getClick_type();
            presenter.reportClick(messageItems.get(position));
        }

        // Only click_type "1" opens a page, titled with msg_title and loading click_event. It also
        // tracks "message_center" with that title.
        if ("1".equals(clickType)) {
            WebViewActivity.startActivity(getActivity(), item.getMsg_title(), clickEvent);
            Map<String, Object> params = new HashMap<>(1);
            params.put("message_title", item.getMsg_title());
            ObtarenAgent.track(getActivity(), "message_center", params);
        }
    }

    public void addMessage(MessageCenterRes.MessageItem messageItem) {
        // New messages go in at the top, position 0.
        adapter.addItem(0, messageItem);
    }

    @Override
    public void onItemLongClick(final View view, final int position, final HashMap<Integer, MessageCenterRes.MessageItem> hashMap) {
        // Each long press builds a new dialog. The field holds only the latest one, for onDestroy.
        dialog = new AlertDialog.Builder(getContext()).create();
        View relateLayout = LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_remove_message, null);
        removeButton = relateLayout.findViewById(R.id.remove);
        // The layout is set after show(), replacing the AlertDialog's own content. The window size
        // is applied after that.
        dialog.show();
        dialog.setContentView(relateLayout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 230 x 90 dp, converted to pixels for the current screen density.
        params.width = DensityUtil.dp2px(230f);
        params.height = DensityUtil.dp2px(90f);
        dialog.getWindow().setAttributes(params);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                移除
                dialog.dismiss();
                // The presenter chooses a local or server delete from the position, hashMap and
                // list captured at long-press time.
                presenter.deleteMessage(position, hashMap, adapter, messageItems);

            }
        });


    }

    @Override
    public void attachView(MessageTabContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
