import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part for a person's run (not a test): starts the stand-in servers, launches the
 * launcher activity (or -Dactivity=class) under Robolectric, lets the app run a few seconds while
 * following the activities it starts, and prints the activity shown with the texts of its views.
 * Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        TestEnv.server();
        String name = System.getProperty("activity", "com.quaralia.zwxj.main.ZWXJInitActivity");
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
        for (int i = 0; i < 8; i++) {
            TestEnv.idle(1000);
            Thread.sleep(300);
            TestEnv.idle(0);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                a = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        System.out.println("Activity shown: " + a.getClass().getName());
        for (String text : TestEnv.texts(a.getWindow().getDecorView()).split("\\|")) {
            System.out.println("  " + text);
        }
    }
}
