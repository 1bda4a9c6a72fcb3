/*
 * Base service that registers each instance in AppManager's shared service stack in onCreate and
 * removes it in onDestroy, so AppManager can find or stop it; subclasses put their start work in
 * init.
 */
package com.talvalia.lib.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talvalia.lib.core.utils.AppManager;

public abstract class BaseSerivce extends Service {
  protected Context mContext;

  @Override public void onCreate() {
    super.onCreate();
    mContext = this;
    //加入服务堆栈
    AppManager.getInstance().addService(this);
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    init(intent, flags, startId);
    // START_STICKY asks the system to recreate the service after it is killed, and init may then
    // receive a null intent.
    return START_STICKY;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    //从服务堆栈中删除
    AppManager.getInstance().removeService(this);
  }

  /**
   * 初始化
   *
   * @param intent
   * @param flags
   * @param startId
   */
  protected abstract void init(Intent intent, int flags, int startId);

}
