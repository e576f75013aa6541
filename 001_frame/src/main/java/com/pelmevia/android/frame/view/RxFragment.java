/*
 * Base fragment that inflates its layout in onCreateView, injects views and arguments, and offers
 * loader and job-call entry points through Loader and Call. The final lifecycle methods fix the
 * hook order. onCreate runs beforeActivityCreate, super.onCreate, Caller creation and
 * onActivityCreate. Then onActivityCreated, which runs after the view is created, does argument
 * loading and afterActivityCreate. Every loader overload ends in setLoader on the fragment's
 * LoaderManager, and job calls go to the Caller.
 */
package com.pelmevia.android.frame.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class RxFragment extends AbsFragment implements Loader, Call {
    /**
     * Set in onCreateView and read by findViewById.
     */
    private View mView;
    private Caller mJobCaller;

    protected abstract int getLayoutId();

    protected void beforeActivityCreate(Bundle saveInstanceState) {
    }

    protected void onActivityCreate(Bundle saveInstanceState) {
    }

    protected void afterActivityCreate(Bundle saveInstanceState) {

    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        // Runs before super.onCreate, while mJobCaller is still null.
        beforeActivityCreate(saveInstanceState);
        super.onCreate(saveInstanceState);
        mJobCaller = new Caller(this);
        // Arguments are not loaded yet at this point; fields filled by loadState are only ready in
        // afterActivityCreate.
        onActivityCreate(saveInstanceState);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);

        // getArguments is null when none were set; because loading happens after onCreateView, the
        // views are already bound when these fields get their values.
        RestoreUtil.loadState(getArguments(), this);
        // An exception thrown by afterActivityCreate is printed and dropped, so the fragment keeps
        // running with whatever setup finished before the throw.
        try{
            afterActivityCreate(saveInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null parent: the root view is returned to the framework, which attaches it to the
        // container; ButterKnife binds against this same view.
        mView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Unchecked cast to the caller's expected type; a mismatch surfaces as a ClassCastException
     * where the result is assigned, and mView must already be non-null.
     */
    protected <T> T findViewById(int id){
        return (T)mView.findViewById(id);
    }

    /**
     * Overridable; by default each call takes the next value from IDS, so loaders without an id
     * get separate ids.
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
     * A repeated lid restarts that loader: restartLoader drops the old one with the same id and
     * runs the new query.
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
        getLoaderManager().restartLoader(lid, null, loader);
    }

    private <T extends Model> void setLoader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CallBack<T> callBack) {
        SqlLoader<T> loader = new SqlLoader<T>(clazz, callBack, provider);
        getLoaderManager().restartLoader(lid, null, loader);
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
}
