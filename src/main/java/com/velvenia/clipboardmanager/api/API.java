/*
 * Wraps the app's HTTP backend: each method builds a URL from BASE_URL, sends one request and
 * reports back through an ApiResponse callback as a success flag, a message and a payload. Most
 * calls queue Volley requests on AppDelegate's shared queue, while subscription purchase, logout,
 * clip fetching, favourites and file upload use AndroidNetworking instead. Most authenticated
 * calls read the bearer token from Constants.appDelegate.user when the request is built, so a user
 * holding a token must already be stored; getSubscription and getData take the token as an
 * argument instead, which lets login, googleLogin and facebookLogin chain into getData before any
 * user exists. Most Volley failures pass through getError, which gives them one message format.
 * getClips also changes shared state: the static favourite lists, HomeAdapter.clips and the local
 * database.
 */
package com.velvenia.clipboardmanager.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.velvenia.clipboardmanager.adapters.HomeAdapter;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.AuthToken;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.DeletedClips;
import com.velvenia.clipboardmanager.models.FavClips;
import com.velvenia.clipboardmanager.models.FavouriteClipResponse;
import com.velvenia.clipboardmanager.models.Subscription;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used mostly through the static instance in shared; the fields are public and mutable, so a
 * change made through shared is seen by every later call on it.
 */
public class API {

    /**
     * Read from the system property "clipsync.baseUrl" once, when the instance is created, with
     * the default used when the property is absent. Every endpoint URL is this prefix plus a path,
     * for example BASE_URL + "/Api/GetClipById?id=" + id.
     */
    public String BASE_URL =
            System.getProperty("clipsync.baseUrl", "https://clipsync.example");

    private static final String TAG = "API";

    public String token;
    /**
     * Created eagerly when the class loads, so BASE_URL is fixed from the system property at that
     * moment for this instance.
     */
    public static API shared = new API();

    /**
     * Ids of clips the server reports as favourites. getClips clears and rebuilds this list on
     * each successful response, skipping duplicates, and being static it is shared by every
     * instance and by any class that reads it.
     */
    public static ArrayList<Long> favClips = new ArrayList<>();
    /**
     * Static list that getClips empties on each successful response; no method of this class adds
     * to it.
     */
    public static ArrayList<Clip> favouriteClips = new ArrayList<>();
    /**
     * Turns one Volley failure into one callback with status false, a null payload and the message
     * "<kind> <status> : <message>". Example: a ServerError with code 500 and body
     * {"message":"Boom"} gives "Server: 500 : Boom". The raw ApiResponse type lets every typed
     * callback in this class share this helper.
     */
    private static void getError(VolleyError error, ApiResponse response) {

        // The prefix depends only on the error's class and is checked in this order, so a subclass
        // matches the first branch of any type it extends: NoConnectionError comes before its
        // parent NetworkError.
        String kind = "Error";
        if (error instanceof NoConnectionError) {
            kind = "Connection:";
        } else if (error instanceof TimeoutError) {
            kind = "Timeout:";
        } else if (error instanceof NetworkError) {
            kind = "Network:";
        } else if (error instanceof ServerError) {
            kind = "Server:";
        } else {
            kind = "Unknown";
        }
        String message = "Unknown Error!";
        // Stays 0 whenever the error carries no network response, so a message showing status 0
        // means no HTTP reply was read.
        int status = 0;
        try {
            if (error != null) {
                if (error.networkResponse != null) {
                    // The status is stored before the body is parsed, so it survives if parsing
                    // then fails.
                    status = error.networkResponse.statusCode;
                    // The body is decoded as UTF-8 and must be a JSON object with a "message"
                    // string. If it is not, the catch below keeps "Unknown Error!" but the code
                    // read above stays: an HTML error page on a ServerError with code 502 gives
                    // "Server: 502 : Unknown Error!".
                    String jsonString = new String(
                            error.networkResponse.data,
                            StandardCharsets.UTF_8);
                    JSONObject obj = new JSONObject(jsonString);
                    message = obj.getString("message");
                } else {
                    // With no response, an empty error message is swapped for a generic text; any
                    // other message is used as it is.
                    message = error.getMessage().equals("") ? "Something went wrong!" : error.getMessage();
                }
            } else {
                message = error.getMessage().equals("") ? error.getMessage() : "Error is empty!";
            }
        } catch (Exception e) {
            // Any exception while reading the error, including a body with no "message" key, is
            // only recorded to Crashlytics, so control still reaches the single callback below.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached on every path, since the catch above swallows everything, so each failed request
        // gives exactly one callback.
        response.onResponse(false, kind + " " + status + " : " + message, null);
    }

    ///region Subscription
    public void getSubscription(AuthToken token, ApiResponse<Subscription> apiResponse){
        // Fetches the purchased subscription with the token passed in rather than the stored
        // user's. A body that Subscription.fromJson cannot parse reports "Invalid Response Data";
        // HTTP failures go through getError.
        String URL = BASE_URL + "/api/GetPurchasedSubscriptionInfo";
        // An exception thrown while building or queueing the request, such as a null token, is
        // only printed, and apiResponse is then never called.
        try {
            VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(token.access_token, Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Subscription sub = Subscription.fromJson(response.toString());
                        apiResponse.onResponse(true, "Success", sub);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        apiResponse.onResponse(false, "Invalid Response Data", null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getError(error, apiResponse);
                }
            });
            Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
            // Fixed 5-second timeout with a reported retry count of 2. retry() rethrows, so a timeout
            // or a 401/403 reaches the error listener after one attempt. The other JSON calls in this
            // class use this same shape.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 5000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 2;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // All Volley requests in this class share AppDelegate's one queue, which runs them and
            // delivers their listeners.
            AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends only the first Subscription in the list. An empty list throws
     * IndexOutOfBoundsException out of this call before any request is made, because the catch
     * below only covers JSONException.
     */
    public void addPurchasedSubscriptionInfo(ArrayList<Subscription> subscription, ApiResponse<?> apiResponse) {

        String URL = BASE_URL + "/api/AddPurchasedSubscriptionInfo";

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("SubscriptionPlanType", subscription.get(0).subscriptionPlanType);
            jsonRequest.put("PurchasedToken", subscription.get(0).purchasedToken);
            jsonRequest.put("PurchasedDate", subscription.get(0).purchasedDate);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The bearer token is read from the stored user here, so a user with a token must exist
        // before this call.
        AndroidNetworking.post(URL)
                .addHeaders("Authorization",
                        "Bearer " + Constants.appDelegate.user.token.access_token)
                .addJSONObjectBody(jsonRequest) // posting json
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsObject(Boolean.class, new ParsedRequestListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            apiResponse.onResponse(true, "Subscription Added Successfully!", null);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiResponse.onResponse(false, "Invalid Response Data", null);
                    }
                });
    }

    ///endregion

    ///region User Authentication

    public void login(final String username, final String password, final ApiResponse<User> apiResponse) {

        // Two-step login. This request posts the form fields username, password and
        // grant_type=password to /token. The token in the reply is then handed to getData, so the
        // caller's apiResponse gets the User only after a second request, and a failure in either
        // step reaches that same callback.
        String LOGIN_URL = BASE_URL + "/token";
        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("grant_type", "password");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // If the token cannot be parsed, the chain stops here and getData is never
                    // called.
                    AuthToken token = AuthToken.fromJSON(response);
                    // getData receives the same apiResponse, so the caller's callback is answered
                    // by the second request.
                    getData(token, apiResponse);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    apiResponse.onResponse(false, "Invalid Response Data", null);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        }) {
            // Volley's StringRequest sends the map from getParams as an
            // application/x-www-form-urlencoded body on a POST, which is how the three fields
            // above are sent.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Log.i(TAG, "URL: " + stringRequest.getUrl());
        // Same single-attempt, 5-second policy as the JSON calls; a wrong password answered with
        // 400 or 401 goes straight to getError.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        AppDelegate.shared().addToRequestQueue(stringRequest);

    }

    /**
     * Registers without an Authorization header by posting Name, Email and Password as JSON. On
     * success it logs in at once with the email as the username and the same password, so the
     * caller receives the User that login gets through getData; the body of the registration reply
     * is never read.
     */
    public void register(final String name, final String email, final String password, final ApiResponse<User> apiResponse) {

        String URL = BASE_URL + "/Register";
        JSONObject params = new JSONObject();
        try {
            params.put("Name", name);
            params.put("Email", email);
            params.put("Password", password);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            // This callback always answers the caller with status true and "SignUp
                            // Successful", passing on whatever User login delivered.
                            login(email, password, new ApiResponse<User>() {
                                @Override
                                public void onResponse(boolean status, String message, User response) {
                                    apiResponse.onResponse(true, "SignUp Successful", response);
                                }
                            });
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Exchanges an external sign-in token for this backend's token. The userId argument is sent
     * under the key "UserName". A success is then completed through getData exactly as login does,
     * and the caller gets the User.
     */
    public void googleLogin(String token, String userId, String email, final ApiResponse<User> apiResponse) {

        String URL = BASE_URL + "/GoogleLogin";
        JSONObject params = new JSONObject();
        try {
            params.put("IdToken", token);
            params.put("UserName", userId);
            params.put("Email", email);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            // The JSON object is turned back into a string so that
                            // AuthToken.fromJSON can parse it, the same way login parses its raw
                            // string reply.
                            AuthToken token = AuthToken.fromJSON(responseObj.toString());
                            getData(token, apiResponse);

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as googleLogin, except that the display name and the user id are sent as separate
     * fields, UserName and UserId. The resulting token is completed into a User through getData.
     */
    public void facebookLogin(String token, String userName, String userId, String email, final ApiResponse<User> apiResponse) {

        String URL = BASE_URL + "/FacebookLogin";
        JSONObject params = new JSONObject();
        try {
            params.put("IdToken", token);
            params.put("UserName", userName);
            params.put("UserId", userId);
            params.put("Email", email);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            AuthToken token = AuthToken.fromJSON(responseObj.toString());
                            getData(token, apiResponse);

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Asks the server to start a password reset for the email. The reply body is ignored, and on
     * success the payload is an empty string while the instruction text travels as the message.
     */
    public void forgot(String email, final ApiResponse<String> apiResponse) {
        String URL = BASE_URL + "/ForgotPassword";
        JSONObject params = new JSONObject();
        try {
            params.put("Email", email);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            apiResponse.onResponse(true, "Please check your email for password reset instructions. Thanks", "");
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        // Logs the request body, which here holds only the email.
        Log.i(TAG, "Request Params: " + params.toString());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Tells the server to drop this device, identified by hardwareId. The payload is true on
     * success and false on any error, and the reply value itself is never checked.
     */
    public void logout(String hardwareId, final ApiResponse<Boolean> apiResponse) {

        String URL = BASE_URL + "/Logout";

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("HardwareId", hardwareId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        AndroidNetworking.post(URL)
                .addHeaders("Authorization",
                        "Bearer " + Constants.appDelegate.user.token.access_token)
                .addJSONObjectBody(jsonRequest) // posting json
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsObject(Boolean.class, new ParsedRequestListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // A Boolean is used as the payload rather than null, so callers can
                            // rely on it being non-null on both paths.
                            apiResponse.onResponse(true, "Device Removed Successfully!", true);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", false);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiResponse.onResponse(false, "Invalid Response Data", false);
                    }
                });
    }

    /**
     * Loads the account for a token that is passed in, so it works before any user is stored;
     * login, googleLogin and facebookLogin all finish through here. The parsed User gets that same
     * token attached, and the caller receives a User that already holds the credentials later
     * calls read from Constants.appDelegate.user.
     */
    public void getData(AuthToken token, final ApiResponse<User> apiResponse) {
        String URL = BASE_URL + "/GetData";
        // A final copy the anonymous listener can capture; it ties the returned User to exactly
        // the token that fetched it.
        final AuthToken _token = token;
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(token.access_token, Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    User user = User.fromJson(response.toString());
                    // The User parsed from JSON carries no token until this assignment, so without
                    // it later authenticated calls would find none.
                    user.token = _token;
                    apiResponse.onResponse(true, "Success", user);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    apiResponse.onResponse(false, "Invalid Response Data", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    ///endregion

    ///region Device Management

    public void addDevice(String pushToken, String hardwareId, int deviceType, final ApiResponse<String> apiResponse) {

        // Registers this device's push token and hardware id, with deviceType sent as the int
        // given. The reply body is ignored, and success carries a null payload.
        String URL = BASE_URL + "/Api/AddDevice";
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("pushToken", pushToken);
            jsonRequest.put("hardwareId", hardwareId);
            jsonRequest.put("deviceType", deviceType);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The stored user's token is read now, while the request is built, so a request already
        // queued keeps this token even if the stored user changes later.
        final VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Constants.appDelegate.user.token.access_token, Request.Method.POST, URL, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            apiResponse.onResponse(true, "Device added successfully!", null);
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shares a text clip; the callback's payload is the server-assigned id taken from the reply's
     * "id". A reply without "id" throws inside the try and reports false with a null payload.
     */
    public void sendText(String pushToken, String text, String subType, String localDbId, final ApiResponse<Long> apiResponse) {
        String URL = BASE_URL + "/Api/SendText";
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("pushToken", pushToken);
            jsonRequest.put("text", text);
            jsonRequest.put("subType", subType);
            // localDbId is sent as a string alongside the text.
            jsonRequest.put("localDbId", localDbId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        final VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Constants.appDelegate.user.token.access_token, Request.Method.POST, URL, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getLong reads the id from the reply; the success message is sent
                            // only when that read works.
                            apiResponse.onResponse(true, "Text shared successfully!", response.getLong("id"));
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Deletes one clip on the server with a GET, for example clipId 42 gives
     * "/Api/DeleteClip?id=42", and a null clipId gives "id=null" through string concatenation. No
     * callback is returned: a success reply is ignored and a failure only shows a long "Error"
     * toast. This request sets no retry policy, so Volley's default applies.
     */
    public void deleteClip(Long clipId, final Context context) {

        // Goes through AppDelegate's shared queue, so no call starts dispatcher threads of its own.
        // The context passed in backs the toast.
        String URL = BASE_URL + "/Api/DeleteClip?id=" + clipId;
        StringRequest deleteRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + Constants.appDelegate.user.token.access_token);
                return headers;
            }
        };
        AppDelegate.shared().addToRequestQueue(deleteRequest);
    }
    /**
     * Hands the deleted clip ids and the current user's id to the local database. It does nothing
     * when no user is stored, and the database result is ignored.
     */
    private void updateClips(Long[] clipIds) {
        if (Constants.appDelegate.user != null) {
            Constants.localDb.updateClips(clipIds, Constants.appDelegate.user.id, new DbOnResult<List<Boolean>>() {
                @Override
                public void onReturn(Boolean status, String message, List<Boolean> response) {

                }
            });
        }
    }

    /**
     * Fetches clips relative to lastClipId. With lastClipId 120 and orderUp true, the URL is
     * "/Api/GetClips?id=120&orderUp=true". The response must hold the arrays "clips",
     * "favouriteClips" and "deletedClipIDs", and may hold "deletePrevious".
     */
    public void getClips(long lastClipId, boolean orderUp, final ApiResponse<Clip[]> apiResponse) {
        // For example, lastClipId 120 with orderUp false gives
        // "/Api/GetClips?id=120&orderUp=false".
        String url = BASE_URL + "/Api/GetClips?id=" + lastClipId + "&orderUp=" + orderUp;
        try {
            // An exception thrown while building the request, such as no stored user, goes to the
            // outer catch and is only printed, and apiResponse is then never called.
            AndroidNetworking.get(url)
                    .addHeaders("Authorization",
                            "Bearer " + Constants.appDelegate.user.token.access_token)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // favClips is emptied before anything is parsed, so a reply
                                // missing "clips" or "favouriteClips" leaves it empty while
                                // reporting failure.
                                favClips.clear();
                                Clip[] receivedClips = Clip.fromJsonArray(response.getJSONArray("clips").toString());
                                // Reverse the order of the received clips
                                Clip[] newClips = new Clip[receivedClips.length];
                                int k = 0;
                                // Walks backwards from the last index while k counts up from 0: a
                                // server order [c1, c2, c3] becomes [c3, c2, c1] in the array
                                // returned to the caller.
                                for (int i = receivedClips.length - 1; i >= 0; i--) {
                                    newClips[k] = receivedClips[i];
                                    k++;
                                }

                                // Both static lists are emptied on every reply that gets this far;
                                // HomeAdapter.clips belongs to the adapter class, so any list view
                                // backed by it loses its items here.
                                favouriteClips.clear();
                                HomeAdapter.clips.clear();

                                Long[] favClipIds = FavClips.fromJsonArray(response.getJSONArray("favouriteClips").toString());
                                // The contains check keeps favClips free of duplicates: ids [5, 5,
                                // 9] give [5, 9].
                                for (Long favClip: favClipIds){
                                    if (!favClips.contains(favClip)){
                                        favClips.add(favClip);
                                    }
                                }
                                Long[] deletedClipsIds = DeletedClips.fromJsonArray(response.getJSONArray("deletedClipIDs").toString());
                                // Deleted ids are passed to the local database before the callback
                                // fires, though the database result is not awaited.
                                updateClips(deletedClipsIds);
                                // When "deletePrevious" is present and not JSON null, its value is
                                // read as a string and parsed as a long, and local clips for that
                                // id and the user are deleted first; the clips reach the caller
                                // only from the database's completion callback. A non-numeric
                                // value throws NumberFormatException, which the JSONException
                                // catch below does not cover.
                                if (!response.isNull("deletePrevious")) {
                                    Constants.localDb.deleteClipsLocally(Long.parseLong(response.getString("deletePrevious")),
                                            Constants.appDelegate.user.id, new DbOnResult<Object>() {
                                                @Override
                                                public void onReturn(Boolean status, String message, Object response) throws IOException {
                                                    apiResponse.onResponse(true, "Clips loaded successfully!", newClips);
                                                }
                                            });
                                } else {
                                    apiResponse.onResponse(true, "Clips loaded successfully!", newClips);
                                }
                            } catch (JSONException ex) {
                                Log.e(TAG, ex.getMessage());
                                apiResponse.onResponse(false, "Invalid Response Data", null);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Unlike the Volley calls, failures here pass ANError's own toString
                            // text to the caller rather than getError's format.
                            apiResponse.onResponse(false, anError.toString(), null);
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void deleteAllClips(int position) {
    }

    /**
     * Downloads raw bytes from a path under BASE_URL, for example resource "uploads/a.png" gives
     * BASE_URL + "/uploads/a.png". No Authorization header is built here; an empty map is passed
     * as the last argument.
     */
    public void getFile(String resource, final ApiResponse<byte[]> apiResponse) {
        String URL = BASE_URL + "/" + resource;
        VolleyDownloadRequest downloadRequest = new VolleyDownloadRequest(Request.Method.GET, URL,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        apiResponse.onResponse(true, "File Downloaded", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        }, new HashMap<>());
        Log.i(TAG, "URL: " + downloadRequest.getUrl());
        downloadRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        AppDelegate.shared().addToRequestQueue(downloadRequest);
    }

    /**
     * Uploads the file at filePath as the multipart part "image", with the metadata as text parts.
     * apiResponse gets the "id" when the response body parses as JSON holding it; a body without
     * it (such as a server error) or a failed request reports false with a null payload.
     */
    public void sendFile(final String pushToken, final String title, final String subType, final String localDbId, final String filePath, final ApiResponse<Long> apiResponse) {

        // The "uploadTest" tag set below lets the upload be cancelled by tag through
        // AndroidNetworking. The stored user's token is read when the call is made.
        String URL = BASE_URL + "/Api/SendFile";
        AndroidNetworking.upload(URL)
                .addHeaders("Authorization",
                        "Bearer " + Constants.appDelegate.user.token.access_token)
                .addMultipartFile("image", new File(filePath))
                .addMultipartParameter("pushToken", pushToken)
                .addMultipartParameter("subType", subType)
                .addMultipartParameter("title", title)
                .addMultipartParameter("localDbId", localDbId)
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // Multiplying before dividing keeps integer division from rounding down to
                        // 0: 512 of 2048 bytes gives 51200 / 2048 = 25 percent. Long arithmetic
                        // keeps the product from overflowing for large files.
                        int percent = (int) ((bytesUploaded * 100) / totalBytes);
                        // Progress goes to a static listener on VolleyMultipartRequest, shared by
                        // every upload; when it is null, progress is simply dropped.
                        if (VolleyMultipartRequest.onUploadProgress != null) {
                            VolleyMultipartRequest.onUploadProgress.showProgress(percent);
                        }
                    }
                })
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(okhttp3.Response response) {
                        try {
                            // The body is read in full as one string and must be a JSON object.
                            JSONObject obj = new JSONObject(response.body().string());
                            apiResponse.onResponse(true, "File uploaded successfully!", obj.getLong("id"));
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiResponse.onResponse(false, anError.toString(), null);
                    }
                });
    }
    /**
     * Uploads profile image bytes as the multipart part "file" through a Volley request, with the
     * token read at build time. On success the payload is the "path" string from the reply.
     */
    public void updatePhoto(final byte[] photo, final ApiResponse<String> apiResponse) {

        String URL = BASE_URL + "/Api/UpdateImage";
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Constants.appDelegate.user.token.access_token,
                Request.Method.POST, URL, response -> {
            // If the reply cannot be parsed or has no "path", the stack trace is only printed and
            // apiResponse is not called on this path.
            try {
                String resultResponse = new String(response.data, StandardCharsets.UTF_8);
                apiResponse.onResponse(true, "Profile image uploaded successfully", new JSONObject(resultResponse).getString("path"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            getError(error, apiResponse);
        }) {

            /*
             * No extra parameters are sent with the image
             */
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError {
                Map<String, DataPart> params = new HashMap<>();
                // Each call draws a new random UUID, so the file name looks like "<uuid>file.png"
                // and two uploads never share a name.
                params.put("file", new DataPart(UUID.randomUUID().toString() + "file.png", photo));

                return params;
            }
        };
        // Uses a 30-second timeout and a reported retry count of 1, compared with 5 seconds and 2
        // for the JSON calls. Like theirs, retry() rethrows, so there is one attempt.
        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        //adding the request to volley
        Log.i(TAG, "URL: " + multipartRequest.getUrl());
        AppDelegate.shared().addToRequestQueue(multipartRequest);
    }
    ///endregion

    ///region Settings Management
    public void updateProfile(String userName, String password, final ApiResponse<Object> apiResponse) {
        // Sends the new name and password as Name and Password. The reply body is ignored, and
        // success carries a null payload.
        String URL = BASE_URL + "/Api/UpdateProfile";
        JSONObject params = new JSONObject();
        try {
            params.put("Name", userName);
            params.put("Password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Constants.appDelegate.user.token.access_token, Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            apiResponse.onResponse(true, "Profile Updated Successfully!", null);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends only index 0 of each list, wrapped in a one-element JSON array: ids [7] with favourite
     * [true] give [{"clipId":7,"status":true}]. Both lists must be non-empty, since get(0) on an
     * empty list throws out of this call.
     */
    public void addFavourites(ArrayList<Long> ids, ArrayList<Boolean> favourite, final ApiResponse<Object> apiResponse) {
        String URL = BASE_URL + "/Api/AddFavouriteClip";
        JSONObject jsonRequest = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jsonRequest.put("clipId", ids.get(0));
            jsonRequest.put("status", favourite.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is appended even if a put above failed, so a partly filled object can still
        // be sent.
        array.put(jsonRequest);
        AndroidNetworking.post(URL)
                .addHeaders("Authorization",
                        "Bearer " + Constants.appDelegate.user.token.access_token)
                .addJSONArrayBody(array) // posting json
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsObject(Boolean.class, new ParsedRequestListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            apiResponse.onResponse(true, "Favourite Added Successfully!", null);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        apiResponse.onResponse(false, "Invalid Response Data", null);
                    }
                });
    }

    /**
     * Fetches favourites relative to clipId, for example 30 gives "/Api/GetFavouriteClips?id=30".
     * The reply must be a JSON array, so a VolleyJsonArrayRequest is used rather than the object
     * request used elsewhere.
     */
    public void getFavourites(long clipId, final ApiResponse<FavouriteClipResponse[]> apiResponse){

        String URL = BASE_URL + "/Api/GetFavouriteClips?id=" + clipId;
        VolleyJsonArrayRequest jsonArrayRequest = new VolleyJsonArrayRequest(Constants.appDelegate.user.token.access_token, Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The array is turned back into a string so that
                    // FavouriteClipResponse.fromJsonArray can parse it; a parse failure reports
                    // "Invalid Response Data".
                    FavouriteClipResponse[] favourites = FavouriteClipResponse.fromJsonArray(response.toString());
                    apiResponse.onResponse(true, "Clips loaded successfully!", favourites);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    apiResponse.onResponse(false, "Invalid Response Data", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonArrayRequest.getUrl());
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Sends historyLimit to the server under the key "itemsLimit". The reply body is ignored, and
     * success carries a null payload.
     */
    public void updateSettings(int historyLimit, final ApiResponse<Object> apiResponse) {

        String URL = BASE_URL + "/Api/UpdateSettings";
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("itemsLimit", historyLimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Constants.appDelegate.user.token.access_token, Request.Method.POST, URL, jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject responseObj) {
                        try {
                            apiResponse.onResponse(true, "Settings Updated Successfully!", null);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                            apiResponse.onResponse(false, "Invalid Response Data", null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches one clip by id with the stored user's token and parses the reply object with
     * Clip.fromJson. A parse failure reports "Invalid Response Data", and HTTP failures go through
     * getError.
     */
    public void getClipById(long id, final ApiResponse<Clip> apiResponse){

        String URL = BASE_URL + "/Api/GetClipById?id=" + id;
        VolleyJsonRequest jsonObjectRequest = new VolleyJsonRequest(Constants.appDelegate.user.token.access_token, Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Clip clip = Clip.fromJson(response.toString());
                    apiResponse.onResponse(true, "Clips loaded successfully!", clip);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    apiResponse.onResponse(false, "Invalid Response Data", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getError(error, apiResponse);
            }
        });
        Log.i(TAG, "URL: " + jsonObjectRequest.getUrl());
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        AppDelegate.shared().addToRequestQueue(jsonObjectRequest);
    }

    ///endregion
}
