/*
 * Shows loading, error, network-error and empty states in place of a content view, each time
 * inflating a fresh layout and handing it to a ContentHost to display; restore puts the original
 * back. Null or empty text falls back to a string resource, except for loading, which keeps the
 * layout's own text. A non-null click listener is set on the whole inflated view. The three
 * message states share one layout and icon and differ only in their text.
 */
package com.lornelia.base.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class MessageViewHelper {
  private ContentHost holder;

  /**
   * Wraps the view in a ViewReplacer, so the state views take that view's place in its parent.
   */
  public MessageViewHelper(View oldView) {
    this(new ViewReplacer(oldView));
  }

  public MessageViewHelper(ContentHost holder) {
    this.holder = holder;
  }

  public void showLoading(String loadingText) {
    View loading =
        holder.inflateLayout(R.layout.dl_layout_common_loading);
    // Null or empty text leaves the layout's own loading text.
    if (!TextUtils.isEmpty(loadingText)) {
      TextView loadingTextView = ((TextView) loading.findViewById(R.id.tv_loading));
      loadingTextView.setText(loadingText);
    }
    holder.showView(loading);
  }

  public void showError(String error, View.OnClickListener listener) {
    View exception =
        holder.inflateLayout(R.layout.dl_layout_common_message);
    TextView tvMsg = ((TextView) exception.findViewById(R.id.tv_message_info));
    // TextUtils.isEmpty covers null too, so null and empty text both fall back to the default
    // error string.
    if (!TextUtils.isEmpty(error)) {
      tvMsg.setText(error);
    } else {
      tvMsg.setText(holder.getContext().getResources().getString(R.string.dl_common_error_msg));
    }


    ImageView imageView =
            ((ImageView) exception.findViewById(R.id.iv_message));
    imageView.setImageResource(R.drawable.dl_ic_exception);

    // The view is freshly inflated, so with a null listener it has no click handler at all.
    if (listener != null) {
      exception.setOnClickListener(listener);
    }

    holder.showView(exception);
  }

  public void showNetworkError(String error, View.OnClickListener listener) {
    View exception =
        holder.inflateLayout(R.layout.dl_layout_common_message);
    TextView tvMsg = ((TextView) exception.findViewById(R.id.tv_message_info));
    tvMsg.setText(TextUtils.isEmpty(error) ? holder.getContext().getResources().getString(R.string.dl_common_no_network_msg) : error);
    ImageView imageView =
            ((ImageView) exception.findViewById(R.id.iv_message));
    imageView.setImageResource(R.drawable.dl_ic_exception);

    if (listener != null) {
      exception.setOnClickListener(listener);
    }

    holder.showView(exception);
  }

  public void showEmpty(String empty, View.OnClickListener listener) {
    View exception =
        holder.inflateLayout(R.layout.dl_layout_common_message);
    TextView tvMsg = ((TextView) exception.findViewById(R.id.tv_message_info));
    if (!TextUtils.isEmpty(empty)) {
      tvMsg.setText(empty);
    } else {
      tvMsg.setText(holder.getContext().getResources().getString(R.string.dl_common_empty_msg));
    }
    ImageView imageView =
            ((ImageView) exception.findViewById(R.id.iv_message));
    imageView.setImageResource(R.drawable.dl_ic_exception);

    if (listener != null) {
      exception.setOnClickListener(listener);
    }

    holder.showView(exception);
  }
  /**
   * Puts the original content view back in its slot.
   */
  public void restore() {
    holder.restore();
  }
}
