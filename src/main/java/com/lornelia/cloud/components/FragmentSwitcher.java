package com.lornelia.cloud.components;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one of a fixed number of fragments in a container, the others kept hidden. Each fragment is
 * asked from the provider the first time its position is shown and then kept (found again by tag
 * after the activity is recreated); the shown position survives through saveInstanceState.
 * The fragment shown and the one hidden are told so through setUserVisibleHint.
 */
public class FragmentSwitcher {
    private static final String KEY_CURRENT = "FragmentSwitcher.current";
    private static final String TAG_PREFIX = "FragmentSwitcher.";

    public interface FragmentProvider {
        Fragment getFragment(int position);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final FragmentProvider provider;
    private final Fragment[] fragments;
    private int current = -1;

    public FragmentSwitcher(Bundle savedState, FragmentManager fragmentManager, int containerId,
                            FragmentProvider provider, int count, int initialPosition) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.provider = provider;
        this.fragments = new Fragment[count];
        int position = initialPosition;
        if (savedState != null) {
            for (int i = 0; i < count; i++) {
                fragments[i] = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            }
            position = savedState.getInt(KEY_CURRENT, initialPosition);
        }
        switchFragment(position);
    }

    public void switchFragment(int position) {
        if (position < 0 || position >= fragments.length || position == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shown = current >= 0 ? fragments[current] : null;
        if (shown != null) {
            transaction.hide(shown);
            shown.setUserVisibleHint(false);
        }
        Fragment target = fragments[position];
        if (target == null) {
            target = provider.getFragment(position);
            fragments[position] = target;
        }
        if (target != null) {
            target.setUserVisibleHint(true);
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(containerId, target, TAG_PREFIX + position);
            }
        }
        current = position;
        transaction.commitNowAllowingStateLoss();
    }

    public void showFragment(int position) {
        switchFragment(position);
    }

    public void switchTo(int position) {
        switchFragment(position);
    }

    public Fragment getCurrentFragment() {
        return current >= 0 ? fragments[current] : null;
    }

    public Fragment currentFragment() {
        return getCurrentFragment();
    }

    public void saveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(KEY_CURRENT, current);
        }
    }
}
