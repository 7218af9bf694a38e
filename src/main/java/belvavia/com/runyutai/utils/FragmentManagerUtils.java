package belvavia.com.runyutai.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment switching on an activity's support FragmentManager. Fragments are tagged with their
 * class name.
 */
public class FragmentManagerUtils {

    /**
     * A new instance of the named fragment class, not yet added.
     */
    public static Fragment getFragment(FragmentActivity activity, String className) {
        return Fragment.instantiate(activity, className);
    }

    /**
     * Adds fragment to the container, over the one shown there, which is hidden until the new one
     * is popped again.
     */
    public static void add(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(containerId);
        if (current != null) {
            transaction.hide(current);
        }
        String tag = fragment.getClass().getName();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Pops the top fragment when more than the first one is on the back stack. False when nothing
     * was popped, so the caller closes the screen instead.
     */
    public static boolean back(FragmentActivity activity, int containerId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Attaches the fragment tagged className, or adds a new one to the container under that tag.
     */
    public static void addOrAttach(FragmentActivity activity, String className, int containerId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(className);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment == null) {
            transaction.add(containerId, Fragment.instantiate(activity, className), className);
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
    }

    public static void detachByTag(FragmentActivity activity, String... tags) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tag : tags) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && !fragment.isDetached()) {
                transaction.detach(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Empties the back stack and removes every fragment in the container.
     */
    public static void celar(FragmentActivity activity, int containerId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
