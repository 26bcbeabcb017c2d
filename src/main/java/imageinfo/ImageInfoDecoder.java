package imageinfo;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Glide decoder from a cached image file to its ImageInfo (bounds only), for `.as(ImageInfo.class)`.
 * A Glide module registers it: registry.append(File.class, ImageInfo.class, new ImageInfoDecoder()).
 */
public class ImageInfoDecoder implements ResourceDecoder<File, ImageInfo> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<ImageInfo> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        return new SimpleResource<>(new ImageInfo(bounds.outWidth, bounds.outHeight, bounds.outMimeType));
    }
}
