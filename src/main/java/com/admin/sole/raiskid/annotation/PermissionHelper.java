/*
 * A request goes out through requestPermissions, optionally behind a rationale dialog. The answer
 * must be passed back from the host's own onRequestPermissionsResult, which splits it into granted
 * and denied lists and reports both to the callbacks. Only then, and only if nothing was denied,
 * are the annotated methods run by reflection. The host must be a support Fragment or an Activity;
 * any other object fails with ClassCastException where it is cast to Activity.
 */
package com.admin.sole.raiskid.annotation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for an Activity or a support Fragment host. When a request comes back with
 * every permission granted, the host's no-argument method annotated @MethodCode(code = requestCode)
 * is run again; granted and denied permissions are also reported to a PermissionCallbacks host.
 */
public class PermissionHelper {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Below Android 6.0 permissions are granted at install time, so the check is skipped; an
        // empty perms list also yields true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms. If the system says a rationale should be shown first, the rationale is shown
     * in a dialog: OK asks, Cancel reports every permission as denied.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        Activity activity = getActivity(host);
        boolean showRationale = false;
        for (String perm : perms) {
            if (host instanceof Fragment) {
                // The rationale is shown if any single permission needs it.
                showRationale |= ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else {
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
        }
        // A null rationale skips the dialog even when the system asks for one.
        if (!showRationale || rationale == null) {
            executeRequest(host, requestCode, perms);
            return;
        }
        // Made non-cancelable, so back or an outside tap cannot dismiss it without one of the
        // buttons running.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * To be called from the host's own onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object host) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // When the result array is shorter than permissions, the missing entries count as
            // denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Callbacks run before the annotated methods, granted before denied, and each list is
        // reported only when it is non-empty.
        if (host instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
            }
        }
        // An empty answer, as when the request is interrupted, has nothing granted and runs
        // nothing.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(host, requestCode);
        }
    }

    private static void executeRequest(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(host), perms, requestCode);
        }
    }

    private static Activity getActivity(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return (Activity) host;
    }

    private static void runAnnotatedMethods(Object host, int requestCode) {
        // Walks from the host's class up to, but not including, Object, so annotated methods of
        // superclasses also run. Every matching declaration is invoked, so more than one method
        // can run for one code.
        for (Class<?> clazz = host.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                MethodCode code = method.getAnnotation(MethodCode.class);
                // Methods with parameters are skipped even when the code matches.
                if (code == null || code.code() != requestCode || method.getParameterTypes().length != 0) {
                    continue;
                }
                try {
                    // Lets private methods be invoked.
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    // Rethrows the exception the method itself threw, wrapped so callers need not
                    // declare it.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
