/*
 * Base activity whose final onCreate inflates the subclass layout, restores annotated state from
 * the launching intent's extras, binds views, and creates a job caller and a swipe-back helper,
 * with hook methods before and after that work. Loader requests become SqlLoader instances started
 * through the support LoaderManager. Job calls are forwarded to the Caller, and the swipe-back
 * methods go through the helper, so both kinds need onCreate to have run first.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.frame.datalayer.Call;
import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.frame.datalayer.Loader;
import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.datalayer.sql.WhereProvider;
import com.pelmevia.android.frame.view.annotations.RestoreUtil;
import com.pelmevia.widget.swipeback.SwipeBackActivityBase;
import com.pelmevia.widget.swipeback.SwipeBackActivityHelper;
import com.pelmevia.widget.swipeback.SwipeBackLayout;
import com.pelmevia.widget.swipeback.Utils;

import java.util.List;

public abstract class RxSwipeBackActivity extends AbsAppCompatActivity
        implements Call, Loader, SwipeBackActivityBase {

    /**
     * Created in onCreate, and every call overload forwards to it, so job calls are only valid
     * after onCreate.
     */
    private Caller mJobCaller;
    private SwipeBackActivityHelper mHelper;

    /**
     * Root view inflated from getLayoutId() and returned by getView.
     */
    private View mView;
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content view exists.
        beforeActivityCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so layout parameters on the root element are not resolved
        // against a container.
        mView = inflater.inflate(layoutId, null);
        setContentView(mView);
        // State is loaded before ButterKnife.bind and the after-hook run, so afterActivityCreate
        // already sees the restored fields.
        RestoreUtil.loadState(getIntent().getExtras(), this);

        // mHelper is still null at this point, so findViewById during binding searches only the
        // activity's own hierarchy.
        ButterKnife.bind(this);

        mJobCaller = new Caller(this);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

        // Called last, once the views, the caller and the helper are all ready.
        afterActivityCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper for ids missing from the activity's hierarchy, but only after
        // the helper has been created.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on mHelper having been created in onCreate.
        mHelper.onPostCreate();
    }

    abstract protected int getLayoutId();

    protected void beforeActivityCreate(Bundle savedInstanceState) {

    }

    protected void afterActivityCreate(Bundle savedInstanceState) {

    }

    /**
     * Each call takes the next value of IDS, so loaders started without an explicit id get
     * distinct ids and do not replace one another.
     */
    protected int genLoaderId() {
        return IDS.addAndGet(1);
    }
    
    @Override
    public <T extends Model> void loader(Class<T> clazz, SqlLoader.CallBack<T> callBack) {
        setLoader(genLoaderId(), clazz, null, callBack);
    }

    @Override
    public <T extends Model> void loader(Class<T> clazz, SqlLoader.CursorCallBack callBack) {
        setLoader(genLoaderId(), clazz, null, callBack);
    }

    @Override
    public <T extends Model> void loader(Class<T> clazz, WhereProvider whereProvider, SqlLoader.CallBack<T> callBack) {
        setLoader(genLoaderId(), clazz, whereProvider, callBack);
    }

    @Override
    public <T extends Model> void loader(Class<T> clazz, WhereProvider whereProvider, SqlLoader.CursorCallBack callBack) {
        setLoader(genLoaderId(), clazz, whereProvider, callBack);
    }

    @Override
    public <T extends Model> void loader(int loaderId
            , Class<T> clazz, WhereProvider whereProvider, SqlLoader.CallBack<T> callBack) {
        setLoader(loaderId, clazz, whereProvider, callBack);
    }

    @Override
    public <T extends Model> void loader(int loaderId
            , Class<T> clazz, WhereProvider whereProvider, SqlLoader.CursorCallBack callBack) {
        setLoader(loaderId, clazz, whereProvider, callBack);
    }

    /**
     * Builds a SqlLoader for clazz, with whereProvider passed through as null by the overloads
     * that lack one.
     */
    private <T extends Model> void setLoader(int loaderId, Class<T> clazz
            , WhereProvider whereProvider, SqlLoader.CursorCallBack callBack) {
        SqlLoader<T> sqlLoader = new SqlLoader<>(clazz, callBack, whereProvider);
        // restartLoader discards any loader already registered under loaderId and starts this one,
        // so reusing an explicit id replaces the earlier query.
        getSupportLoaderManager().restartLoader(loaderId, null, sqlLoader);
    }

    private <T extends Model> void setLoader(int loaderId, Class<T> clazz
            , WhereProvider whereProvider, SqlLoader.CallBack<T> callBack) {
        SqlLoader<T> sqlLoader = new SqlLoader<>(clazz, callBack, whereProvider);
        getSupportLoaderManager().restartLoader(loaderId, null, sqlLoader);
    }
    
    @Override
    public <T extends JobEntity> void call(
            List<Job> jobList, Schedule schedule, CallBack<T> callBack) {
        mJobCaller.call(jobList, schedule, callBack);
    }

    @Override
    public <T extends JobEntity> void call(Job job, CallBack<T> callBack) {
        mJobCaller.call(job, callBack);
    }

    @Override
    public <T extends JobEntity> void call(
            Job job1, Job job2, Schedule schedule, CallBack<T> callBack) {
        mJobCaller.call(job1, job2, schedule, callBack);
    }

    protected View getView() {
        return mView;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        // Goes through mHelper, so it is only valid after onCreate.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        // The window is converted first, and only then does the layout scroll the activity away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
