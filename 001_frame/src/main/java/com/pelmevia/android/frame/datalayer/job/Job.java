/*
 * One unit of work: start produces an entity and may throw IOException. The schedules pass that
 * entity to finish only after its throwIfException has passed.
 */
package com.pelmevia.android.frame.datalayer.job;

import com.pelmevia.android.frame.datalayer.exception.JobException;

import java.io.IOException;

public interface Job<T extends JobEntity> {
    /**
     * 请求数据，获取数据，或者写入数据，都可以在这个方法中做
     */
    T start()throws IOException;

    /**
     * 单个请求操作结束，在此方法中根据返回结果做相关逻辑处理，如：异常处理，成功处理,等
     */
    void finish(T t) throws JobException;
}
