package io.dcloud;

/**
 * Called back by initAfter once the host is set up: finishes the activity's start with the
 * saved state the task carries.
 */
class StartupTaskCallback implements Runnable {
    final StartupTask task;

    StartupTaskCallback(StartupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        io.dcloud.common.adapter.util.Logger.d(task.mainActivity.mainPath, "initAfter appid=" + task.mainActivity.appId);
        task.mainActivity.onStartupFinished(task.bundle);
    }
}
