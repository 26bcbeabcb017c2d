/*
 * Lists every line of a game for choosing where it starts, working with a presenter through
 * SelectAreaContract. The constructor builds the list, creates the presenter and asks it for the
 * speed list. showIdcList or showLatencyList flatten each area's lines into rows. Tapping a
 * non-default row asks the presenter to switch, and onIdcSwitched moves the mark and closes the
 * popup.
 */
package com.lornelia.cloud.wiget.popupwindow.selectarea;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.data.io.connection.SpeedListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of the detail page for choosing the line (IDC) a game starts on: every line of every
 * server group of the game with its delay; the current one is marked, a tap switches to another.
 */
public class SelectAreaPopupWindow extends PopupWindow implements SelectAreaContract.View2 {
    private final Context context;
    private SelectAreaContract.Presenter presenter;
    /**
     * This is never null, because a null list is stored as an empty one.
     */
    private List<SpeedListRes.ListResponse> idcList = new ArrayList<>();
    /**
     * Holds one row per line, in area order then line order. Adapter positions index this list,
     * and its objects are the same ones idcList holds.
     */
    private final List<Row> rows = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public SelectAreaPopupWindow(Context context, String productCode) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_area, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.downToUpAnim);
        View root = getContentView();
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = root.findViewById(R.id.rv_area);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_area, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Row row = rows.get(position);
                TextView title = holder.itemView.findViewById(R.id.tv_area_title);
                TextView delay = holder.itemView.findViewById(R.id.tv_area_delay);
                // An area "East" with line "A" shows as "East A".
                title.setText(row.area.getName() + " " + row.idc.getTitle());
                // An empty delay shows dashes, and "35" shows as "35ms".
                delay.setText(TextUtils.isEmpty(row.idc.getDelay()) ? "— —" : row.idc.getDelay() + "ms");
                holder.itemView.setSelected(row.idc.is_default());
                // The position is read at click time rather than captured, so a row that moved
                // since binding reports where it is now.
                holder.itemView.setOnClickListener(v -> onRowClicked(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // presenter is assigned only in setPresenter, so the fetch on the next line needs this
        // constructor to have called it.
        new SelectAreaPresenterImpl(this);
        presenter.fetchSpeedList(productCode);
    }

    private void onRowClicked(int position) {
        // Ignores a stale position, such as NO_POSITION (-1), and a tap on the line already in
        // use, so no request is sent for either.
        if (position < 0 || position >= rows.size() || rows.get(position).idc.is_default()) {
            return;
        }
        Row row = rows.get(position);
        // The ids are sent as strings: the area's resid and the line's idc_id.
        SelectedIdcData data = new SelectedIdcData(String.valueOf(row.area.getResid()), String.valueOf(row.idc.getIdc_id()));
        data.setTitle(row.idc.getTitle());
        presenter.switchIdc(data, position);
    }

    @Override
    public void setPresenter(SelectAreaContract.Presenter presenter2) {
        presenter = presenter2;
    }

    @Override
    public void showIdcList(List<SpeedListRes.ListResponse> list) {
        idcList = list == null ? new ArrayList<>() : list;
        // Rows are rebuilt from scratch, and an area with a null line list adds none. For example,
        // areas with 2 and 3 lines give 5 rows, with the second area's first line at position 2.
        rows.clear();
        for (SpeedListRes.ListResponse area : idcList) {
            if (area.getIdc_list() == null) {
                continue;
            }
            for (SpeedListRes.IdcListResponse idc : area.getIdc_list()) {
                rows.add(new Row(area, idc));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<SpeedListRes.ListResponse> getIdcList() {
        return idcList;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLatencyList(SpeedListRes speedListRes) {
        showIdcList(speedListRes == null ? null : speedListRes.getList());
    }

    @Override
    public void onIdcSwitched(int position) {
        // Exactly the row at position becomes default and every other row loses the mark. An
        // out-of-range position leaves no default.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).idc.set_default(i == position);
        }
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The presenter is ended on every close, whether from the close icon, an outside touch or
        // a finished switch.
        presenter.onDestroy();
    }

    private static class Row {
        final SpeedListRes.ListResponse area;
        final SpeedListRes.IdcListResponse idc;

        Row(SpeedListRes.ListResponse area, SpeedListRes.IdcListResponse idc) {
            this.area = area;
            this.idc = idc;
        }
    }
}
