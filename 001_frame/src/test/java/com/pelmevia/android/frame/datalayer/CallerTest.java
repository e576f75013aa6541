/*
 * Runs Step jobs through Caller and Schedule and checks, via Recorder callbacks, on which thread
 * each side runs, which exceptions reach onError, which results each schedule delivers, and which
 * job lists are refused. Jobs run on real io threads, so each test waits with Idle until the
 * recorder reports done.
 */
package com.pelmevia.android.frame.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmevia.android.frame.Fixtures.Entity;
import com.pelmevia.android.frame.Fixtures.Recorder;
import com.pelmevia.android.frame.Fixtures.Step;
import com.pelmevia.android.frame.Idle;
import com.pelmevia.android.frame.datalayer.exception.JobException;
import com.pelmevia.android.frame.datalayer.exception.NetworkException;
import com.pelmevia.android.frame.datalayer.exception.TimeOutException;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CallerTest {

    @Before
    public void setUp() {
        // STARTED is static and shared, so it is emptied before each test.
        Step.STARTED.clear();
    }

    @After
    public void tearDown() {
        // Undoes the io-scheduler override from emptyOrTooLongListIsDropped so it cannot leak into
        // later tests.
        RxJavaHooks.reset();
    }

    private static List<String> values(Recorder<Entity> recorder) {
        List<String> values = new ArrayList<>();
        for (Entity entity : recorder.results) values.add(entity.body());
        return values;
    }

    @Test
    public void oneJobRunsOffMainThreadAndAnswersOnIt() {
        Step job = new Step("a");
        Recorder<Entity> recorder = new Recorder<>();
        new Caller().call(job, recorder);
        Idle.until(() -> recorder.done);
        assertFalse(job.onMain);
        assertTrue(job.finished);
        assertTrue(recorder.onMain);
        assertEquals(Arrays.asList("a"), values(recorder));
    }

    @Test
    public void failuresReachOnErrorAsTheirExceptions() {
        // Each row: the failure the job raises, the exception type onError should get, and its
        // message; the first two rows expect fixed messages instead of the cause's own.
        Object[][] cases = {
                {new SocketTimeoutException("slow"), TimeOutException.class, "网络连接超时， Wifi下体验更佳噢."},
                {new UnknownHostException("nowhere"), NetworkException.class, "网络连接失败， 请检查网络情况."},
                {new IOException("broken pipe"), JobException.class, "broken pipe"},
                {new Exception("entity says no"), JobException.class, "entity says no"},
        };
        for (Object[] c : cases) {
            Step job = new Step("a", (Exception) c[0]);
            Recorder<Entity> recorder = new Recorder<>();
            new Caller().call(job, recorder);
            Idle.until(() -> recorder.done);
            assertEquals(c[1], recorder.error.getClass());
            assertEquals(c[2], recorder.error.getMessage());
            assertTrue(recorder.results.isEmpty());
            // finish is only reached on success.
            assertFalse(job.finished);
        }
    }

    @Test
    public void severalJobsRunByTheirSchedule() {
        Recorder<Entity> contact = new Recorder<>();
        new Caller().call(new Step("a"), new Step("b"), Schedule.CONTACT, contact);
        Idle.until(() -> contact.done);
        assertEquals(Arrays.asList("a", "b"), values(contact));
        assertEquals(Arrays.asList("a", "b"), Step.STARTED);

        // Cleared because the CONTACT run already added a and b.
        Step.STARTED.clear();
        Recorder<Entity> flat = new Recorder<>();
        new Caller().call(Arrays.<Job>asList(new Step("a"), new Step("b"), new Step("c")), Schedule.FLAT, flat);
        Idle.until(() -> flat.done);
        // FLAT starts all three jobs in order but passes on only the last result.
        assertEquals(Arrays.asList("c"), values(flat));
        assertEquals(Arrays.asList("a", "b", "c"), Step.STARTED);

        Recorder<Entity> merge = new Recorder<>();
        new Caller().call(new Step("a"), new Step("b"), Schedule.MERGE, merge);
        Idle.until(() -> merge.done);
        assertEquals(2, merge.results.size());
        // MERGE gives no order guarantee, so only membership is checked.
        assertTrue(values(merge).containsAll(Arrays.asList("a", "b")));
    }

    @Test
    public void contactAndMergeTakeAnyListSizeAndMergeDeliversEveryResult() {
        for (Schedule schedule : new Schedule[]{Schedule.CONTACT, Schedule.MERGE}) {
            Recorder<Entity> one = new Recorder<>();
            new Caller().call(Arrays.<Job>asList(new Step("a")), schedule, one);
            Idle.until(() -> one.done);
            assertEquals(Arrays.asList("a"), values(one));
        }
        List<Job> many = new ArrayList<>();
        // A list of exactly MAX_JOB_COUNT jobs, which emptyOrTooLongListIsDropped shows Caller
        // refuses; Caller accepts 1 to MAX_JOB_COUNT - 1 jobs.
        for (int i = 0; i < Call.MAX_JOB_COUNT; i++) many.add(new Step("m" + i));
        Recorder<Entity> three = new Recorder<>();
        new Caller().call(many.subList(0, 3), Schedule.MERGE, three);
        Idle.until(() -> three.done);
        assertEquals(3, three.results.size());
        assertTrue(values(three).containsAll(Arrays.asList("m0", "m1", "m2")));
        // Handed straight to the schedule, a list past the caller's limit still runs.
        Recorder<Entity> all = new Recorder<>();
        Schedule.MERGE.call(many, all, null);
        Idle.until(() -> all.done);
        assertEquals(Call.MAX_JOB_COUNT, all.results.size());
    }

    @Test
    public void emptyOrTooLongListIsDropped() {
        // Makes io work run at once on the calling thread, so an accepted job would have started
        // before settle returns; an empty STARTED then proves nothing ran.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        List<Job> tooMany = new ArrayList<>();
        for (int i = 0; i < Call.MAX_JOB_COUNT; i++) tooMany.add(new Step("x" + i));
        Recorder<Entity> recorder = new Recorder<>();
        new Caller().call(new ArrayList<>(), Schedule.CONTACT, recorder);
        // MAX_JOB_COUNT jobs is one more than Caller accepts.
        new Caller().call(tooMany, Schedule.MERGE, recorder);
        Idle.settle();
        assertTrue(Step.STARTED.isEmpty());
        // A refused list is dropped silently: neither onFinish nor onError is called.
        assertFalse(recorder.done);
    }
}
