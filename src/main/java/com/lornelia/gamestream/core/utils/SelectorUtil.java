/*
 * Builds pressed and unpressed image selectors for key views and manages the on-disk cache of key
 * images. The two network methods download images in an AsyncTask. They apply the result to the
 * view on the UI thread, write each image as WEBP into officialPath under the last segment of its
 * URL, and finally store spKey in the local or regular preference store to mark the set as saved.
 * The remaining helpers resolve, check and delete those cache files.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.executor.RockerImageKeyRes;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyboardViewUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * @Description 图片工具类
 */
public class SelectorUtil {

    /**
     * @param bgDrawable      按压前本地图片
     * @param pressedDrawable 按压后图片
     * @param imageView       UI
     */
    public static void addSelectorFromDrawable(Drawable bgDrawable, Drawable pressedDrawable, ImageView imageView) {
        // A StateListDrawable uses the first state set that matches, so the pressed image must be
        // added before the not-pressed one. The negative attribute means that state_pressed must
        // be absent.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
        imageView.setImageDrawable(stateListDrawable);
    }


    /**
     * 使用DRAWABLE充当图片的按下状态和未按下状态，
     * 将两种状态的图片存入本地
     *
     * @param context      上下文
     * @param normalUrl    初始图片
     * @param pressedUrl   按下状态图片
     * @param spKey        sp保存的key
     * @param officialPath 按键的存储路径
     * @param imageView    图片view
     */
    public static void addSeletorFromNet(Context context, String normalUrl, String pressedUrl, String spKey, String officialPath, ImageView imageView) {

        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Drawable doInBackground(Void... voids) {
                //异步操作事件
                StateListDrawable stateListDrawable = new StateListDrawable();
                // A failed download yields null here, and that null is still added as a state. The
                // UI-thread callback detects this.
                Drawable bgDrawable = loadImageFromNetToDrawable(context, normalUrl);
                Drawable pressedDrawable = loadImageFromNetToDrawable(context, pressedUrl);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, bgDrawable);
                return stateListDrawable;
            }

            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            protected void onPostExecute(Drawable drawable) {
                super.onPostExecute(drawable);
                if (drawable == null) return;
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                // Index 0 is the pressed image and index 1 the normal image, matching the order of
                // addState. If either download failed, nothing is shown, saved or marked.
                // getStateDrawable needs API 29, hence the annotation.
                if (stateListDrawable.getStateDrawable(0) == null || stateListDrawable.getStateDrawable(1) == null)
                    return;
                imageView.setImageDrawable(null);
                imageView.setImageDrawable(drawable);
                // Each image is cast to BitmapDrawable to get its bitmap and re-encoded as WEBP.
                // The file name comes from the matching URL, so the pressed image is stored under
                // pressedUrl's name.
                saveFile(((BitmapDrawable) stateListDrawable.getStateDrawable(0)).getBitmap(), officialPath, pressedUrl);
                saveFile(((BitmapDrawable) stateListDrawable.getStateDrawable(1)).getBitmap(), officialPath, normalUrl);
                if (GameStreamActivity.isLocalMode) {
                    // The key is stored with itself as the value. This records that the images
                    // were saved rather than storing data.
                    SPControllerLocal.getInstance().setStringValue(spKey, spKey);
                } else {
                    com.lornelia.base.db.SPController.getInstance().setStringValue(spKey, spKey);
                }
            }
        }.execute();
    }


    /**
     * 获取摇杆所有图片 in out byte[]
     *
     * @param context      上下文
     * @param config       按钮配置
     * @param spKey        本地存储sp标识
     * @param officialPath 按键的存储路径
     */
    public static void addSeletorFromNetToByte(Context context, KeyConfig config, CRockerView rockerView, String spKey, String officialPath) {
        new AsyncTask<Void, Void, RockerImageKeyRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected RockerImageKeyRes doInBackground(Void... voids) {
                //异步操作事件
                RockerImageKeyRes rockerImageKeyRes = new RockerImageKeyRes();
                // The background, button and pressed rocker images are each fetched as re-encoded
                // WEBP bytes. Any of them may be null if its URL is empty or the download fails.
                rockerImageKeyRes.setmInputStreamBg(loadImageFromNetToByte(config.getRockerBgImageUrl()));
                rockerImageKeyRes.setmInputStreamBtn(loadImageFromNetToByte(config.getRockerButtonImageUrl()));
                rockerImageKeyRes.setmInputStreamPress(loadImageFromNetToByte(config.getRockerPressImageUrl()));
                return rockerImageKeyRes;
            }

            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            protected void onPostExecute(RockerImageKeyRes rockerImageKeyRes) {
                super.onPostExecute(rockerImageKeyRes);
                if (rockerImageKeyRes == null || rockerImageKeyRes.isNull()) return;
                // The view is bound with the raw byte arrays first. Each array is then decoded
                // again only to write it to the cache directory.
                rockerView.bindConfig(config, config.isRockerImageKey(), rockerImageKeyRes.getmInputStreamBg(), rockerImageKeyRes.getmInputStreamBtn(), rockerImageKeyRes.getmInputStreamPress());
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamBg(), 0, rockerImageKeyRes.getmInputStreamBg().length, KeyboardViewUtil.getInstance().getBitmapOptions(2));
                saveFile(bitmap1, officialPath, config.getRockerBgImageUrl());

                Bitmap bitmap2 = BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamBtn(), 0, rockerImageKeyRes.getmInputStreamBtn().length, KeyboardViewUtil.getInstance().getBitmapOptions(2));
                saveFile(bitmap2, officialPath, config.getRockerButtonImageUrl());

                Bitmap bitmap3 = BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamPress(), 0, rockerImageKeyRes.getmInputStreamPress().length, KeyboardViewUtil.getInstance().getBitmapOptions(2));
                saveFile(bitmap3, officialPath, config.getRockerPressImageUrl());

                if (GameStreamActivity.isLocalMode) {
                    SPControllerLocal.getInstance().setStringValue(spKey, spKey);
                } else {
                    com.lornelia.base.db.SPController.getInstance().setStringValue(spKey, spKey);
                }
            }
        }.execute();
    }

    /**
     * 删除本地图片
     */
    public static void deleteFile(String sPath) {
        File file = new File(sPath);
        if (file.exists()) {
            // The boolean result of delete is ignored, so a failed deletion passes silently.
            file.delete();
        }
    }


    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // Null or empty paths count as missing, and so does any exception thrown while checking.
        if (TextUtils.isEmpty(strFile)) return false;
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 获取官方按键图片的存储目录
     */
    public static String getFilesPath(Context context) {
        // With no context passed, the application context is used. With none available, "" is
        // returned.
        if (context == null) {
            context = AppInfo.getContext();
        }
        if (context == null) return "";
        String filesPath = null;
        // External app storage is used when it is mounted or not removable. The result then looks
        // like <external files dir>/officialKeyImages, and otherwise like <internal files
        // dir>/officialKeyImages.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 获取SD卡上的应用程序私有目录
            filesPath = context.getExternalFilesDir(null).getPath() + "/officialKeyImages";

        } else {
            // 获取内部存储上的应用程序私有目录
            filesPath = context.getFilesDir().getPath() + "/officialKeyImages";
        }
        return filesPath;
    }


    /**
     * 删除指定目录下所有文件 包括指定目录，及子目录
     */
    public static void deleteFileByPath(String filePath) {
        // Deletion is depth-first, because File.delete fails on a non-empty directory. For
        // a/b/c.png the order is c.png, then b, then a.
        File pathf = new File(filePath);
        if (pathf.exists()) {
            if (pathf.isDirectory()) {
                //先删除子目录
                File[] files = pathf.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteFileByPath(file.getAbsolutePath());
                    }
                }
                pathf.delete();
            } else if (pathf.isFile()) {
                //如果是文件，则直接删除
                pathf.delete();
            }
        }
    }

    public static Drawable loadImageFromNetToDrawable(Context context, String imageUrl) {
        Drawable drawable = null;
        // The stream is closed by try-with-resources. A malformed URL is also an IOException, so
        // it yields null as well.
        try (InputStream is = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromResourceStream(context.getResources(), null, is, "netUrl.jpg",
                    KeyboardViewUtil.getInstance().getBitmapOptions(2, Bitmap.Config.ARGB_4444));
        } catch (IOException e) {
            return null;
        }
        return drawable;
    }


    public static byte[] loadImageFromNetToByte(String strUrl) {
        // Empty or null URLs return null without network access. The downloaded image is decoded
        // and re-encoded as WEBP at quality 50, so the bytes differ from the served file. If
        // decoding yields no bitmap, compress throws, and the catch returns null.
        if (TextUtils.isEmpty(strUrl)) return null;
        Bitmap imgDrawable = null;
        byte[] bytes = null;
        ByteArrayOutputStream baos;
        try {
            URL url = new URL(strUrl);
            try (InputStream is = url.openStream()) {
                imgDrawable = BitmapFactory.decodeStream(is);
            }
            baos = new ByteArrayOutputStream();
            imgDrawable.compress(Bitmap.CompressFormat.WEBP, 50, baos);
            baos.close();
            bytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytes;
    }


    /**
     * Returns the written file's path, or "" when writing fails. The directory is created on
     * demand, and the result of mkdirs is not checked.
     */
    public static String saveFile(Bitmap bm, String path, String pressPath) {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String fileName = pressPath;
        // Only the text after the last "/" is used as the file name. For example, x/y/a.png
        // becomes a.png, and the content is WEBP whatever the extension says.
        if (pressPath.lastIndexOf("/") != -1) {
            fileName = pressPath.substring(pressPath.lastIndexOf("/") + 1);
        }
        File myCaptureFile = new File(dirFile + "/" + fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.WEBP, 50, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            return "";
        }
        return myCaptureFile.getPath();
    }
}
