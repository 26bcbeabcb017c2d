package callback;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

import java.util.List;

/**
 * Answers a request for the keyboard categories.
 */
public interface ClassifyCallback {
    void onClassifySuccess(List<ClassifyData> list);

    void onClassifyFailed(String msg);
}
