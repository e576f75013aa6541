/*
 * Runs the update SDK under Robolectric against a local UpdateServer that serves the releases
 * listed in stubs/releases.tsv and is started once for the whole class. Before each test, setUp
 * fixes the device id and clears the build that the Update singleton keeps, so results don't carry
 * from one test to the next. The tests cover a newer build opening the update screen, answers that
 * open nothing, a rejected sign reaching onError, the screen's texts and download intent, and the
 * download handler's answer.
 */
package com.pelmevia.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelmevia.android.frame.Idle;
import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.android.update.model.base.BaseEntity;
import com.pelmevia.android.update.task.base.BaseTask;
import com.pelmevia.android.update.task.base.Task;
import com.pelmevia.android.update.view.UpdateActivity;
import com.pelmevia.android.update.view.UpdateFragment;
import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.sdk.update.R;
import com.pelmevia.server.UpdateServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static UpdateServer sServer;
    private Application mApp;

    @BeforeClass
    public static void startServer() throws IOException {
        // Each test reaches this server through url().
        sServer = new UpdateServer(0, Path.of("stubs/releases.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // ANDROID_ID is part of the signed request, so a fixed value keeps requests the same from
        // run to run.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Update is a singleton that keeps the last newer build; clearing it by reflection lets
        // upToDateOrErrorAnswerOpensNothing assert null even after another test stored a build.
        Field kept = Update.class.getDeclaredField("mUpdateEntity");
        kept.setAccessible(true);
        kept.set(Update.getInstance(), null);
    }

    @After
    public void tearDown() {
        // Removes the immediate IO scheduler hook set in upToDateOrErrorAnswerOpensNothing, so
        // later tests get the normal IO scheduler again.
        RxJavaHooks.reset();
    }

    private Intent checkNewer() {
        Update.getInstance().check(mApp, sServer.url(), "demo", "stable");
        // check answers asynchronously, so this waits until a start is recorded; peek leaves the
        // intent in place for getNext to return.
        Idle.until(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void newerBuildIsKeptAndOpensUpdateScreen() {
        Intent started = checkNewer();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateEntity kept = Update.getInstance().getUpdateEntity();
        // Version code 2 and name "1.1" are what the release file gives app demo on channel
        // stable.
        assertEquals(2, kept.getVersionCode());
        assertEquals("1.1", kept.getVersionName());
    }

    @Test
    public void upToDateOrErrorAnswerOpensNothing() {
        // With IO work run at once, both checks finish inside check, which matters because no
        // activity start will ever appear to wait for.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Two requests that must not open anything: app demo on channel legacy, and app id other
        // on channel stable.
        Update.getInstance().check(mApp, sServer.url(), "demo", "legacy");
        Update.getInstance().check(mApp, sServer.url(), "other", "stable");
        Idle.settle();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertNull(Update.getInstance().getUpdateEntity());
    }

    @Test
    public void badSignReachesOnErrorWithServerMessage() {
        Throwable[] error = new Throwable[1];
        // The task reads the shared api, so the base URL has to be set before the call, just as
        // Update.check does.
        Task.baseUrl(sServer.url());
        new Caller().call(new BaseTask<BaseEntity<UpdateEntity>>() {
            @Override
            public BaseEntity<UpdateEntity> start() throws IOException {
                // The timestamp is 5, and the sign is not the MD5 of the values, so the server
                // must reject the request.
                return apis().getUpdateTask("device-1", "demo", 1, 5, "stable", "not-a-sign").execute().body();
            }
        }, new CallBack<BaseEntity<UpdateEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UpdateEntity> entity) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        Idle.until(() -> error[0] != null);
        assertEquals(JobException.class, error[0].getClass());
        assertEquals("bad sign", error[0].getMessage());
    }

    @Test
    public void updateScreenShowsKeptBuildAndOpensItsDownload() {
        // The intent that checkNewer recorded starts the activity, and setup takes it through
        // create, start and resume, so its fragment and views exist.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, checkNewer()).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fr_container);
        assertTrue(fragment instanceof UpdateFragment);
        assertEquals("New version 1.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Faster start. Fixes for the download screen.",
                ((TextView) activity.findViewById(R.id.tv_notes)).getText().toString());
        activity.findViewById(R.id.btn_download).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download address comes from the release file and is passed on unchanged as the
        // intent's data.
        assertEquals("http://127.0.0.1:8080/download/demo-1.1.apk", view.getDataString());
    }

    @Test
    public void downloadHandlerAnswersWithCreator() {
        assertTrue(new TaskRepository().query(new ResourceRepository(), 7) instanceof ResourceCreator);
    }
}
