/*
 * Retrofit interface whose getUpdateTask builds a Call that posts its six arguments as a
 * form-encoded body to the update-check endpoint.
 */
package com.pelmevia.android.update.task;

import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.android.update.model.base.BaseEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateApi {
    /**
     * The response is parsed as a BaseEntity wrapping an UpdateEntity, and the timestamp is sent
     * as an int.
     */
    @FormUrlEncoded @POST("/api/update/check")
    Call<BaseEntity<UpdateEntity>> getUpdateTask(@Field(Fields.uuid) String uuid, @Field(Fields.appId) String appId,
                                                 @Field(Fields.versioncode) int versionCode, @Field(Fields.timestamp) int time,
                                                 @Field(Fields.channel) String channel, @Field(Fields.sign) String sign);
}
