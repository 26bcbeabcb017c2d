package appcontext;

import android.content.Context;

/**
 * The application context, kept from the Application's start for code that has none at hand.
 */
public class AppContextHolder {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
