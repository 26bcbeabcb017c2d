/*
 * Shows a fixed-size modal form where the user types feedback text and submits it through
 * KeyboardApiClient. showFeedback opens the dialog and stores the feedback type, and the first
 * show runs onCreate, which binds the text field, both buttons and the request callback. Each text
 * change filters the input into the content field. submitFeedback sends that content with the type
 * and a key from ApiConstants. The callback shows the returned message as a toast and closes the
 * dialog on both success and failure, unless the host activity is finishing.
 */
package com.lornelia.gamestream.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import callback.FeedbackCallback;
import constants.ApiConstants;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.keyboard.api.KeyboardApiClient;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.TextFilter;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

   /**
    * Used for toasts, strings and dp conversion; the finishing checks cast it to Activity, so the
    * dialog must be created with an Activity.
    */
   private final Context context;
   private EditText contentEdit;
   /**
    * Holds the filtered text from the field; it stays null until the first edit, and
    * submitFeedback treats null the same as empty.
    */
   private String content;
   private FeedbackCallback callback;
   private String feedbackType;

   public FeedbackDialog(@NonNull Context context) {
      super(context, R.style.dl_style_base_dialog);
      this.context = context;
      setCanceledOnTouchOutside(false);
   }


   /**
    * Runs from onCreate, so the callback exists once the dialog has been shown. Both outcomes
    * toast the message and dismiss, but they return early when the activity is finishing, so no UI
    * is touched on a closing window.
    */
   private void initCallback() {
      callback = new FeedbackCallback() {
         @Override
         public void onSuccess(String message) {
            if (context == null || ((Activity) context).isFinishing()) {
               return;
            }
            ToastHelper.getInstance().showToast(context, message);
            dismiss();
         }

         @Override
         public void onFailure(String message) {
            if (context == null || ((Activity) context).isFinishing()) {
               return;
            }
            ToastHelper.getInstance().showToast(context, message);
            dismiss();
         }
      };
   }


   /**
    * Nothing happens when the activity is finishing. The type is stored before any click can
    * submit. The window is then resized, for example 329 by 226 dp becomes 658 by 452 px at
    * density 2.
    */
   public void showFeedback(String feedbackType) {
      try {
         if (context != null && !((Activity) context).isFinishing()) {
            super.show();

            this.feedbackType = feedbackType;
            if (getWindow() != null) {
               WindowManager.LayoutParams layout = getWindow().getAttributes();
               layout.width = CommonUtils.dip2px(context, 329);
               layout.height = CommonUtils.dip2px(context, 226);
               getWindow().setAttributes(layout);
            }
         }
      } catch (Exception e) {
      }

   }


   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.btn_submite) {
         submitFeedback();
      } else if (id == R.id.btn_cancel) {
         dismiss();
      }
   }

   private void submitFeedback() {
      // TextUtils.isEmpty covers both null and "", so an untouched field shows the empty-feedback
      // toast and sends no request.
      if (TextUtils.isEmpty(content)) {
         ToastHelper.getInstance().showToast(context, context.getString(R.string.dl_keyboard_feekback_null));
         return;
      }
      // The dialog stays open here and closes only when the callback runs.
      KeyboardApiClient.getInstance().submitFeedback(ApiConstants.feedbackKey, feedbackType, content, callback);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dl_dlg_feedback);
      contentEdit = findViewById(R.id.dl_edit_content);
      contentEdit.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Leading spaces are removed as the user types. setText calls this
            // listener again, and the loop stops once filtering leaves the text unchanged.
            String input = contentEdit.getText().toString();
            // For example, "  hi" loses its leading spaces before sanitizeText runs. content keeps
            // the result, which is what submitFeedback sends.
            content = TextFilter.sanitizeText(input.replaceFirst("^\\s+", ""));
            // Write the filtered text back only when filtering changed it
            if (!input.equals(content)) {
               contentEdit.setText(content);
               // Puts the cursor after the last character so that typing continues at the end of
               // the rewritten text.
               contentEdit.setSelection(content.length());
            }
         }

         @Override
         public void afterTextChanged(Editable s) {

         }
      });
      // Both buttons go to onClick, which tells them apart by view id.
      findViewById(R.id.btn_submite).setOnClickListener(this);
      findViewById(R.id.btn_cancel).setOnClickListener(this);

      initCallback();
   }
}
