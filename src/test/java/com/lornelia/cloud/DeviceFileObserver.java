package com.lornelia.cloud;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;

import java.io.IOException;
import java.nio.file.NoSuchFileException;

/**
 * FileObserver as on a device: a folder that does not exist is not watched (the app's screenshot watcher starts on
 * Pictures/Screenshots or DCIM/Screenshots, which a fresh device may lack); Robolectric's own shadow throws instead.
 */
@Implements(FileObserver.class)
public class DeviceFileObserver extends ShadowFileObserver {

    @Override
    @Implementation
    protected synchronized void startWatching() throws IOException {
        try {
            super.startWatching();
        } catch (NoSuchFileException e) {
            // inotify refuses the missing folder; startWatching returns without watching it
        }
    }
}
