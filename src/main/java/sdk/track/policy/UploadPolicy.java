/*
 * Base type whose one method decides, per context, whether to upload.
 */
package sdk.track.policy;

import android.content.Context;

/**
 * 定义触发上传策略的接口
 */
public abstract class UploadPolicy {

    abstract public boolean shouldUpload(Context context);
}
