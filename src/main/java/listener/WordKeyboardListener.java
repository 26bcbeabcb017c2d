package listener;

/**
 * What the stream's word keyboard reports: its events for analytics, the clipboard and assistant
 * buttons, key presses and releases (remote key codes), and the text input ending.
 */
public interface WordKeyboardListener {
    void onTrack();

    void onClipboard();

    void onAssistant();

    void onEventCode(String eventCode);

    /** The keyboard closed after text input; keyCode is the last key sent. */
    void onTextInput(int keyCode);

    void onPress(int keyCode);

    void onRelease(int keyCode);
}
