package com.lornelia.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Replaces one view with another in the view hierarchy */
public class ViewReplacer implements ContentHost {
  private View view;

  private ViewGroup parent;
  private int index;
  private ViewGroup.LayoutParams layoutParams;

  private View currentView;

  public ViewReplacer(View view) {
    this.view = view;
  }

  /**
   * Records where the original view sits so later views can take its slot. With no parent, the
   * window's content frame is used instead; a detached view has neither, and nothing is recorded.
   * If the view is not among that parent's children, index keeps its previous value.
   */
  private void savePlacement() {
    layoutParams = view.getLayoutParams();
    if (view.getParent() != null) {
      parent = (ViewGroup) view.getParent();
    } else {
      parent =
          (ViewGroup) view.getRootView().findViewById(android.R.id.content);
    }
    if (parent == null) {
      return;
    }

    int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      if (view == parent.getChildAt(i)) {
        index = i;
        break;
      }
    }

    currentView = view;
  }

  @Override
  public View getCurrentView() {
    return currentView;
  }

  @Override
  public void restore() {
    showView(view);
  }

  @Override
  public void showView(View v) {
    v.setVisibility(View.VISIBLE);

    if (parent == null) {
      // Record the original view's parent, index and layout params on first use
      savePlacement();
      // A detached view has no slot yet, so nothing is replaced until it is attached.
      if (parent == null) {
        return;
      }
    }

    currentView = v;

    // The view already fills the slot, so nothing is removed or re-added.
    if (parent.getChildAt(index) == v) {
      return;
    }

    // Certain types of views cannot have multiple parents; if it currently has one, remove it first.
    ViewGroup old = (ViewGroup) v.getParent();
    if (old != null) {
      old.removeView(v);
    }

    // The slot always holds one child. The current occupant is removed, then v takes the same
    // index with the original view's layout params.
    parent.removeViewAt(index);
    parent.addView(v, index, layoutParams);
  }

  @Override
  public View inflateLayout(int resId) {
    return LayoutInflater.from(view.getContext()).inflate(resId, null);
  }

  @Override
  public Context getContext() {
    return view.getContext();
  }

  @Override
  public View getView() {
    return view;
  }
}
