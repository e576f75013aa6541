/*
 * Stand-in for the download library's ResourceRepository, written for this project: the store a
 * handler is asked about.
 */
package com.pelmevia.lib.download.data.model;

public class ResourceRepository {
}
