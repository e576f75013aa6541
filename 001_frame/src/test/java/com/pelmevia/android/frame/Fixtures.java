/*
 * Test doubles that plug an app's own pieces into the frame: a job that records where and in what
 * order it ran, a callback that records what it received, an ActiveAndroid model with its model
 * list, a where clause, and an activity and fragment whose hooks log restored fields. The tests
 * drive them through Caller, the repository and Robolectric-built screens, and read the recorded
 * state afterwards.
 */
package com.pelmevia.android.frame;

import android.os.Bundle;
import android.os.Looper;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.provider.ActiveAndroidProvider;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;
import com.pelmevia.android.frame.view.RxAppCompatActivity;
import com.pelmevia.android.frame.view.RxFragment;
import com.pelmevia.android.frame.view.annotations.Restore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** What an app brings to the frame: its own jobs, entities, models and screens. */
public final class Fixtures {

    /**
     * Carries either a body or an error message; a non-null error is what marks it as failed.
     */
    public static class Entity extends JobEntity<String> {
        final String mValue;
        final String mError;

        public Entity(String value, String error) {
            mValue = value;
            mError = error;
        }

        @Override
        public void throwIfException() {
            // CallerTest expects this failure to surface in onError as a JobException carrying the
            // same message.
            if (null != mError) throw new IllegalStateException(mError);
        }

        @Override
        public String getMessage() {
            return mError;
        }

        @Override
        public int getErrCode() {
            // 0 means success, 1 means the entity carries an error.
            return null == mError ? 0 : 1;
        }

        @Override
        public String body() {
            return mValue;
        }
    }

    /** Answers value, or throws failure; waits for gate first when it has one. */
    public static class Step implements Job<Entity> {
        /**
         * Shared by every Step in the JVM, so each test that checks it clears it first;
         * synchronized because jobs add to it from io threads.
         */
        public static final List<String> STARTED = Collections.synchronizedList(new ArrayList<>());
        final String mValue;
        final Exception mFailure;
        /**
         * Count of one: a single countDown releases the job, and countDown before start makes
         * await return at once.
         */
        public final CountDownLatch gate = new CountDownLatch(1);
        boolean mGated;
        public volatile boolean onMain;
        public volatile boolean finished;

        public Step(String value) {
            this(value, null);
        }

        public Step(String value, Exception failure) {
            mValue = value;
            mFailure = failure;
        }

        public Step gated() {
            mGated = true;
            return this;
        }

        @Override
        public Entity start() throws IOException {
            // Recorded before anything else so a test can assert the job ran off the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            STARTED.add(mValue);
            try {
                // Interruption while gated is turned into an IOException, so it reaches the caller
                // as a job failure.
                if (mGated) gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // An IOException failure is thrown, so its type decides which exception onError gets;
            // any other failure is folded into the entity's error instead.
            if (mFailure instanceof IOException) throw (IOException) mFailure;
            if (null != mFailure) return new Entity(mValue, mFailure.getMessage());
            return new Entity(mValue, null);
        }

        @Override
        public void finish(Entity entity) {
            // Set only when the caller hands back a successful entity; failing jobs leave it
            // false.
            finished = true;
        }
    }

    public static class Recorder<T> extends CallBack<T> {
        public final List<T> results = new ArrayList<>();
        /**
         * volatile because Idle.until polls it in a loop while io threads run.
         */
        public volatile boolean done;
        public boolean onMain;
        /**
         * Set together with done, so a test waiting on done sees either results or an error.
         */
        public Throwable error;

        @Override
        public void onSuccess(T t) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            results.add(t);
        }

        @Override
        public void onFinish() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }
    }

    public static class Note extends Model {
        public String title;
        public int rank;

        public Note() {
        }

        public Note(String title, int rank) {
            this.title = title;
            this.rank = rank;
        }
    }

    public static class Notes implements ActiveAndroidProvider.ModelApis {
        @Override
        public List<Class<? extends Model>> list() {
            // Only Note is listed, so any other Model is unknown to the repository built from this
            // list.
            return Arrays.asList(Note.class);
        }
    }

    public static class Where implements WhereProvider {
        final String mWhere;
        final String[] mArgs;

        public Where(String where, String... args) {
            mWhere = where;
            mArgs = args;
        }

        @Override
        public String getWhere() {
            return mWhere;
        }

        @Override
        public String[] getWhereArgs() {
            return mArgs;
        }

        @Override
        public String getOrder() {
            // Every narrowed query is ordered by rank, whatever the where clause.
            return "rank";
        }
    }

    public static class Screen extends RxAppCompatActivity {
        public final List<String> hooks = new ArrayList<>();
        /**
         * No value given, so RestoreUtil looks it up under the field name, title.
         */
        @Restore
        public String title;
        /**
         * Read from the bundle key count rather than the field name.
         */
        @Restore("count")
        public int mCount;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void beforeActivityCreate(Bundle saveInstanceState) {
            hooks.add("before");
        }

        @Override
        protected void afterActivityCreate(Bundle saveInstanceState) {
            // Logs the restored fields, showing whether restoring happened before this hook.
            hooks.add("after " + title + " " + mCount);
        }
    }

    public static class Part extends RxFragment {
        public final List<String> hooks = new ArrayList<>();
        @Restore
        public String title;
        @Restore("count")
        public int mCount;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void beforeActivityCreate(Bundle saveInstanceState) {
            hooks.add("before");
        }

        /**
         * ScreensTest expects title to be still null at this point for a fragment.
         */
        @Override
        protected void onActivityCreate(Bundle saveInstanceState) {
            hooks.add("on " + title);
        }

        @Override
        protected void afterActivityCreate(Bundle saveInstanceState) {
            // Also logs whether the view exists by the time this hook runs.
            hooks.add("after " + title + " " + mCount + " " + (null != getView()));
        }
    }
}
