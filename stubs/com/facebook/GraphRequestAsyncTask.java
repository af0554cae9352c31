// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

/** Handle of a request started with {@link GraphRequest#executeAsync()}; nothing to do with it here. */
public class GraphRequestAsyncTask {
    GraphRequestAsyncTask() {}
}
