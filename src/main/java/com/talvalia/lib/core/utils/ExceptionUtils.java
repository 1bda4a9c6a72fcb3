/*
 * Runs a callback and silently discards any Exception it throws, including the
 * NullPointerException from a null listener; Errors still propagate.
 */
package com.talvalia.lib.core.utils;

/**
 * 项目中用来保护代码块的工具类
 */
public class ExceptionUtils {

  /**
   * 保护当前执行的代码块
   *
   * @param onRunningListener
   */
  public static void tryError(OnRunningListener onRunningListener) {
    try {
      onRunningListener.run();
    } catch (Exception e) {
    }
  }

  //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 回调函数 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

  /**
   * 需要保护的代码块
   */
  public interface OnRunningListener {
    /**
     * 运行代码块
     */
    void run();
  }

}
