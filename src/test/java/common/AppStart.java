package common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import model.ManagerCarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test (the plain test run leaves it out): starts the stub
 * server, signs in car 1 in place of the sign-in this part of the app lacks, opens the manifest's
 * launcher activity under Robolectric and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        ManagerCarList.getInstance().getCurrentCar().ide = 1;
        ManagerCarList.getInstance().getCurrentCar().num = "粤B12345";
        Activity home = TestSupport.launch(RuntimeEnvironment.getApplication()).get();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
