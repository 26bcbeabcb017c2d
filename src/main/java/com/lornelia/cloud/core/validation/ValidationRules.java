/*
 * Factory methods that build ValidationRule objects for a chain. Each rule checks a minimum
 * length, a maximum length or a regex. On failure it passes its message text to the callback, if
 * there is one. The TextView overloads pass on the view's current text.
 */
package com.lornelia.cloud.core.validation;

import android.widget.TextView;

import com.lornelia.cloud.core.MessageCallback;

public class ValidationRules {

    public static ValidationRule minLengthRule(CharSequence content, int minLength, String invalidMsgText, MessageCallback<String> messageCallback) {

        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // Null content fails. Example: minLength 6 with "abc" gives 3 < 6, so the rule is
                // invalid.
                return content != null && content.length() >= minLength;
            }

            @Override
            public void onInvalid() {
                // With a null callback the failure stays silent, but the chain still stops at this
                // rule.
                if (messageCallback != null) messageCallback.call(invalidMsgText);

            }
        };
    }

    public static ValidationRule maxLengthRule(CharSequence content, int maxLength, String invalidMsgText, MessageCallback<String> messageCallback) {
        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // The bound is inclusive: maxLength 4 with "abcd" passes, and "abcde" fails.
                return content != null && content.length() <= maxLength;
            }

            @Override
            public void onInvalid() {
                if (messageCallback != null) messageCallback.call(invalidMsgText);
            }
        };
    }

    public static ValidationRule regexRule(String input, String regex, String invalidMsgText, MessageCallback<String> messageCallback) {
        return new ValidationRule() {
            @Override
            public boolean isValid() {
                // matches must fit the whole string, so regex "\\d+" rejects "12a" even though it
                // starts with digits.
                return input != null && input.matches(regex);
            }

            @Override
            public void onInvalid() {
                if (messageCallback != null) messageCallback.call(invalidMsgText);
            }
        };
    }

    public static ValidationRule minLengthRule(TextView editText, int minLength, String invalidMsgText, MessageCallback<String> messageCallback) {
        // The CharSequence returned by getText is captured at the moment the rule is built.
        return minLengthRule(editText.getText(), minLength, invalidMsgText, messageCallback);
    }

    /**
     * Whatever its name, the int argument is passed on as the maximum length.
     */
    public static ValidationRule maxLengthRule(TextView editText, int minLength, String invalidMsgText, MessageCallback<String> messageCallback) {
        return maxLengthRule(editText.getText(), minLength, invalidMsgText, messageCallback);
    }

    public static ValidationRule regexRule(TextView editText, String regex, String invalidMsgText, MessageCallback<String> messageCallback) {
        // The text is converted to a String and trimmed when the rule is built. Edits made after
        // that point are not seen by isValid.
        return regexRule(editText.getText().toString().trim(), regex, invalidMsgText, messageCallback);
    }
}
