/*
 * Abstracts a view slot whose content can be swapped for inflated views and later restored to the
 * original.
 */
package com.lornelia.base.view;

import android.content.Context;
import android.view.View;

public interface ContentHost {
  View getCurrentView();

  void restore();

  Context getContext();

  /** Returns the original content view */
  View getView();

  View inflateLayout(int resId);

  void showView(View v);
}
