// Stand-in for the Facebook Android SDK (core), which is not used here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request. Only the "me" request exists: it is answered locally from the given token
 * and the current {@link Profile}; nothing is sent anywhere.
 */
public class GraphRequest {
    private static final String LOCAL_EMAIL = "local.user@example.com";
    private static final int PICTURE_SIZE = 50;

    /** Receives the "me" object (null when there is no token) and the response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** "fields" (comma separated) picks the returned fields; without it: id,name. */
    public final void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /**
     * Answers on the main looper with id plus those requested fields the stand-in knows: name,
     * first_name, last_name, email and picture ({"data":{"url":...,"width":50,"height":50,
     * "is_silhouette":false}}).
     */
    public GraphRequestAsyncTask executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = buildMe();
                if (callback != null) callback.onCompleted(object, new GraphResponse(object));
            }
        });
        return new GraphRequestAsyncTask();
    }

    private JSONObject buildMe() {
        // With no token this answers a null object and a response with no error; the Graph API
        // answers an error instead.
        if (accessToken == null || accessToken.getUserId() == null) return null;
        String userId = accessToken.getUserId();
        Profile profile = Profile.getCurrentProfile();
        if (profile == null || !userId.equals(profile.id)) {
            profile = new Profile(userId, null, null, null, null, null);
        }
        String fields = parameters.getString("fields", "id,name");
        try {
            JSONObject me = new JSONObject();
            me.put("id", userId);
            for (String raw : fields.split(",")) {
                String field = raw.trim();
                if (field.equals("name")) {
                    me.putOpt("name", profile.name);
                } else if (field.equals("first_name")) {
                    me.putOpt("first_name", profile.firstName);
                } else if (field.equals("last_name")) {
                    me.putOpt("last_name", profile.lastName);
                } else if (field.equals("email")) {
                    // Always present here, whatever permissions were granted; the Graph API leaves
                    // email out without the email permission.
                    me.put("email", LOCAL_EMAIL);
                } else if (field.equals("picture")) {
                    JSONObject data = new JSONObject();
                    data.put("height", PICTURE_SIZE);
                    data.put("is_silhouette", false);
                    data.put("url", profile.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE).toString());
                    data.put("width", PICTURE_SIZE);
                    me.put("picture", new JSONObject().put("data", data));
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
