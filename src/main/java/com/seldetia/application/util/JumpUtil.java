/*
 * Builds an explicit Intent for a target Activity class, copies an optional Bundle into its
 * extras, and starts it from whichever page is calling. Plain starts accept any JumpInterface and
 * choose the Fragment or Context route by its runtime type. Result starts take an Activity or a
 * Fragment directly, so the result comes back to that caller.
 */
package com.seldetia.application.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 页面跳转：从实现了JumpInterface的Activity或Fragment打开另一个Activity
 */
public class JumpUtil {

    /**
     * Application context, set by init.
     */
    public static Context app;

    /**
     * 可以发起跳转的页面（Activity或Fragment）
     */
    public interface JumpInterface {
    }

    public static void init(Context context) {
        app = context;
    }

    /**
     * Same as the Bundle overload, with no extras.
     */
    public static void GotoActivity(JumpInterface jumpInterface, Class<?> cls) {
        GotoActivity(jumpInterface, null, cls);
    }

    public static void GotoActivity(JumpInterface jumpInterface, Bundle bundle, Class<?> cls) {
        // The Fragment test runs first and starts through the fragment. A JumpInterface that is
        // neither a Fragment nor a Context starts nothing.
        if (jumpInterface instanceof Fragment) {
            Fragment fragment = (Fragment) jumpInterface;
            fragment.startActivity(getIntent(fragment.getContext(), bundle, cls));
        } else if (jumpInterface instanceof Context) {
            Context context = (Context) jumpInterface;
            context.startActivity(getIntent(context, bundle, cls));
        }
    }

    public static void GotoActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(getIntent(activity, bundle, cls), requestCode);
    }

    public static void GotoActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        // Started through the fragment, so the result goes to this fragment with the given
        // requestCode.
        fragment.startActivityForResult(getIntent(fragment.getContext(), bundle, cls), requestCode);
    }

    private static Intent getIntent(Context context, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A null bundle leaves the Intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
