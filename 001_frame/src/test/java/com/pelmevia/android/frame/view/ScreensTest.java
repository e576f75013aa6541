/*
 * Drives the Rx screens under Robolectric: results of jobs bound to a screen or fragment are
 * dropped after the closing lifecycle event, RxAsyncTask runs off the main thread and answers on
 * it, @Restore fields are filled from intent extras or arguments before the create hooks, the
 * swipe-back activity finishes only on a long enough enabled drag, and the application instance is
 * the running one.
 */
package com.pelmevia.android.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelmevia.android.frame.Fixtures.Entity;
import com.pelmevia.android.frame.Fixtures.Part;
import com.pelmevia.android.frame.Fixtures.Recorder;
import com.pelmevia.android.frame.Fixtures.Screen;
import com.pelmevia.android.frame.Fixtures.Step;
import com.pelmevia.android.frame.Idle;
import com.pelmevia.android.frame.PelmeviaApplication;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.datalayer.task.RxAsyncTask;
import com.pelmevia.android.frame.view.annotations.Restore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    public static class Dialog extends RxDialogFragment {
        @Restore
        public String title;
        /**
         * Captures title inside onActivityCreate to show whether the dialog's arguments were
         * restored before that hook.
         */
        String mSeenOnCreate;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onActivityCreate(Bundle saveInstanceState) {
            mSeenOnCreate = title;
        }
    }

    public static class Swipe extends RxSwipeBackActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private static Bundle args(String title, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("count", count);
        return bundle;
    }

    @Test
    public void resultAfterClosingEventIsNotDelivered() {
        Step.STARTED.clear();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Part part = new Part();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        List<Step> steps = new ArrayList<>();
        List<Recorder<Entity>> recorders = new ArrayList<>();
        // Five gated steps keep every job blocked until the screen has paused.
        for (int i = 0; i < 5; i++) {
            steps.add(new Step("s" + i).gated());
            recorders.add(new Recorder<>());
        }
        screen.call(steps.get(0), recorders.get(0));
        screen.call(steps.get(1), steps.get(2), Schedule.MERGE, recorders.get(1));
        part.call(steps.get(3), recorders.get(2));
        Caller caller = new Caller();
        // A free-standing Caller bound to the screen should follow the screen's lifecycle like its
        // own calls.
        caller.bind(screen);
        caller.call(steps.get(4), recorders.get(3));
        // MERGE subscribes its jobs on one io thread, so the gated first one holds back the second.
        Idle.until(() -> Step.STARTED.size() == 4);

        // setup left the screen resumed and the fragment was added after that, so both bindings
        // close at PAUSE, which this emits before any gate opens.
        controller.pause();
        for (Step step : steps) step.gate.countDown();
        // Each recorder still reports done, so the test can tell the calls ended without a result.
        Idle.until(() -> recorders.get(0).done && recorders.get(1).done && recorders.get(2).done && recorders.get(3).done);
        // Gives any late result time to reach the main thread before checking that none arrived.
        Idle.settle();
        for (Recorder<Entity> recorder : recorders) assertTrue(recorder.results.isEmpty());
    }

    @Test
    public void asyncTaskRunsOffMainThreadAndAnswersOnIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        boolean[] executedOnMain = new boolean[1];
        List<String> answers = new ArrayList<>();
        new RxAsyncTask<String>() {
            @Override
            public String onExecute() {
                executedOnMain[0] = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
                return "done";
            }

            @Override
            public void onSuccess(String s) {
                answers.add(s + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            }
        }.bind(screen).execute();
        Idle.until(() -> !answers.isEmpty());
        assertFalse(executedOnMain[0]);
        // The appended true shows onSuccess ran on the main looper.
        assertEquals(Arrays.asList("donetrue"), answers);
    }

    @Test
    public void screensRestoreStateAndRunHooksInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtras(args("act", 3));
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        // Title act and count 3 came from the intent extras and were in place before
        // afterActivityCreate.
        assertEquals(Arrays.asList("before", "after act 3"), screen.hooks);
        assertNotNull(screen.getView());

        Part part = new Part();
        part.setArguments(args("frag", 4));
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        // Arguments are restored after onActivityCreate but before afterActivityCreate, which also
        // sees the view built.
        assertEquals(Arrays.asList("before", "on null", "after frag 4 true"), part.hooks);

        Dialog dialog = new Dialog();
        dialog.setArguments(args("dialog", 5));
        dialog.showNow(screen.getSupportFragmentManager(), "dialog");
        assertEquals("dialog", dialog.mSeenOnCreate);

        Screen bare = Robolectric.buildActivity(Screen.class).setup().get();
        // Without extras the bundle is null or lacks the keys, so title stays null and mCount 0.
        assertEquals(Arrays.asList("before", "after null 0"), bare.hooks);
    }

    private static void drag(Swipe activity, float toX) {
        long now = SystemClock.uptimeMillis();
        // Starts at x = 2, inside the left edge, then moves to toX and lifts at the same height.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipeFromLeftEdgeFinishesActivity() {
        Swipe swipe = Robolectric.buildActivity(Swipe.class).setup().get();
        int width = swipe.getSwipeBackLayout().getWidth();
        // A zero width would make both drags zero-length, so the layout must have been measured.
        assertTrue(width > 0);
        // A drag across 90% of the width finishes the activity.
        drag(swipe, width * 0.9f);
        assertTrue(swipe.isFinishing());

        Swipe button = Robolectric.buildActivity(Swipe.class).setup().get();
        button.scrollToFinishActivity();
        assertTrue(button.isFinishing());
    }

    @Test
    public void shortOrDisabledSwipeLeavesActivityOpen() {
        Swipe swipe = Robolectric.buildActivity(Swipe.class).setup().get();
        int width = swipe.getSwipeBackLayout().getWidth();
        // 20% of the width is too short to finish it.
        drag(swipe, width * 0.2f);
        assertFalse(swipe.isFinishing());
        // With swipe back off, even the 90% drag leaves it open.
        swipe.setSwipeBackEnable(false);
        drag(swipe, width * 0.9f);
        assertFalse(swipe.isFinishing());
    }

    @Test
    public void applicationIsTheRunningInstance() {
        assertSame(RuntimeEnvironment.getApplication(), PelmeviaApplication.getInstance());
    }
}
