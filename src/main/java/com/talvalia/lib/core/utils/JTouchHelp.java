/*
 * Synthesizes touch input and feeds it to a View or an Activity. Single events and clicks are
 * built with MotionEvent.obtain and dispatched at once. Scrolls, path drags and two-finger scales
 * are stepped over time by Handlers bound to the main looper. Each stepped gesture keeps its
 * progress in a mutable bean (CoordBean or PathBean) that rides in every message. The handler
 * reads the bean's step count to pick DOWN on the first step, UP once the count reaches its total
 * and MOVE in between, then advances the bean and queues it again. createPointer and
 * getPointerAction make a second bean the second finger of a two-pointer event.
 */
package com.talvalia.lib.core.utils;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JTouchHelp {
    /**
     * Main-looper handler used here only to delay the second click of the Activity double click.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * 单点事件
     */
    public static void click(@NonNull View view, float x, float y) {
        // DOWN then UP are dispatched synchronously, and each event is recycled inside event().
        // Every event takes its own uptime as both down time and event time.
        event(view,createDown(x,y));
        event(view,createUp(x,y));
    }
    public static void click(@NonNull Activity activity, float x, float y) {
        event(activity,createDown(x,y));
        event(activity,createUp( x, y));
    }

    /**
     * Gesture length in milliseconds for the int scroll overloads; with 16 ms steps it gives 125
     * steps.
     */
    private static long DEFAULT_DURATION = 2 * 1000;

    /**
     * 单点滑动
     */
    public static void scroll(@NonNull View view, int startX, int startY, int endX, int endY) {
        scroll(view,startX,startY,endX,endY,DEFAULT_DURATION);
    }
    public static void scroll(@NonNull Activity activity, int startX, int startY, int endX, int endY) {
        scroll(activity,startX,startY,endX,endY,DEFAULT_DURATION);
    }

    public static void scroll(@NonNull View view, float startX, float startY, float endX, float endY, long duration) {
        // The EventHandler constructor queues the first step, so this returns at once and the
        // gesture plays out on the main thread over roughly the given duration.
        new EventHandler(view, new CoordBean(startX,startY,endX,endY,duration));
    }
    public static void scroll(@NonNull Activity activity, float startX, float startY, float endX, float endY, long duration) {
        new EventHandler(activity, new CoordBean(startX,startY,endX,endY,duration));
    }
    public static void scroll(@NonNull Activity activity, @NonNull Path path, long duration, int interval) {
        // Queues step zero (what = 1) to a new PathHandler on the main looper, which then
        // re-queues itself every interval milliseconds until the UP step.
        Message.obtain(new PathHandler(activity),1,new PathBean(path,duration,interval)).sendToTarget();
    }

    public static MotionEvent createEvent(int action, float x, float y) {
        // Down time and event time are both the current uptime; the last argument is a meta state
        // of 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, x, y, 0);
    }
    /**
     * 多点事件
     */
    public static MotionEvent createPointer(int action, float x, float y, float secondX, float secondY) {
        // Builds pointers with ids 0 and 1, at (x, y) and (secondX, secondY), with pressure 1.
        MotionEvent.PointerCoords[][] pointerCoords = new MotionEvent.PointerCoords[2][1];
        pointerCoords[0] = new MotionEvent.PointerCoords[1];
        pointerCoords[0][0] = new MotionEvent.PointerCoords();
        pointerCoords[0][0].x = x;
        pointerCoords[0][0].y = y;
        pointerCoords[0][0].pressure = 1;
        pointerCoords[1] = new MotionEvent.PointerCoords[1];
        pointerCoords[1][0] = new MotionEvent.PointerCoords();
        pointerCoords[1][0].x = secondX;
        pointerCoords[1][0].y = secondY;
        pointerCoords[1][0].pressure = 1;
        MotionEvent event = null;
        MotionEvent.PointerCoords[] pointerCoordsArr = new MotionEvent.PointerCoords[2];
        MotionEvent.PointerProperties[] pointerPropertiesArr = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++){
            MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
            pointerProperties.id = i;
            pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER;
            pointerPropertiesArr[i] = pointerProperties;
            pointerCoordsArr[i] = pointerCoords[i][0];
        }
        for (int i = 1; i < 2; i++){
            // The pointer count is i + 1, so with i = 1 the event carries both pointers, and the
            // action is encoded for pointer index 1. The remaining arguments are meta state 0,
            // button state 0, x/y precision 1, device 0, edge flags 0, touchscreen source and
            // flags 0.
            event = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    getPointerAction(action, i), (i + 1),
                    pointerPropertiesArr, pointerCoordsArr, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_TOUCHSCREEN, 0);
        }
        return event;
    }

    public static MotionEvent createDown(float x, float y) {
        return createEvent(MotionEvent.ACTION_DOWN,x,y);
    }

    public static MotionEvent createMove(float x, float y) {
        return createEvent(MotionEvent.ACTION_MOVE,x,y);
    }

    public static MotionEvent createUp(float x, float y) {
        return createEvent(MotionEvent.ACTION_UP,x,y);
    }

    public static MotionEvent createCancel(float x, float y) {
        return createEvent(MotionEvent.ACTION_CANCEL,x,y);
    }

    public static MotionEvent createOutside(float x, float y) {
        return createEvent(MotionEvent.ACTION_OUTSIDE,x,y);
    }

    public static void event(@NonNull View view, @NonNull MotionEvent event) {
        // The event is recycled right after dispatch, so callers must not keep or reuse it.
        view.dispatchTouchEvent(event);
        event.recycle();
    }
    public static void event(@NonNull Activity activity, @NonNull MotionEvent event) {
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void down(@NonNull View view, float x, float y) {
        MotionEvent event = createDown(x,y);
        // Calls onTouchEvent directly, so the event skips dispatchTouchEvent: no OnTouchListener
        // runs and a ViewGroup does not route it to children.
        view.onTouchEvent(event);
        event.recycle();
    }

    public static void move(@NonNull View view, float x, float y) {
        MotionEvent event = createMove(x,y);
        view.onTouchEvent(event);
        event.recycle();
    }

    public static void up(@NonNull View view, float x, float y) {
        MotionEvent event = createUp(x,y);
        view.onTouchEvent(event);
        event.recycle();
    }

    public static void cancel(@NonNull View view, float x, float y) {
        MotionEvent event = createCancel(x,y);
        view.onTouchEvent(event);
        event.recycle();
    }

    public static void outside(@NonNull View view, float x, float y) {
        MotionEvent event = createOutside(x,y);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * 双击事件
     */
    public static void doubleClick(@NonNull View view, float x, float y) {
        click(view, x, y);
        // The second click runs 150 ms later through the view's own message queue; the first click
        // has already been delivered by then.
        view.postDelayed(() -> click(view, x, y),150);
    }
    public static void doubleClick(@NonNull Activity activity, float x, float y) {
        click(activity, x, y);
        // The Activity has no postDelayed of its own, so the shared main-looper handler schedules
        // the second click.
        sHandler.postDelayed(() -> click(activity, x, y),150);
    }

    /**
     * 缩放
     */
    public static void scale(@NonNull View view, long duration, float startRatio, float endRatio) {
        int width = view.getWidth();
        int height = view.getHeight();
        List<CoordBean> list = new ArrayList<>();
        // Both fingers move symmetrically about the view's center. With width 1000, height 2000,
        // startRatio 0.4 and endRatio 0.1, finger one goes from (400, 800) to (100, 200) and
        // finger two from (600, 1200) to (900, 1800), so the fingers spread apart.
        float startX = width * startRatio;
        float startY = height * startRatio;
        float endX = width * endRatio;
        float endY = height * endRatio;
        list.add(new CoordBean(startX,startY,endX,endY,duration));
        list.add(new CoordBean(width-startX,height-startY
                ,width-endX,height-endY,duration));
        // Both beans share the same duration, so they have the same totalCount and step in
        // lockstep under EventHandler, which reads the counts of the first bean only.
        new EventHandler(view, list);
    }

    /**
     * Progress of a path drag: count is the current step, and totalCount is duration divided by
     * interval with integer division, so a duration of 1000 and an interval of 20 give 50 steps.
     */
    static class PathBean {
        Path path;
        long totalCount, count = 0;
        int interval;

        PathBean(Path path, long duration, int interval) {
            this.path = path;
            this.interval = interval;
            this.totalCount = duration / (long) interval;
        }
    }
    static class PathHandler extends Handler {
        WeakReference<Activity> mActivity;
        /**
         * Scratch buffer filled by getPosTan with the x and y of the current point on the path.
         */
        private float[] mPos = new float[2];
        PathMeasure mPathMeasure = new PathMeasure();

        PathHandler(Activity activity){
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final Activity activity = mActivity.get();
            // Returning without queuing a new message ends the drag; no UP is sent in this case.
            if (activity == null || activity.isFinishing()) return;
            long when = SystemClock.uptimeMillis();
            PathBean bean = (PathBean) msg.obj;
            long count = bean.count;
            // The path is set again on every step; forceClosed is false, so the length covers only
            // the open path.
            mPathMeasure.setPath(bean.path, false);
            // Distance along the path is length / totalCount * count; at step 10 of 50 on a 500 px
            // path that is 100 px. The UP step, at count equal to totalCount, lands on the path's
            // end.
            mPathMeasure.getPosTan(mPathMeasure.getLength() / (float) bean.totalCount * (float) bean.count, mPos, null);
            if (count == 0){
                activity.dispatchTouchEvent(MotionEvent.obtain(when,when,
                        MotionEvent.ACTION_DOWN,mPos[0],mPos[1],0));
            }else if (count >= bean.totalCount){
                activity.dispatchTouchEvent(MotionEvent.obtain(when,when,
                        MotionEvent.ACTION_UP,mPos[0],mPos[1],0));
                return;
            }else {
                activity.dispatchTouchEvent(MotionEvent.obtain(when,when,
                        MotionEvent.ACTION_MOVE,mPos[0],mPos[1],0));
            }
            // The same bean object is carried by the next message, so its count is the only
            // progress state.
            bean.count += 1L;
            Message message = new Message();
            message.obj = bean;
            sendMessageDelayed(message, bean.interval);
        }
    }

    /**
     * Drives one CoordBean on an Activity with MOVE events every 16 ms and a final UP at the exact
     * end point. It sends no DOWN itself.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> mActivity;

        ActivityHandler(Activity activity){
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Activity activity = mActivity.get();
            if (activity == null || activity.isFinishing()) return;
            CoordBean bean = (CoordBean) msg.obj;
            long count = bean.count;
            if (count >= bean.totalCount){
                activity.dispatchTouchEvent(createUp(bean.endX, bean.endY));
            }else {
                // The position is computed from the count before it is incremented, so the first
                // MOVE is at the start point.
                activity.dispatchTouchEvent(createMove((bean.startX + bean.ratioX * (float)count),
                        (bean.startY + bean.ratioY * (float)count)));
                bean.count += 1L;
                Message message = new Message();
                message.obj = bean;
                sendMessageDelayed(message, 16);
            }
        }
    }
    private static class EventHandler extends Handler {
        private WeakReference<View> mView;
        private WeakReference<Activity> mActivity;
        /**
         * Only one of mView and mActivity is set per instance; the other stays null, which is why
         * handleMessage checks both for null.
         */
        EventHandler(View view, CoordBean bean) {
            super(Looper.getMainLooper());
            List<CoordBean> list = new ArrayList<>();
            list.add(bean);
            mView = new WeakReference<>(view);
            Message message = new Message();
            message.obj = list;
            // The first message is sent with no delay from the constructor; that step has count 0
            // and becomes the DOWN.
            sendMessage(message);
        }
        EventHandler(Activity activity, CoordBean bean) {
            super(Looper.getMainLooper());
            List<CoordBean> list = new ArrayList<>();
            list.add(bean);
            mActivity = new WeakReference<>(activity);
            Message message = new Message();
            message.obj = list;
            sendMessage(message);
        }
        EventHandler(View view, List<CoordBean> list) {
            super(Looper.getMainLooper());
            mView = new WeakReference<>(view);
            Message message = new Message();
            message.obj = list;
            sendMessage(message);
        }

        private void dispatch(View view, int action, List<CoordBean> list){
            // The first bean is always sent as a single-pointer event. Every later bean is sent as
            // a two-pointer event, with DOWN and UP turned into POINTER_DOWN and POINTER_UP; the
            // first pointer's UP comes after the others'.
            if (action != MotionEvent.ACTION_UP) view.dispatchTouchEvent(createEvent(action, list.get(0).x, list.get(0).y));
            if (list.size() > 1){
                for (int i = 1; i < list.size(); i++) {
                    CoordBean bean = list.get(i);
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            view.dispatchTouchEvent(createPointer(MotionEvent.ACTION_POINTER_DOWN,
                                    list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                        case MotionEvent.ACTION_UP:
                            view.dispatchTouchEvent(createPointer(MotionEvent.ACTION_POINTER_UP,
                                    list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                        default:
                            view.dispatchTouchEvent(createPointer(action, list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                    }
                }
            }
            if (action == MotionEvent.ACTION_UP) view.dispatchTouchEvent(createEvent(action, list.get(0).x, list.get(0).y));
        }

        private void dispatch(Activity activity, int action, List<CoordBean> list){
            if (action != MotionEvent.ACTION_UP) activity.dispatchTouchEvent(createEvent(action, list.get(0).x, list.get(0).y));
            if (list.size() > 1){
                for (int i = 1; i < list.size(); i++) {
                    CoordBean bean = list.get(i);
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            activity.dispatchTouchEvent(createPointer(MotionEvent.ACTION_POINTER_DOWN,
                                    list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                        case MotionEvent.ACTION_UP:
                            activity.dispatchTouchEvent(createPointer(MotionEvent.ACTION_POINTER_UP,
                                    list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                        default:
                            activity.dispatchTouchEvent(createPointer(MotionEvent.ACTION_MOVE, list.get(0).x, list.get(0).y, bean.x, bean.y));
                            break;
                    }
                }
            }
            if (action == MotionEvent.ACTION_UP) activity.dispatchTouchEvent(createEvent(action, list.get(0).x, list.get(0).y));
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The same list and beans travel through every message and are mutated in place
            // between steps.
            List<CoordBean> list = (List<CoordBean>) msg.obj;
            long count = list.get(0).count;
            long totalCount = list.get(0).totalCount;
            int type;
            // Only the first bean's counters choose the action, so every bean in the list is
            // treated as being on the same step. With 125 steps the messages cover counts 0 to
            // 125: a DOWN, 124 MOVEs, then an UP.
            if (count == 0) type = MotionEvent.ACTION_DOWN;
            else if (count >= totalCount) type = MotionEvent.ACTION_UP;
            else type = MotionEvent.ACTION_MOVE;
            // When the view is detached or the activity is finishing, nothing is dispatched for
            // this step. The counts still advance and the chain continues until the UP step.
            if (mView != null && mView.get() != null && mView.get().isAttachedToWindow()){
                dispatch(mView.get(), type, list);
            }
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()){
                dispatch(mActivity.get(), type, list);
            }
            if (type == MotionEvent.ACTION_UP)
                return;
            for (CoordBean bean : list) {
                bean.count += 1L;
                // Positions are recomputed from the start and the step count rather than
                // accumulated, so at count == totalCount x lands on startX + ratioX * totalCount,
                // the end point, within float rounding.
                bean.x = (bean.startX + bean.ratioX * (float)bean.count);
                bean.y = (bean.startY + bean.ratioY * (float)bean.count);
            }
            Message message = new Message();
            message.obj = list;
            sendMessageDelayed(message, 16);
        }
    }
    private static int getPointerAction(int motionEvent, int index) {
        // Puts the pointer index into the index bits of the action. For ACTION_POINTER_DOWN (5)
        // and index 1 with a shift of 8, this gives 5 + 256 = 261.
        return motionEvent + (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
    static class CoordBean {
        /**
         * x and y hold the current position, which EventHandler updates each step; ratioX and
         * ratioY are the per-step deltas.
         */
        float startX, startY, ratioX, ratioY, x, y, endX, endY;
        long count, totalCount;
        CoordBean(float startX, float startY, float endX, float endY, long duration){
            this.count = 0;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            // One step per 16 ms, so the default 2000 ms gives 2000 / 16 = 125 steps and ratioX =
            // (endX - startX) / 125 per step. A duration under 16 gives one step, so the gesture
            // is a DOWN followed by an UP at the end point on the next message.
            this.totalCount = Math.max(1, duration / 16);
            this.ratioX = (endX - startX) / (float)totalCount;
            this.ratioY = (endY - startY) / (float)totalCount;
            this.x = startX;
            this.y = startY;
        }
    }
}
