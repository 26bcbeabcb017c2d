/*
 * Shows a guide dialog with a fixed layout. Tapping its one wired-up view passes that view to the
 * listener given at construction, when there is one, and then closes the dialog.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lornelia.base.dialog.BaseDialog2;
import com.lornelia.gamestream.core.R;

public class GuideTextKeyboardDialog extends BaseDialog2{

    /**
     * May be null; onClick3 is then skipped.
     */
    private GuideClickListener listener;

    public GuideTextKeyboardDialog(@NonNull Context context, GuideClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_show_text_keyboard);
        findViewById(R.id.dl_guide_show_text_keyboard_zswk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick3(v);
                }
                // Dismisses even when there is no listener, so the tap always closes the guide.
                dismiss();
            }
        });
    }
    public interface GuideClickListener{
        void onClick3(View view);
    }
}
