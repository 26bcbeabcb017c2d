/*
 * Static checks for phone numbers and passwords. Each check matches the text against a regular
 * expression and, when asked to prompt, shows an error snackbar on failure. The EditText variants
 * read the field's text, always prompt, and put the keyboard back on that field when the check
 * fails. watchPhoneInput re-runs the phone check on every text change and uses the result to
 * enable or disable a button.
 */
package com.lornelia.cloud.core.validator;

import android.view.View;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.KeyboardUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewHelper;

public class PhoneValidator {

    public static void watchPhoneInput(EditText etPhone, View btnInput) {
        ViewHelper.bindTextWatcher(etPhone, s -> updateButtonState(btnInput, s));
    }

    /**
     * 密码有效性检查
     */
    public static boolean isPasswordValid(EditText etPassword) {
        boolean result = checkPassword(ViewHelper.getTextOrEmpty(etPassword),true);
        if (!result) {
            KeyboardUtils.showKeyboard(etPassword);
        }
        return result;
    }

    public static boolean checkPassword(String userPwd, boolean prompt) {
        // Allows 7 to 15 characters with no whitespace, and they must not be all digits, all
        // letters or all other symbols. For example "abc1234" passes, while "1234567" and
        // "abcdefg" fail.
        String pattern = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$)[^\\s]{7,15}$";
        boolean result = userPwd.matches(pattern);
        if (!result) {
            if (prompt) {
                SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.password_error_hint));
            }
        }
        return result;
    }

    public static boolean isPhoneInputValid(EditText etPhone) {
        boolean result = checkPhone(ViewHelper.getTextOrEmpty(etPhone),true);
        if (!result) {
            KeyboardUtils.showKeyboard(etPhone);
        }
        return result;
    }


    public static boolean isPhoneValid(String phone){
        return checkPhone(phone,false);
    }
    public static boolean checkPhone(String phone, boolean prompt){
        // Eleven digits, starting with 1 and then a digit from 2 to 9. "13800000000" passes and
        // "10000000000" fails.
        String pattern = "^(1[2-9])\\d{9}$";
        boolean isPhoneNumberValid = !StringUtils.isEmpty(phone) && phone.matches(pattern);
        if (!isPhoneNumberValid) {
            if (prompt) {
                SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.phone_error_hint));
            }
        }
        return isPhoneNumberValid;
    }

    /**
     * 验证所有EditText是否填写完整
     */
    public static boolean areAllFilled(EditText... etList) {
        // Only a null array gives false. A call with no arguments passes an empty array, so the
        // loop is skipped and the method returns true.
        if (etList == null) {
            return false;
        }

        for (EditText et : etList) {
            String text = ViewHelper.getTextOrEmpty(et);
            if (text.length() == 0) {
                return false;
            }
        }
        return true;
    }
    private static void updateButtonState(View button,CharSequence phone) {
        // The length test short-circuits before checkPhone. The error snackbar therefore appears
        // only when exactly 11 characters fail the pattern. At 10 characters the button is
        // disabled without a message.
        boolean isPhoneNumberValid = phone != null && phone.length() == 11 && checkPhone(phone.toString(),true);
        button.setEnabled(isPhoneNumberValid);
    }
}
