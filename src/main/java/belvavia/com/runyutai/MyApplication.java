/*
 * Keeps a static handle to the application, starts the xUtils library and follows every activity's
 * life through lifecycle callbacks. The callbacks add an activity to the shared static list when
 * it is created and take it out when it is destroyed. closeAllActivity walks that list to close
 * the whole app at once.
 */
package belvavia.com.runyutai;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Null until onCreate assigns it, so getInstance returns null if it is called before the
     * application is created.
     */
    private static MyApplication instance;
    /**
     * Every activity that is created and not yet destroyed, oldest first.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so getInstance is non-null for any code started from
        // here on.
        instance = this;
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Finishes every open activity.
     */
    public static void closeAllActivity() {
        // Loops over a copy, because a finished activity's onActivityDestroyed removes it from the
        // shared list and the loop must not see that list change under it.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities that are already finishing are skipped, so finish is not called twice on
            // them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
