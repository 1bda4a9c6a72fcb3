/*
 * Helpers that use ActivityManager snapshots to check whether an activity is on top of the
 * foreground task or whether a service class is running. They also show long toasts from a string
 * or a string resource through the application context.
 */
package com.talvalia.lib.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

/**
 * activity的工具类
 */
public class ActivityUtils {

  /**
   * 判断当前Activity是否已经在前台
   *
   * @param activity
   * @return
   */
  public static boolean isForeground(Activity activity) {
    String className = activity.getComponentName().getClassName();
    if (TextUtils.isEmpty(className)) {
      return false;
    }
    ActivityManager manager = (ActivityManager) activity.getApplicationContext()
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Only the single most recent task is fetched; the activity counts as foreground when its
    // class name equals that task's top activity class name.
    List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
    return runningTaskInfos != null && runningTaskInfos.size() > 0
        && className.equals(runningTaskInfos.get(0).topActivity.getClassName());
  }

  /**
   * Description 判断相应的服务是否已运行
   *
   * @param context
   * @param serviceClassName
   * @return
   */
  public static boolean isServiceWork(Context context, String serviceClassName) {
    boolean isWork = false;
    ActivityManager myAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // At most 40 running services are listed, so a matching service beyond that count reports
    // false.
    List<ActivityManager.RunningServiceInfo> services = myAM.getRunningServices(40);
    if (services.size() <= 0) {
      return false;
    }
    for (int i = 0; i < services.size(); i++) {
      // serviceClassName must be the fully qualified class name, the same form
      // ComponentName.getClassName returns.
      String className = services.get(i).service.getClassName().toString();
      if (className.equals(serviceClassName)) {
        isWork = true;
        break;
      }
    }
    return isWork;
  }

  /**
   * 显示长时间的Toast
   *
   * @param context
   * @param msg
   */
  public static void toast(final Context context, String msg) {
    // The toast is built on the application context rather than the context that was passed in.
    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
  }

  /**
   * 显示长时间的Toast
   *
   * @param context
   * @param resourceId
   */
  public static void toast(final Context context, int resourceId) {
    String msg = context.getResources().getString(resourceId);
    toast(context, msg);
  }
}
