/*
 * Runs the app-update download service against the local backend. It checks that a download URL
 * the backend cannot serve ends in the error callback, not in completion.
 */
package com.lornelia.base.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.lornelia.base.io.appupdate.UpdateAppBean;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** The update download: what the server answers decides whether the download completes or fails. */
@RunWith(RobolectricTestRunner.class)
public class BaseDownloadServiceTest {

    @Test(timeout = 60000)
    public void aNotFoundAnswerFailsTheDownload() throws Exception {
        Backend backend = Backend.shared();
        // The update bean is built from JSON with only apkFileUrl set. It points at a path under
        // the backend's base URL that the test expects to be answered as not found.
        UpdateAppBean update = new Gson().fromJson("{\"apkFileUrl\":\"" + backend.baseUrl() + "apk/missing.apk\"}", UpdateAppBean.class);
        DownloadService service = Robolectric.buildService(DownloadService.class, new Intent()).create().startCommand(0, 1).get();
        // A one-slot array lets the anonymous callback record its outcome while the local stays
        // effectively final.
        String[] outcome = new String[1];
        service.startDownload(update, new DownloadService.AppUpdateDownloadCallback() {
            public void onStart() { }
            public boolean onCompleted(File file) { outcome[0] = "completed"; return true; }
            public void onError(String error) { outcome[0] = "error"; }
            public void onProgress(float progress, long totalSize) { }
            public void setMax(long totalSize) { }
        });
        // Idles the main looper until some callback has recorded an outcome. If none has after all
        // the tries, outcome stays null and the assertion fails.
        RunningApp.await(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }
}
