/*
 * Drives the app in Robolectric as a user would see it: it finds the launcher activity from the
 * package manager and builds it. After every step it idles the main looper, follows any activity
 * that was started, and prints the top activity, a showing dialog and the visible texts. Actions
 * from the start.actions system property then tap, type or wait on the current screen, each
 * followed by the same settle. The open and settle methods call each other until no new activity
 * is started.
 */
package com.lornelia.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Runs the program in its host: the Application from the manifest, then the launcher activity from
 * its intent filter, following the activities it starts; after each step it prints what the user
 * sees (the activity on top, the dialog if any, the visible texts). The backend stand-in answers. Acts on the screen with
 * -Dstart.actions="tap:TEXT_OR_ID;type:ID=TEXT;wait:MILLIS;..." (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The activity most recently built by open. settle, print and screen all read it.
     */
    private Activity top;

    @Test
    public void start() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // With no launcher activity the run prints a note and returns, so the test passes without
        // starting anything.
        if (launchers.isEmpty()) {
            System.out.println("== no launcher activity in the manifest yet");
            return;
        }
        // Where several activities match, the first one returned is started.
        main.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name);
        try {
            // The manifest may name a class the build lacks. Checking here returns quietly instead
            // of failing inside open.
            Class.forName(launchers.get(0).activityInfo.name);
        } catch (ClassNotFoundException e) {
            System.out.println("== launcher " + launchers.get(0).activityInfo.name + " is not in the build yet");
            return;
        }
        open(main);
        // With the property unset, the default yields one empty action, which the check below
        // skips. Actions run in the order written.
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (!action.trim().isEmpty()) {
                System.out.println("== " + action.trim());
                act(action.trim());
                settle();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // setup() drives the activity through create, start and resume to visible before settle
        // idles the looper.
        top = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        settle();
    }

    /** Lets the main looper run, follows started activities, and prints the screen. */
    private void settle() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Activities started through the application are checked before ones started from the top
        // activity itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && top != null) {
            next = shadowOf(top).getNextStartedActivity();
        }
        // A started intent without an explicit component is not followed; the current screen is
        // printed instead.
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        System.out.println("== activity: " + (top == null ? "none" : top.getClass().getName() + (top.isFinishing() ? " (finishing)" : "")));
        // A dialog that is still showing is printed instead of the activity behind it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "   ");
        } else if (top != null) {
            print(top.getWindow().getDecorView(), "   ");
        }
    }

    private void print(View view, String indent) {
        // A view that is not visible hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts whose centre lies inside the window count. The indent is the same
        // at every depth, so the output is a flat list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && Finger.inWindow(view)) {
            System.out.println(indent + name(view) + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private String name(View view) {
        try {
            // A view whose id is named email gives "[email] ". An id without a resource entry
            // makes the lookup throw, which gives an empty prefix.
            return view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        } catch (Exception e) {
            return "";
        }
    }

    private void act(String action) {
        // The argument is everything after the first colon: "type:email=a@b" gives "email=a@b". An
        // action starting with none of the three prefixes is ignored.
        String arg = action.substring(action.indexOf(':') + 1);
        if (action.startsWith("wait:")) {
            // A non-numeric wait makes parseLong throw NumberFormatException, which ends the run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        } else if (action.startsWith("tap:")) {
            View view = find(screen(), arg);
            System.out.println(view == null ? "   no view " + arg : "   tapped " + name(view));
            if (view != null) {
                Finger.tap(view);
            }
        } else if (action.startsWith("type:")) {
            // The id is the part before the first '=' and the text is the rest, so "email=a=b"
            // types "a=b" into email.
            View view = find(screen(), arg.substring(0, arg.indexOf('=')));
            if (view instanceof EditText) {
                ((EditText) view).setText(arg.substring(arg.indexOf('=') + 1));
            } else {
                System.out.println("   no field " + arg);
            }
        }
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Actions go to a showing dialog first, matching what settle prints.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    /** The shown view with a size whose id name or text is the given one. */
    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches when it has a size and either its id's entry name or its full text equals
        // the key. Children are searched depth-first in child order, so the first match found
        // wins.
        if (view.getWidth() > 0 && view.getHeight() > 0 && (name(view).equals("[" + key + "] ") || (view instanceof TextView && ((TextView) view).getText().toString().equals(key)))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
