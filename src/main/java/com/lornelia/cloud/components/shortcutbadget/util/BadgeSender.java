package com.lornelia.cloud.components.shortcutbadget.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import com.lornelia.cloud.components.shortcutbadget.util.BadgeException;

/**
 * Sends badge broadcasts. It throws BadgeException only when no broadcast receiver resolves the
 * intent.
 */
@SuppressWarnings("WeakerAccess")
public class BadgeSender {


    /**
     * Never returns null. A null result from the package manager becomes an empty list.
     */
    public static List<ResolveInfo> queryReceivers(final Context context, final Intent intent) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        return receivers == null ? Collections.<ResolveInfo>emptyList() : receivers;
    }

    /**
     * Sends a broadcasts to all supported launchers.
     *
     * @param context The context to use.
     * @param intent  The intent to broadcast.
     * @throws BadgeException if no receiver resolves the intent
     */
    public static void sendBadgeUpdate(final Context context, final Intent intent) throws BadgeException {
        boolean foundSuccessfulLauncher = false;

        // The copy carries the caller's extras under a fixed action. If any receiver takes it, the
        // original intent is not sent at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ first try the generic badge count update action
            final Intent officialIntent = new Intent(intent);
            officialIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");

            try {
                broadcastToReceivers(context, officialIntent);
                foundSuccessfulLauncher = true;
            } catch (BadgeException ignored) {
                // fall back to the original intent below
            }
        }

        // This runs when the API is below 26 or no receiver handled the fixed action. A failure
        // here reaches the caller.
        if (!foundSuccessfulLauncher) {
            broadcastToReceivers(context, intent);
        }
    }

    public static void broadcastToReceivers(final Context context, final Intent intent) throws BadgeException {
        final List<ResolveInfo> receivers = queryReceivers(context, intent);
        if (receivers.size() == 0) {
            throw new BadgeException("unable to resolve intent: " + intent.toString());
        }

        // Each receiver gets its own copy of the intent, so setting one package does not affect
        // the next. Null entries are skipped.
        for (final ResolveInfo info : receivers) {
            final Intent launcherIntent = new Intent(intent);

            if (info != null) {
                launcherIntent.setPackage(info.activityInfo.packageName);
                context.sendBroadcast(launcherIntent);
            }
        }
    }


}
