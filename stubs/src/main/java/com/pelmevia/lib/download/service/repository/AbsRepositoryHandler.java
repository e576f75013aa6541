/*
 * Stand-in for the download library's AbsRepositoryHandler, written for this project: answers
 * the library's queries about a resource in a repository.
 */
package com.pelmevia.lib.download.service.repository;

import com.pelmevia.lib.download.data.model.ResourceRepository;

public abstract class AbsRepositoryHandler {

    public abstract Object query(ResourceRepository repository, long id);
}
