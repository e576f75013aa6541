/*
 * Base activity that inflates the layout from getLayoutId, injects views and intent extras, and
 * exposes SQL loaders and job calls through Loader and Call. The final onCreate runs
 * beforeActivityCreate, the framework create, layout and binding setup, then afterActivityCreate.
 * Every loader overload ends in setLoader on the support LoaderManager, and every call overload
 * delegates to the Caller built in onCreate.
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

import java.util.List;

public abstract class RxAppCompatActivity extends AbsAppCompatActivity implements Call, Loader {

    /**
     * Root view inflated in onCreate and returned by getView; it is null before that.
     */
    private View mView;
    private Caller mJobCaller;

    protected abstract int getLayoutId();

    protected void beforeActivityCreate(Bundle saveInstanceState) {
    }

    protected void afterActivityCreate(Bundle saveInstanceState) {
    }

    @Override
    protected final void onCreate(Bundle saveInstanceState) {
        // Runs before super.onCreate, so no content view, bound views or Caller exist yet.
        beforeActivityCreate(saveInstanceState);
        super.onCreate(saveInstanceState);

        int layout = getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the root's layout_ attributes are not applied; setContentView then
        // attaches the view.
        mView = inflater.inflate(layout, null);
        setContentView(mView);

        // getExtras is null when the intent carries no extras, and loadState receives that null as
        // is.
        RestoreUtil.loadState(getIntent().getExtras(), this);
        ButterKnife.bind(this);
        // The Caller is created before afterActivityCreate, so job calls work from that hook
        // onward but not from beforeActivityCreate.
        mJobCaller = new Caller(this);
        afterActivityCreate(saveInstanceState);
    }

    /**
     * Overridable; by default each call takes the next value from IDS, so two loader calls without
     * an id get different ids and do not restart each other's loader.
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
    public <T extends Model> void loader(Class<T> clazz, WhereProvider provider, SqlLoader.CallBack<T> callBack) {
        setLoader(genLoaderId(), clazz, provider, callBack);
    }

    @Override
    public <T extends Model> void loader(Class<T> clazz, WhereProvider provider, SqlLoader.CursorCallBack callBack) {
        setLoader(genLoaderId(), clazz, provider, callBack);
    }

    /**
     * Passing the same lid again restarts that loader: restartLoader drops the previous one with
     * that id and starts the new query.
     */
    @Override
    public <T extends Model> void loader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CallBack<T> callBack) {
        setLoader(lid, clazz, provider, callBack);
    }

    @Override
    public <T extends Model> void loader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CursorCallBack callBack) {
        setLoader(lid, clazz, provider, callBack);
    }

    private <T extends Model> void setLoader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CursorCallBack callBack) {
        SqlLoader<T> loader = new SqlLoader<T>(clazz, callBack, provider);
        getSupportLoaderManager().restartLoader(lid, null, loader);
    }

    private <T extends Model> void setLoader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CallBack<T> callBack) {
        SqlLoader<T> loader = new SqlLoader<T>(clazz, callBack, provider);
        getSupportLoaderManager().restartLoader(lid, null, loader);
    }

    @Override
    public <T extends JobEntity> void call(List<Job> jobs, Schedule schedule, CallBack<T> callBack) {
        mJobCaller.call(jobs, schedule, callBack);
    }

    @Override
    public <T extends JobEntity> void call(Job job, CallBack<T> callBack) {
        mJobCaller.call(job, callBack);
    }

    @Override
    public <T extends JobEntity> void call(Job begin, Job end, Schedule schedule, CallBack<T> callBack) {
        mJobCaller.call(begin, end, schedule, callBack);
    }

    protected View getView() {
        return mView;
    }
}
