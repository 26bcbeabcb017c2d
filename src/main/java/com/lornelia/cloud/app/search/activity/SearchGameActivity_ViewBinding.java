/*
 * Wires two views of SearchGameActivity. The one-argument constructor searches the window's decor
 * view, the other searches any given view, and each field gets the view with its id, cast to its
 * type; findRequiredViewAsType throws when the view is absent. unbind only drops the reference to
 * the activity, and a second call throws IllegalStateException.
 */
package com.lornelia.cloud.app.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class SearchGameActivity_ViewBinding implements Unbinder {
    private SearchGameActivity target;

    @UiThread
    public SearchGameActivity_ViewBinding(SearchGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchGameActivity_ViewBinding(SearchGameActivity target, View source) {
        this.target = target;

        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
