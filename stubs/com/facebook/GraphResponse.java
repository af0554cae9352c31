// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import org.json.JSONObject;

/** The answer to a {@link GraphRequest}. */
public class GraphResponse {
    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    /** The answered object, or null when the request had no current login to answer from. */
    public final JSONObject getJSONObject() {
        return graphObject;
    }
}
