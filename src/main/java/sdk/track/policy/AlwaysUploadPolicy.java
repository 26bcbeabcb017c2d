/*
 * Upload policy that approves every upload, whatever the context.
 */
package sdk.track.policy;

import android.content.Context;

class AlwaysUploadPolicy extends UploadPolicy {
    @Override
    public boolean shouldUpload(Context context) {
        return true;
    }
}
