/*
 * Shows or dismisses a dialog only while its activity exists and is not finishing. It shows only
 * when the activity is on top of the foreground task and the dialog is not already visible, and
 * any exception is swallowed.
 */
package com.talvalia.lib.core.utils;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtil {

  /**
   * 可以帮助免去每次使用的判断过程 弹窗控制
   *
   * @param dialog
   * @param activity
   * @param isShow
   */
  public static void controlDialogShow(Dialog dialog, Activity activity, boolean isShow) {
    if (activity == null) {return;}
    try {
      if (!activity.isFinishing() && dialog != null) {
        if (isShow) {
          if (ActivityUtils.isForeground(activity)) {
            if (!dialog.isShowing()) {
              dialog.show();
            }
          }
        } else {
          dialog.dismiss();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * 关闭某些弹窗
   *
   * @param activity
   * @param dialogs
   */
  public static void colseSomeDialog(Activity activity, Dialog... dialogs) {
    for (Dialog dialog : dialogs) {
      // Each dialog is dismissed on its own, and null entries are skipped by controlDialogShow.
      controlDialogShow(dialog, activity, false);
    }
  }


}
