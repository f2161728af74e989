// Stand-in for the AndroidEventBus library (not served on Maven Central): only what this app uses.
package org.simple.eventbus;

/** Thread on which a {@link Subscriber} method receives its events. */
public enum ThreadMode {
    /** On the main looper (synchronously when posted from the main thread). */
    MAIN,
    /** On a background thread. */
    ASYNC,
    /** On the thread that posted the event. */
    POST_THREAD
}
