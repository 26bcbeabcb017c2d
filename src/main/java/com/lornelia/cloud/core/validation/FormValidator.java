/*
 * Static checks for phone and password input and for empty fields. A failed check can show an
 * error snackbar. The EditText overloads read the field's text, run the matching String check with
 * the snackbar on, and reopen the keyboard on that field when the check fails.
 * bindPhoneSubmitButton is separate: it enables a button while the text is exactly 11 characters
 * long, checking length only and not the prefix pattern.
 */
package com.lornelia.cloud.core.validation;

import android.view.View;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.KeyboardUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewUtils2;

public class FormValidator {

    public static void bindPhoneSubmitButton(EditText editText, View targetButton) {
        ViewUtils2.addTextChangeListener(editText, s -> {
            // Only the length is tested here, so a button can be enabled for text the phone
            // pattern later rejects.
            targetButton.setEnabled((s != null && s.length() == 11));
        });
    }

    /**
     * 检查手机号EditText内容是否正确
     *
     * @return 检查通过返回true ，否则返回false
     */
    public static boolean isPhoneValid(EditText et) {
        // The empty string stands in for missing text, so the blank check below rejects it with
        // the snackbar shown.
        if (isPhoneValid(ViewUtils2.getTextOrEmpty(et), true)) {
            return true;
        } else {
            // Focus goes back to the failing field so the user can correct it at once.
            KeyboardUtils.showKeyboard(et);
            return false;
        }
    }

    public static boolean isAllNotEmpty(EditText... editTexts) {
        // A null array counts as not filled. An empty array passes, because the loop never runs.
        if (editTexts == null) return false;
        for (EditText editText : editTexts) {
            // Only zero length fails. A field holding just spaces counts as filled.
            if (ViewUtils2.getTextOrEmpty(editText).length() == 0) return false;
        }
        return true;
    }

    public static boolean isPhoneValid(String phone, boolean needToast) {
        boolean valid;
        // Blank input fails before the pattern runs.
        if (StringUtils.isBlank(phone)) {
            valid = false;
        } else {
            // 11-digit mobile number starting with one of the accepted prefixes
            valid = phone.matches("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$");

        }
        // The snackbar appears only on failure and only when the caller asks for it. The result is
        // returned either way.
        if (!valid && needToast)
            SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.phone_error_hint));
        return valid;
    }

    /**
     * 检查密码EditText内容是否正确
     */
    public static boolean isPasswordValid(EditText editText) {
        // Both EditText overloads work the same way: validate with the snackbar on, then bring up
        // the keyboard on failure.
        if (isPasswordValid(ViewUtils2.getTextOrEmpty(editText), true)) {
            return true;
        } else {
            KeyboardUtils.showKeyboard(editText);
            return false;
        }
    }

    /**
     * Worked cases: "abc1234" passes, with 7 characters mixing letters and digits. "1234567" fails
     * as all digits, "abcdefg" fails as all letters, and "ab 12345" fails on the space.
     */
    public static boolean isPasswordValid(String password, boolean needToast) {
        // 7-15 non-whitespace characters, not made only of digits, only of letters or only of symbols
        boolean valid = password.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$)[^\\s]{7,15}$");
        if (!valid && needToast)
            SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.password_error_hint));
        return valid;
    }

    /**
     * Silent variant for callers that only need the boolean.
     */
    public static boolean isPhoneValid(String phone) {
        return isPhoneValid(phone, false);
    }
}
