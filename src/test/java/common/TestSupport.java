package common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ctrl.http.OkHttpUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class TestSupport {
    /** Starts the stub server at the port of the app's setting, with its seed data afresh. */
    public static void startServer() throws Exception {
        StubServer.start(Uri.parse(OkHttpUtil.getServerUrl()).getPort());
    }

    /** Runs the main looper until the condition holds, while the server and the app's threads work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static ActivityController<? extends Activity> launch(Context context) throws Exception {
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The activity that from last asked to start. */
    public static Activity follow(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity()).get();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The view of the home's fragment at index (0 orders, 1 violations). */
    public static View fragmentView(Activity home, int index) {
        return ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(index).getView();
    }
}
