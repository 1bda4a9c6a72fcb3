/*
 * Process-wide registry of live activities and services, held in two static stacks that callers
 * fill with addActivity/addService and drain with the remove calls. Lookups scan from the oldest
 * entry by exact runtime class or class name and return the first match. The finish and stop
 * methods act on entries, and AppExit chains finishing, stopping and killing the process. The
 * stacks are created only on the first add. The remove methods, the getLast methods and the
 * Class-based finish and stop methods use them without a null check, so they need a prior add.
 */
package com.talvalia.lib.core.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理工具
 */
public class AppManager {
  /**
   * Because the stacks are static, every AppManager reference shares them; entries sit in
   * insertion order, oldest first.
   */
  private static Stack<Activity> activityStack;//管理APP中所有的Activity
  private static Stack<Service>  serivceStack;//管理APP中所有的服务

  private AppManager() {
  }

  /**
   * INSTANCE is created when this holder class is first loaded, which happens on the first
   * getInstance call.
   */
  public static class SingleApp {
    private static AppManager INSTANCE = new AppManager();
  }

  public static AppManager getInstance() {
    return SingleApp.INSTANCE;
  }

  /**
   * 使用前先判断类型是否存活,如果不存在则使用静态调用进入
   *
   * @param cls
   */
  public boolean isAlive(Class<?> cls) {
    if (activityStack != null) {
      Activity activity;
      Iterator<Activity> it = activityStack.iterator();
      while (it.hasNext()) {
        activity = it.next();
        Class<?> aCls = activity.getClass();
        if (aCls.equals(cls)) {return true;}
      }
    }
    return false;
  }

  /**
   * Description 将当前的Activity压入栈中
   *
   * @param activity
   */
  public void addActivity(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<Activity>();
    }
    activityStack.add(activity);
  }

  /**
   * Description 将Activity从栈中移出
   *
   * @param activity
   */
  public void removeActivity(Activity activity) {
    activityStack.remove(activity);
  }

  /**
   * 获取任意在堆栈中的Activity，可以使用这一功能完成检查Activity存活状态
   *
   * @param cls
   * @param <T>
   * @return
   */
  public <T extends Activity> T getActivity(Class<T> cls) {
    Activity activity;
    if (activityStack != null) {
      Iterator<Activity> it = activityStack.iterator();
      while (it.hasNext()) {
        activity = it.next();
        // Matching is by exact class, and iteration starts at the bottom of the stack, so with two
        // instances of cls the one added first is returned.
        if (activity.getClass().equals(cls)) {return (T) activity;}
      }
    }
    return null;
  }

  /**
   * Description 获取指定类名的Activity
   *
   * @param className
   */
  public Activity getActivity(String className) {
    Activity act;
    if (activityStack != null) {
      Iterator<Activity> it = activityStack.iterator();
      while (it.hasNext()) {
        act = it.next();
        // Compares against getName, the fully qualified binary name, so a simple name never
        // matches.
        if (act.getClass().getName().equals(className)) {
          return act;
        }
      }
    }
    return null;
  }

  /**
   * Description 获取当前Activity（堆栈中最后一个压入的）
   *
   * @return
   */
  public Activity getLastActivity() {
    // Returns the most recently added activity; on an empty stack lastElement throws
    // NoSuchElementException.
    return activityStack.lastElement();
  }

  /**
   * Description 获取全部的Activity
   *
   * @return
   */
  public Stack<Activity> getAllActivity() {
    if (activityStack == null) {
      return new Stack<Activity>();
    }
    // Returns the live stack rather than a copy, so changes the caller makes alter the registry.
    return activityStack;
  }

  /**
   * Description 结束给定的Activity
   *
   * @param activity
   */
  public void finishActivity(Activity activity) {
    // Activities already finishing are skipped; the entry stays in the stack until removeActivity
    // is called.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * 结束某一类型的Activity
   *
   * @param cls
   */
  public void finishActivity(Class cls) {
    Activity activity;
    Iterator<Activity> it = activityStack.iterator();
    while (it.hasNext()) {
      activity = it.next();
      if (activity.getClass().equals(cls)) {
        this.finishActivity(activity);
        // Only the first matching activity from the bottom of the stack is finished.
        break;
      }
    }
  }

  /**
   * 结束其他所有Activity
   *
   * @param cls
   */
  public void finishOthersActivity(Class cls) {
    if (activityStack != null) {
      Activity        activity;
      Iterator<Activity> it = activityStack.iterator();
      while (it.hasNext()) {
        activity = it.next();
        if (!activity.getClass().equals(cls)) {
          // finish only requests destruction; entries leave the stack only when removeActivity is
          // called.
          activity.finish();
        }
      }
    }
  }

  /**
   * Description 结束所有的Activity
   */
  public void finishAllActivity() {
    if (activityStack != null) {
      Iterator<Activity> it       = activityStack.iterator();
      Activity           activity = null;
      while (it.hasNext()) {
        activity = it.next();
        activity.finish();
      }
      // The stack is cleared at once, so later removeActivity calls from onDestroy find nothing to
      // remove.
      activityStack.clear();
    }
  }

  public void addService(Service service) {
    if (serivceStack == null) {
      serivceStack = new Stack<Service>();
    }
    serivceStack.add(service);
  }

  public void removeService(Service service) {
    serivceStack.remove(service);
  }

  /**
   * 获取任意在堆栈中的Service
   *
   * @param cls
   * @param <T>
   * @return
   */
  public <T> T getSerivce(Class<?> cls) {
    Service service;
    if (serivceStack != null) {
      Iterator<Service> it = serivceStack.iterator();
      while (it.hasNext()) {
        service = it.next();
        // T is an unchecked cast, so a mismatched T fails with ClassCastException at the caller's
        // assignment.
        if (service.getClass().equals(cls)) {return (T) service;}
      }
    }
    return null;
  }

  public Service getLastService() {
    return serivceStack.lastElement();
  }

  /**
   * 停服指定Service
   *
   * @param service
   */
  public void stopService(Service service) {
    if (service != null) {
      service.stopSelf();
    }
  }

  /**
   * 停服某类型的第一个Service
   *
   * @param cls
   */
  public void stopService(Class cls) {
    Service        service;
    Iterator<Service> it = serivceStack.iterator();
    while (it.hasNext()) {
      service = it.next();
      if (service.getClass().equals(cls)) {
        service.stopSelf();
        break;
      }
    }
  }

  /**
   * 停服所有Service
   */
  public void stopAllService() {
    if (serivceStack != null) {
      Iterator<Service> it      = serivceStack.iterator();
      Service              service = null;
      while (it.hasNext()) {
        service = it.next();
        service.stopSelf();
      }
      serivceStack.clear();
    }
  }

  /**
   * 获取所有Service
   *
   * @return
   */
  public Stack<Service> getAllActivitySerivce() {
    // Returns the live stack, or null if no service has been added yet.
    return serivceStack;
  }

  /**
   * 通过Fragment的类型判断该类型有没有存在
   *
   * @param fragmentActivityClazz
   * @param fragmentClazz
   * @param <T>
   * @param <V>
   * @return
   */
  public <T extends Fragment, V extends FragmentActivity> T getFragment(Class<V> fragmentActivityClazz, Class<T> fragmentClazz) {
    // A null activity class raises NoSuchFieldError, an Error, which catch (Exception) blocks do
    // not catch.
    if (fragmentActivityClazz == null)
      throw new NoSuchFieldError("Activity Class不能为空");

    // The activity is found only if it was registered through addActivity; fragments are then
    // matched by exact class among those the support fragment manager currently holds.
    FragmentActivity activity = AppManager.getInstance().getActivity(fragmentActivityClazz);
    if (activity == null) {
      return null;
    }
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    if (fragments == null || fragments.size() == 0) {
      return null;
    }
    T fragment = null;
    for (Fragment me : fragments) {
      if (me.getClass() == fragmentClazz) {
        fragment = (T) me;
        break;
      }
    }
    return fragment;
  }

  /**
   * 退出应用程序，结束所有Activity并结束应用进程
   */
  public void AppExit() {
    // Activities get finish and services get stopSelf before the process is killed; the empty
    // catch ignores any failure in these steps.
    try {
      finishAllActivity();
      stopAllService();
      Process.killProcess(Process.myPid());
      System.exit(0);
    } catch (Exception e) {
    }
  }

  /**
   * 重启应用程序
   *
   * @param context
   * @param delayMillis
   */
  public void reStartAppDelay(final Context context, long delayMillis) {
    // The launch intent restarts the app at its launcher activity; getLaunchIntentForPackage
    // returns null when the package has none.
    Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // FLAG_ONE_SHOT lets this pending intent fire only once. Android 12 and later also require
    // FLAG_IMMUTABLE or FLAG_MUTABLE.
    PendingIntent intent = PendingIntent.getActivity(context, 0, restartIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager  mgr    = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    // On API 23 and later a plain RTC alarm is set, which does not wake the device; API 19 to 22
    // use an exact RTC_WAKEUP alarm; below 19 nothing is scheduled. For example, delayMillis 2000
    // fires two seconds after the current wall-clock time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, intent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, intent);
    }
  }
}
