/*
 * Event value holding a loading-more flag.
 */
package app.media.picker

class LoadingMoreEvent(val loading: Boolean)
