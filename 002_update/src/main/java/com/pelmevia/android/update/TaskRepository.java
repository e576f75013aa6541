/*
 * Repository handler whose query ignores its repository and id arguments and always returns
 * ResourceCreator.creator().
 */
package com.pelmevia.android.update;

import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.lib.download.service.repository.AbsRepositoryHandler;

class TaskRepository extends AbsRepositoryHandler{
    public ResourceCreator query(ResourceRepository repository, long id) {
        return ResourceCreator.creator();
    }
}
