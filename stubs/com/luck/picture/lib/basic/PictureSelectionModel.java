// Stand-in for PictureSelector v3 (com.luck.picture.lib, not served by Maven Central): the selection. There is no album screen: forResult opens the
// system picker (ACTION_GET_CONTENT, several when maxSelectNum > 1) through a headless fragment and answers
// the listener with the picked files (up to maxSelectNum, each with a real file path), or onCancel.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Builds a system picker request from the media type and count, then hands it to a headless
 * fragment that starts the picker, removes itself when the answer comes, and turns each returned
 * URI into a LocalMedia.
 */
public class PictureSelectionModel {
    private final Context context;
    private final int mimeType;
    private int maxSelectNum = 9;
    private ImageEngine imageEngine;

    PictureSelectionModel(Context context, int mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    private String type() {
        switch (mimeType) {
            case SelectMimeType.TYPE_IMAGE:
                return "image/*";
            case SelectMimeType.TYPE_VIDEO:
                return "video/*";
            case SelectMimeType.TYPE_AUDIO:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof FragmentActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // The context is unwrapped until a FragmentActivity appears; without one, or with a max of
        // zero or less, the listener gets onCancel at once.
        if (!(c instanceof FragmentActivity) || maxSelectNum <= 0) {
            listener.onCancel();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type()).addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        ResultFragment fragment = new ResultFragment();
        fragment.request = intent;
        fragment.listener = listener;
        fragment.max = maxSelectNum;
        fragment.mime = type();
        ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        Intent request;
        OnResultCallbackListener<LocalMedia> listener;
        int max;
        String mime;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(request, 188);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<LocalMedia> result = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && result.size() < max; i++) {
                        LocalMedia media = media(clip.getItemAt(i).getUri());
                        if (media != null) result.add(media);
                    }
                } else if (data.getData() != null) {
                    LocalMedia media = media(data.getData());
                    if (media != null) result.add(media);
                }
            }
            // Items that can't be read or copied are skipped, and a selection where none survived
            // is reported as a cancel, not as an empty result.
            if (result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        }

        /** The picked file's path, as the library hands it: a file URI's own path, else a copy of the content in the cache. */
        private LocalMedia media(Uri uri) {
            if ("file".equals(uri.getScheme())) return LocalMedia.generateLocalMedia(uri.getPath(), mime);
            File dir = new File(requireContext().getCacheDir(), "PictureSelector");
            File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            dir.mkdirs();
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException | RuntimeException e) {
                return null;
            }
            return LocalMedia.generateLocalMedia(file.getAbsolutePath(), mime);
        }
    }
}
