/*
 * Converts between stored keyboards and editor views. loadKeys and convertKeysInfo parse the key
 * and line JSON and scale every position by the content size divided by the size it was saved at;
 * buildKeysInfo walks the drag helper's move layouts and line views back into JSON tagged with the
 * content size, so reloading on the same screen scales by 1. setListeners and setKeyboardCall must
 * run before keys are built, since addKeyView reads those fields. Picked skill-circle keys live in
 * the static selectedSubKeys list, shared by every instance and filled by EventBus events once
 * initView registers the manager.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.keyboardlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.dialog.bean.SkillCircleEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a stored keyboard (KeysInfo: the keys and guide lines as JSON, laid out for a content
 * size) into key views on the editor's drag helper and line views, and the views on screen back
 * into a KeysInfo. It also keeps the sub keys picked for a skill circle.
 */
public class KeyboardDataManager {

    /** Keys picked (selected on screen) for the skill circle being made, in picking order. */
    public static final List<SubKeyConfig> selectedSubKeys = new ArrayList<>();

    /**
     * Key style codes compared with KeyConfig.getKeyStyle(): rockers, skill circles and combo
     * keys; any other style is built as a text key.
     */
    private static final int STYLE_ROCKER = 1;
    private static final int STYLE_SKILL_CIRCLE = 3;
    private static final int STYLE_COMBO = 5;

    /**
     * Context for the views built in code (left rockers, skill circles); the activity arguments of
     * convertKeysInfo and createKeysInfo are separate from this field.
     */
    private final Activity activity;
    private final CustomGameKeyboardView keyboardView;
    private final CustomDragViewHelper dragViewHelper;
    private final KeyboardLineManager lineManager;
    /**
     * Handed to each text key, skill circle and left-rocker button built by addKeyView; null until
     * setKeyboardCall.
     */
    private KeyEventListener keyboardCall;
    /**
     * Set by setListeners; given to the drag helper in initView and to each rocker built.
     */
    private CustomMoveLayout.CustomMoveLayoutListener moveListener;
    private CRockerView.KeyEventListener rockerKeyListener;
    private CRockerView.RockerDirectionListener rockerAngleListener;
    /** The sub keys of the last skill circle made, put back when an edit is cancelled. */
    private final List<SubKeyConfig> savedSubKeys = new ArrayList<>();

    /**
     * Keeps references only; nothing is registered or built until initView and loadKeys.
     */
    public KeyboardDataManager(Activity activity, CustomGameKeyboardView keyboardView, CustomDragViewHelper dragViewHelper, KeyboardLineManager lineManager) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.dragViewHelper = dragViewHelper;
        this.lineManager = lineManager;
    }

    /**
     * Call before initView and loadKeys: those read these fields once, so keys built earlier keep
     * the old, possibly null, listeners.
     */
    public void setListeners(CustomMoveLayout.CustomMoveLayoutListener moveListener, CRockerView.KeyEventListener rockerKeyListener,
                             CRockerView.RockerDirectionListener rockerAngleListener) {
        this.moveListener = moveListener;
        this.rockerKeyListener = rockerKeyListener;
        this.rockerAngleListener = rockerAngleListener;
    }

    public void setKeyboardCall(KeyEventListener keyboardCall) {
        this.keyboardCall = keyboardCall;
    }

    /** Every key built from now on reports its edits to the editor. */
    public void initView() {
        // Reads moveListener now; a later setListeners call does not reach the drag helper unless
        // initView runs again.
        dragViewHelper.setShowDialogListener(moveListener);
        // EventBus rejects registering the same subscriber twice, so repeated initView calls check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears both the shared picked list and this instance's saved copy, without taking the lock
     * the other methods use.
     */
    public void initData() {
        selectedSubKeys.clear();
        savedSubKeys.clear();
    }

    /** A key was (de)selected for a skill circle: its sub key joins or leaves the picked ones. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillCircleKey(SkillCircleEvent event) {
        // Looked up outside the lock; an identity with no matching key on screen leaves the list
        // unchanged in both branches.
        CustomKeyViewNew key = findKey(event.getIdentity());
        // Locks on the list itself, as getSelectedSubKeys, updateSubKeys, clearKeys and reset also
        // do.
        synchronized (selectedSubKeys) {
            if (event.getSelected()) {
                if (key != null) {
                    SubKeyConfig sub = new SubKeyConfig();
                    sub.setKeyName(key.getKeyName());
                    sub.setKeyRealName(key.getKeyRealName());
                    sub.setKeyGroupName(key.getKeyGroupName());
                    sub.setKeyStyle(key.getKeyStyle());
                    // Selecting the same key twice adds two entries; the list keeps picking order.
                    selectedSubKeys.add(sub);
                }
            } else if (key != null) {
                // Removes only the first entry whose keyName matches, so of two picked keys named
                // A, one stays.
                for (int i = 0; i < selectedSubKeys.size(); i++) {
                    if (TextUtils.equals(selectedSubKeys.get(i).getKeyName(), key.getKeyName())) {
                        selectedSubKeys.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Checks only the first child of each move layout, in layout order, and returns the first key
     * whose identity matches.
     */
    private CustomKeyViewNew findKey(int identity) {
        for (CustomMoveLayout layout : dragViewHelper.getMoveLayouts()) {
            View child = layout.getChildAt(0);
            if (child instanceof CustomKeyViewNew && ((CustomKeyViewNew) child).getIdentity() == identity) {
                return (CustomKeyViewNew) child;
            }
        }
        return null;
    }

    /**
     * A copy taken under the lock, so the caller can iterate it while events keep changing the
     * shared list.
     */
    public List<SubKeyConfig> getSelectedSubKeys() {
        synchronized (selectedSubKeys) {
            return new ArrayList<>(selectedSubKeys);
        }
    }

    /**
     * Replaces the picked keys with the given ones; null just empties the list.
     */
    public void updateSubKeys(List<SubKeyConfig> subKeys) {
        synchronized (selectedSubKeys) {
            selectedSubKeys.clear();
            if (subKeys != null) {
                selectedSubKeys.addAll(subKeys);
            }
        }
    }

    /**
     * Copies the entries into this instance's list; the SubKeyConfig objects themselves are
     * shared, not cloned. Null throws from addAll.
     */
    public void saveSkillCircleKeys(List<SubKeyConfig> subKeys) {
        savedSubKeys.clear();
        savedSubKeys.addAll(subKeys);
    }

    /**
     * Copies savedSubKeys into the shared list, so later picks do not change the saved set.
     */
    public void restoreSubKeys() {
        updateSubKeys(savedSubKeys);
    }

    /** Number the next combo key gets: one more than the combo keys on screen. */
    public int getComboIndex() {
        // Example: two combo keys and a rocker on screen give 3.
        int count = 0;
        for (CustomMoveLayout layout : dragViewHelper.getMoveLayouts()) {
            View child = layout.getChildAt(0);
            if (child instanceof CustomKeyViewNew && ((CustomKeyViewNew) child).getKeyStyle() == STYLE_COMBO) {
                count++;
            }
        }
        return count + 1;
    }

    /** Number the next skill circle gets: one more than the skill circles on screen. */
    public int getSkillCircleIndex() {
        // Counts layouts whose first child is a SkillCircleView; with none on screen the next
        // circle is 1.
        int count = 0;
        for (CustomMoveLayout layout : dragViewHelper.getMoveLayouts()) {
            if (layout.getChildAt(0) instanceof SkillCircleView) {
                count++;
            }
        }
        return count + 1;
    }

    /**
     * The longer side of the content area whatever the orientation, e.g. 1080 by 2340 gives 2340,
     * so the stored width is always the longer side.
     */
    private static int contentWidth() {
        return Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
    }

    /**
     * The shorter side; with the sizes above, 1080.
     */
    private static int contentHeight() {
        return Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
    }

    /**
     * Null or empty JSON gives an empty list, as does JSON that Gson parses to null; malformed
     * JSON throws Gson's exception.
     */
    private static List<KeyConfig> parseKeys(String json) {
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        List<KeyConfig> keys = GsonHelper.getGson().fromJson(json, new TypeToken<List<KeyConfig>>() {
        }.getType());
        return keys != null ? keys : new ArrayList<KeyConfig>();
    }

    /**
     * Same rules as parseKeys, for guide lines.
     */
    private static List<LineConfig> parseLines(String json) {
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        List<LineConfig> lines = GsonHelper.getGson().fromJson(json, new TypeToken<List<LineConfig>>() {
        }.getType());
        return lines != null ? lines : new ArrayList<LineConfig>();
    }

    /**
     * The keyboard laid out for the content area of this screen: positions and sizes scaled from
     * the size it was saved for. editable turns an official keyboard (type 1, handle type 2) into
     * the user form the editor saves (type 0, handle type 3). Null when it holds no keys.
     */
    public KeysInfo convertKeysInfo(Activity activity, KeyboardInfo keyboardInfo, KeysInfo keysInfo, boolean editable) {
        if (keysInfo == null) return null;
        List<KeyConfig> keys = parseKeys(keysInfo.getKey_info());
        if (keys.isEmpty()) return null;
        // Scale per axis is content size over saved size, e.g. saved width 1920 on a 2400 content
        // width gives sx 1.25 and a key left of 100 becomes 125; a saved size of 0 keeps scale 1.
        float sx = keysInfo.getWidth() > 0 ? contentWidth() * 1f / keysInfo.getWidth() : 1f;
        float sy = keysInfo.getHeight() > 0 ? contentHeight() * 1f / keysInfo.getHeight() : 1f;
        for (KeyConfig key : keys) {
            // Casting to int truncates, so 101 * 1.25 = 126.25 becomes 126.
            key.setKeyLeft((int) (key.getKeyLeft() * sx));
            key.setKeyTop((int) (key.getKeyTop() * sy));
            key.setKeyWidth((int) (key.getKeyWidth() * sx));
            // Height is scaled by sx like the width, so a key keeps its width-to-height ratio.
            key.setKeyHeight((int) (key.getKeyHeight() * sx));
        }
        List<LineConfig> lines = parseLines(keysInfo.getLine_info());
        for (LineConfig line : lines) {
            line.setLineLeft((int) (line.getLineLeft() * sx));
            line.setLineTop((int) (line.getLineTop() * sy));
            // Direction 0 lines scale with sx, all others with sy.
            line.setLineLength((int) (line.getLineLength() * (line.getLineDirection() == 0 ? sx : sy)));
        }
        // The result records the content size, so loading it here again gives scale 1 and no
        // second rounding.
        KeysInfo result = new KeysInfo(GsonHelper.getGson().toJson(keys), contentWidth(), contentHeight());
        result.setLine_info(GsonHelper.getGson().toJson(lines));
        int type = keysInfo.getKeyboard_type();
        if (editable) {
            // Example: type 2 becomes 3, type 1 becomes 0, and any other type, such as 0 or 3,
            // passes through; without editable the type is kept.
            type = type == 2 ? 3 : (type == 1 ? 0 : type);
        }
        result.setKeyboard_type(type);
        // Carried over unchanged; line_info of a keyboard with no lines becomes "[]" rather than
        // null.
        result.setOpenFrom(keysInfo.getOpenFrom());
        return result;
    }

    /** The editable (user) form of a keyboard, see convertKeysInfo. */
    public KeysInfo createKeysInfo(Activity activity, KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // Same as convertKeysInfo with editable true; a keyboard without keys still gives null.
        return convertKeysInfo(activity, keyboardInfo, keysInfo, true);
    }

    /** Puts the keys and lines of keysInfo on screen, scaled to the content area. */
    public void loadKeys(KeysInfo keysInfo) {
        // Adds views on top of whatever is already there; clearKeys removes earlier ones.
        if (keysInfo == null) return;
        float sx = keysInfo.getWidth() > 0 ? contentWidth() * 1f / keysInfo.getWidth() : 1f;
        float sy = keysInfo.getHeight() > 0 ? contentHeight() * 1f / keysInfo.getHeight() : 1f;
        for (KeyConfig key : parseKeys(keysInfo.getKey_info())) {
            int left = (int) (key.getKeyLeft() * sx);
            int top = (int) (key.getKeyTop() * sy);
            // A missing width or height (0 or less) takes the editor default unscaled, while a
            // given size is scaled by sx, as in convertKeysInfo.
            int width = key.getKeyWidth() > 0 ? (int) (key.getKeyWidth() * sx) : CustomGameKeyboardView.keyDefaultWidth;
            int height = key.getKeyHeight() > 0 ? (int) (key.getKeyHeight() * sx) : CustomGameKeyboardView.keyDefaultHeight;
            addKeyView(key, left, top, width, height);
        }
        // Lines go to the line manager as new LineConfig objects, so the parsed ones are not
        // reused.
        for (LineConfig line : parseLines(keysInfo.getLine_info())) {
            lineManager.addLine(new LineConfig((int) (line.getLineLeft() * sx), (int) (line.getLineTop() * sy),
                    line.getLineDirection(), (int) (line.getLineLength() * (line.getLineDirection() == 0 ? sx : sy))));
        }
    }

    /**
     * Picks the view by key style: rockers by rockerType, skill circles only when they hold sub
     * keys, and everything else, including combo keys and empty skill circles, as a text key from
     * dl_custom_textview.
     */
    private void addKeyView(KeyConfig key, int left, int top, int width, int height) {
        if (key.getKeyStyle() == STYLE_ROCKER) {
            int rockerType = key.getRockerType();
            // Rocker type 105 gets a CLeftRockerView built in code rather than the inflated rocker
            // layout.
            if (rockerType == 105) {
                CLeftRockerView rocker = new CLeftRockerView(activity);
                dragViewHelper.addKey(rocker, left, top, width, height, true)
                        .setRockerConfig(key, false, null, null, null)
                        .setMoveListener(moveListener).build();
                // Run after build() with the same width and height the layout was given.
                rocker.updateSize(width, height);
                // Each of the four direction views reports key events through keyboardCall itself,
                // as it stood when this key was built.
                rocker.getUpView().setVirtualKeyboardCall(keyboardCall);
                rocker.getLeftView().setVirtualKeyboardCall(keyboardCall);
                rocker.getRightView().setVirtualKeyboardCall(keyboardCall);
                rocker.getDownView().setVirtualKeyboardCall(keyboardCall);
            } else {
                CRockerView.RockerDirection2 direction = null;
                CRockerView.RockerShakeMode shakeMode = null;
                // Types 101 and 103 map to eight directions in key mode, 102 and 104 to eight in
                // arrow mode, 108 to four in cross-key mode; any other type passes null for both.
                if (rockerType == 101 || rockerType == 103) {
                    direction = CRockerView.RockerDirection2.DIRECTION_8;
                    shakeMode = CRockerView.RockerShakeMode.SHAKER_DIRECTION_KEY_MODE;
                } else if (rockerType == 102 || rockerType == 104) {
                    direction = CRockerView.RockerDirection2.DIRECTION_8;
                    shakeMode = CRockerView.RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE;
                } else if (rockerType == 108) {
                    direction = CRockerView.RockerDirection2.DIRECTION_4;
                    shakeMode = CRockerView.RockerShakeMode.SHAKER_DIRECTION_CROSS_KEY_MODE;
                }
                // The image-key flag comes from the config here, while the left rocker above
                // passes false.
                dragViewHelper.inflateKey(R.layout.dl_custom_game_rocker, left, top, width, height)
                        .setRockerConfig(key, key.isRockerImageKey(), null, null, null)
                        .setRockerMode(direction, shakeMode, rockerKeyListener)
                        .setMoveListener(moveListener).build();
                // Takes the child of the last move layout, which is this rocker only when build()
                // appended its layout to the end of the list.
                View rocker = dragViewHelper.getMoveLayouts().get(dragViewHelper.getMoveLayouts().size() - 1).getChildAt(0);
                // Skipped when no angle listener was set or the child is not a CRockerView.
                if (rocker instanceof CRockerView && rockerAngleListener != null) {
                    ((CRockerView) rocker).setOnAngleChangeListener(rockerAngleListener);
                }
            }
        } else if (key.getKeyStyle() == STYLE_SKILL_CIRCLE && key.getKeySkills() != null && !key.getKeySkills().isEmpty()) {
            SkillCircleView skillCircleView = new SkillCircleView(activity);
            // Gets a copy of the skill list, so the view and the KeyConfig hold different list
            // objects; the radius is half the width, e.g. 160 wide gives 80.
            skillCircleView.setSkillKeys(key.getKeyName(), key.getKeyAliasIcon(), new ArrayList<>(key.getKeySkills()), key.getComboIndex(), 4)
                    .setRadius(width / 2f, true);
            dragViewHelper.addKey(skillCircleView, left, top, width, height, true)
                    .setKeyboardCall(keyboardCall).build();
        } else {
            // Text keys take keyboardCall and their whole config; no move listener is set on them
            // here.
            dragViewHelper.inflateKey(R.layout.dl_custom_textview, left, top, width, height)
                    .setKeyboardCall(keyboardCall)
                    .setKeyConfig(key).build();
        }
    }

    /**
     * The keys and lines on screen as a keyboard of the given type, laid out for the content area.
     */
    public KeysInfo buildKeysInfo(List<LineConfig> lineConfigs, RelativeLayout lineRootView, int keyboardType) {
        // Reads each move layout's first child back into a KeyConfig copy, then overwrites
        // position and size with the layout's current values.
        List<KeyConfig> keys = new ArrayList<>();
        for (CustomMoveLayout layout : dragViewHelper.getMoveLayouts()) {
            KeyConfig key = keyConfigOf(layout.getChildAt(0));
            // Views that are not a key, rocker or skill circle are left out.
            if (key == null) continue;
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            // Position comes from the margins only for RelativeLayout params; other params keep
            // the left and top stored in the key's config.
            if (lp instanceof RelativeLayout.LayoutParams) {
                key.setKeyLeft(((RelativeLayout.LayoutParams) lp).leftMargin);
                key.setKeyTop(((RelativeLayout.LayoutParams) lp).topMargin);
            }
            // Fixed sizes come from the params; MATCH_PARENT and WRAP_CONTENT are negative, so
            // those fall back to the measured width and height, which are 0 before layout.
            key.setKeyWidth(lp != null && lp.width > 0 ? lp.width : layout.getWidth());
            key.setKeyHeight(lp != null && lp.height > 0 ? lp.height : layout.getHeight());
            keys.add(key);
        }
        List<LineConfig> lines = new ArrayList<>();
        // Given lines come first, then every line view under lineRootView that has a config; the
        // two sources are joined as they are.
        if (lineConfigs != null) lines.addAll(lineConfigs);
        if (lineRootView != null) {
            for (int i = 0; i < lineRootView.getChildCount(); i++) {
                View child = lineRootView.getChildAt(i);
                if (child instanceof KeyboardLineView && ((KeyboardLineView) child).getLineConfig() != null) {
                    lines.add(((KeyboardLineView) child).getLineConfig());
                }
            }
        }
        // Saved with the content size, so loadKeys on a screen with the same content area scales
        // by 1.
        KeysInfo keysInfo = new KeysInfo(GsonHelper.getGson().toJson(keys), contentWidth(), contentHeight());
        keysInfo.setLine_info(GsonHelper.getGson().toJson(lines));
        keysInfo.setKeyboard_type(keyboardType);
        return keysInfo;
    }

    private KeyConfig keyConfigOf(View child) {
        // Stays null for unknown views, which buildKeysInfo skips.
        KeyConfig source = null;
        if (child instanceof CustomKeyViewNew) {
            source = ((CustomKeyViewNew) child).getmKeyConfig();
        } else if (child instanceof CRockerView) {
            source = ((CRockerView) child).getMKeyConfig();
        } else if (child instanceof CLeftRockerView) {
            source = ((CLeftRockerView) child).getMKeyConfig();
        } else if (child instanceof SkillCircleView) {
            // A skill circle has no stored config, so a fresh one is built from the view's current
            // word, icon, sub keys and index, with position and size left for buildKeysInfo to
            // fill.
            SkillCircleView circle = (SkillCircleView) child;
            KeyConfig key = new KeyConfig();
            key.setKeyStyle(STYLE_SKILL_CIRCLE);
            key.setKeyName(circle.getWordAlias());
            key.setKeyAliasIcon(circle.getIconAlias());
            key.setKeySkills(circle.getSubKeyConfigs());
            key.setComboIndex(circle.getSkillIndex());
            return key;
        }
        // A copy, so the key on screen keeps its own config.
        return source == null ? null : GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(source), KeyConfig.class);
    }

    /** Takes every key and line off the screen. */
    public void clearKeys(RelativeLayout lineRootView) {
        // Removes the key views, the line views under lineRootView, the manager's lines and the
        // picked sub keys; savedSubKeys is kept, so restoreSubKeys still works afterwards.
        dragViewHelper.clearKeys();
        if (lineRootView != null) {
            lineRootView.removeAllViews();
        }
        lineManager.clearLines();
        synchronized (selectedSubKeys) {
            selectedSubKeys.clear();
        }
    }

    /** Forgets the skill circle state of the closed keyboard. */
    public void reset() {
        // Unlike clearKeys it leaves the views on screen and clears the saved copy too.
        savedSubKeys.clear();
        synchronized (selectedSubKeys) {
            selectedSubKeys.clear();
        }
    }
}
