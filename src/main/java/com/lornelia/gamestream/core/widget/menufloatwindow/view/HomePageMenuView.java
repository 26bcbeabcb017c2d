/*
 * Shows the floating menu's home page as a horizontal RecyclerView of shortcut items, and each
 * click sends the item's key code to a HomePageActionListener. The item list is a JSON array kept
 * under one preference key, in SPControllerLocal for local mode and in SPController otherwise.
 * loadItems builds the list when the view is constructed and writes it back, and refresh reloads
 * it into the adapter on demand. setHomePageClick must be called before any item or customize
 * click is handled.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.HomePageAdapter;
import com.lornelia.gamestream.core.widget.menufloatwindow.HomePageActionListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SpacingItemDecoration;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItem2;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItemLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomePageMenuView extends LinearLayout {
    private final ImageView customizeButton;
    private HomePageActionListener homePageListener;

    private HomePageAdapter adapter;
    private List<MenuItem2> items;

    public HomePageMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_homepage, this, true);
        customizeButton = findViewById(R.id.customize);
        items = new ArrayList<>();
        // loadItems replaces this empty list with the loaded or default one before the adapter is
        // created.
        loadItems();
        RecyclerView items = findViewById(R.id.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 11 is the spacing value passed to SpacingItemDecoration together with the context.
        items.addItemDecoration(new SpacingItemDecoration(11, context));
        items.setLayoutManager(layoutManager);
        // this.items is needed here because the local RecyclerView named items shadows the field.
        adapter = new HomePageAdapter(getContext(), this.items);
        items.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void loadItems() {
        String cache;
        if (GameStreamActivity.isLocalMode) {
            cache = SPControllerLocal.getInstance().getString("key_floatmenu_homepage_items", "");
        } else {
            cache = SPController.getInstance().getString("key_floatmenu_homepage_items", "");
        }
        // Without saved items, start from the default layout; saved items are checked before use
        if (TextUtils.isEmpty(cache)) {
            items = new MenuItemLayout(getContext()).populateItems(items);
        } else {
            Type type = new TypeToken<List<MenuItem2>>() {
            }.getType();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            items = gson.fromJson(cache, type);
            HomePageItemsNormalizer.INSTANCE.normalize(items);
        }
        // Writes the list back whether it came from the defaults or from the cache, so the first
        // run stores the default layout and later runs store the normalized list.
        if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtils.toJson(items));
        } else {
            SPController.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtils.toJson(items));
        }
    }

    private void onItemClick(View view, int position) {
        // Position indexes the field list, which refresh replaces along with the adapter's data;
        // homePageListener must already be set.
        homePageListener.onItemSelected(items.get(position).getKeyCode());
    }

    private static void onCustomizeClick(HomePageActionListener menuListener, View v) {
        menuListener.onCustomize();
    }

    public void refresh() {
        String cache;
        if (GameStreamActivity.isLocalMode) {
            cache = SPControllerLocal.getInstance().getString("key_floatmenu_homepage_items", "");
        } else {
            cache = SPController.getInstance().getString("key_floatmenu_homepage_items", "");
        }
        // Unlike loadItems, refresh leaves the current items untouched when the cache is empty or
        // parses to an empty list, and it writes nothing back.
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<MenuItem2>>() {
            }.getType();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            List<MenuItem2> data = gson.fromJson(cache, type);
            if (data != null && data.size() > 0) {
                // The old list is cleared before the field is repointed, then the normalized new
                // list is handed to the adapter.
                if (items != null) {
                    items.clear();
                }
                items = data;
                HomePageItemsNormalizer.INSTANCE.normalize(items);
                adapter.updateItems(items);
            }
        }
    }

    public void setHomePageClick(HomePageActionListener listener) {
        homePageListener = listener;
        // The lambda captures the listener passed here, not the field, and forwards customize
        // clicks to it.
        customizeButton.setOnClickListener(v -> onCustomizeClick(listener, v));
    }
}
