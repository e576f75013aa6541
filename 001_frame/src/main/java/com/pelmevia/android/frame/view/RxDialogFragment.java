/*
 * Base dialog fragment that inflates its layout in onCreateView, injects views and arguments, and
 * offers the same loader and job-call entry points as the activity base. The final lifecycle
 * methods fix the hook order: beforeActivityCreate, super.onCreate, Caller creation, argument
 * loading and onActivityCreate in onCreate, then afterActivityCreate from onActivityCreated once
 * the view exists. Loaders go through setLoader to the fragment's LoaderManager, and job calls go
 * to the Caller.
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

public abstract class RxDialogFragment extends AbsDialogFragment implements Call, Loader {
    /**
     * Set in onCreateView; findViewById depends on it.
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
        // Runs before super.onCreate, while mJobCaller is still null, so job calls cannot be made
        // from this hook.
        beforeActivityCreate(saveInstanceState);
        super.onCreate(saveInstanceState);
        mJobCaller = new Caller(this);
        // Arguments are loaded here in onCreate, so onActivityCreate already sees them;
        // getArguments is null when none were set.
        RestoreUtil.loadState(getArguments(), this);
        onActivityCreate(saveInstanceState);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // Exceptions from afterActivityCreate are printed and swallowed, so the fragment keeps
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
        // Inflated with a null parent; ButterKnife binds this same view, which is also kept in
        // mView.
        mView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * The unchecked cast goes to whatever type the caller expects, so a wrong type fails with a
     * ClassCastException where the result is assigned; onCreateView must already have set mView.
     */
    protected <T> T findViewById(int id){
        return (T)mView.findViewById(id);
    }

    /**
     * Overridable; by default each call advances IDS by one, giving each loader without an id its
     * own id.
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
     * Reusing a lid restarts the existing loader with that id instead of adding another.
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
        SqlLoader<T> loader = new SqlLoader<>(clazz, callBack, provider);
        getLoaderManager().restartLoader(lid, null, loader);
    }

    private <T extends Model> void setLoader(int lid, Class<T> clazz, WhereProvider provider, SqlLoader.CallBack<T> callBack) {
        SqlLoader<T> loader = new SqlLoader<>(clazz, callBack, provider);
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
