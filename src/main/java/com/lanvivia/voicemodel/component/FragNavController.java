package com.lanvivia.voicemodel.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Puts a host's root fragment into its container on first creation (restored state keeps it). */
public class FragNavController {
    public FragNavController(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId, Fragment root) {
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(containerId, root).commitNow();
        }
    }
}
