package com.pelmevia.android.update;

import android.content.Context;
import android.content.Intent;

import com.pelmevia.android.frame.datalayer.CallBack;
import com.pelmevia.android.frame.datalayer.Caller;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.android.update.model.base.BaseEntity;
import com.pelmevia.android.update.task.CheckUpdateTask;
import com.pelmevia.android.update.task.base.Task;
import com.pelmevia.android.update.view.UpdateActivity;

/**
 * The SDK's start: checks for a newer build and keeps the one found for UpdateActivity.
 */
public class Update {

    private static final Update INSTANCE = new Update();

    private UpdateEntity mUpdateEntity;

    public static Update getInstance() {
        return INSTANCE;
    }

    public UpdateEntity getUpdateEntity() {
        return mUpdateEntity;
    }

    /**
     * Asks the update server at url; a newer build is kept and UpdateActivity opens. An
     * up-to-date build or an error answer opens nothing.
     */
    public void check(Context context, String url, String appId, String channel) {
        Task.baseUrl(url);
        new Caller().call(new CheckUpdateTask(context, appId, channel), new CallBack<BaseEntity<UpdateEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UpdateEntity> entity) {
                if (null == entity.body()) return;
                mUpdateEntity = entity.body();
                context.startActivity(new Intent(context, UpdateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
