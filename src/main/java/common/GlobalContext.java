package common;

import android.app.Activity;
import android.content.Context;

/**
 * The application context, set by MainApplication, and the activity in front, set by ActivityBase
 * when it resumes.
 */
public class GlobalContext {
    private static Context context;
    private static Activity currentActivity;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        GlobalContext.context = context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
