/*
 * A process-wide singleton that calls the face cloud over OkHttp. initAccessTokenWithAkSk has to
 * succeed first: it stores the token in accessToken, which policeVerify appends to its URL. Both
 * requests go through post, which parses each reply body as a JSON object on OkHttp's thread and
 * hands either the object or a FaceException to deliver. deliver posts to the main looper, so
 * listeners run on the main thread. Local failures (network error, unparsable reply, unreadable
 * image) carry code -1.
 */
package com.example.electronic.sealsignbao.realname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.example.electronic.sealsignbao.realname.exception.FaceException;
import com.example.electronic.sealsignbao.realname.model.AccessToken;
import com.example.electronic.sealsignbao.realname.model.LivenessVsIdcardResult;
import com.example.electronic.xixin.api.UrlConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The face cloud (UrlConfig.faceApiBase): an access token for Config.apiKey / secretKey, and the identity
 * check of a face against the holder of an ID card. Answers arrive on the main thread.
 */
public class APIService {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final APIService instance = new APIService();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every Runnable it runs executes on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Null until a token request succeeds. It is written inside a listener that deliver runs on
     * the main thread, so policeVerify called from the main thread sees the latest value.
     */
    private String accessToken;

    public static APIService getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Fetches an access token: POST oauth/2.0/token with the client credentials. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, String ak, String sk) {
        RequestBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", ak)
                .add("client_secret", sk)
                .build();
        post(UrlConfig.faceApiBase + "oauth/2.0/token", body, new OnResultListener<JsonObject>() {
            @Override
            public void onResult(JsonObject json) {
                // A reply counts as success only if it has access_token. Otherwise it becomes code
                // 110 with the server's error_description, or a fixed text when that is missing.
                if (json.has("access_token")) {
                    accessToken = json.get("access_token").getAsString();
                    listener.onResult(new AccessToken(accessToken));
                } else {
                    listener.onError(new FaceException(110, json.has("error_description")
                            ? json.get("error_description").getAsString() : "Access token invalid"));
                }
            }

            @Override
            public void onError(FaceException error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Checks that the face in the image at imagePath belongs to the holder of ID card idNumber named name:
     * POST person/verify with the access token. Error codes: 216600 ID number wrong, 216601 ID number and
     * name do not match.
     */
    public void policeVerify(String name, String idNumber, String imagePath, final OnResultListener<LivenessVsIdcardResult> listener) {
        JsonObject json = new JsonObject();
        try {
            // The whole file is read into memory and Base64-encoded without line breaks. A read
            // failure reports -1 at once on the caller's thread and sends no request.
            json.addProperty("image", Base64.encodeToString(readFile(new File(imagePath)), Base64.NO_WRAP));
        } catch (IOException e) {
            listener.onError(new FaceException(-1, "读取图片失败"));
            return;
        }
        json.addProperty("image_type", "BASE64");
        json.addProperty("id_card_number", idNumber);
        json.addProperty("name", name);
        // Sent as a JSON body, unlike the form-encoded token request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(json));
        post(UrlConfig.faceApiBase + "person/verify?access_token=" + accessToken, body, new OnResultListener<JsonObject>() {
            @Override
            public void onResult(JsonObject json) {
                // A missing error_code counts as 0, meaning success. For example,
                // {"error_code":216601,"error_msg":"..."} becomes a FaceException with code
                // 216601.
                int code = json.has("error_code") ? json.get("error_code").getAsInt() : 0;
                if (code == 0) {
                    // Only the result member is mapped into LivenessVsIdcardResult.
                    listener.onResult(gson.fromJson(json.get("result"), LivenessVsIdcardResult.class));
                } else {
                    listener.onError(new FaceException(code, json.get("error_msg").getAsString()));
                }
            }

            @Override
            public void onError(FaceException error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Reads in 8192-byte chunks until read returns -1; the finally block closes the stream even
     * when a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private void post(String url, RequestBody body, final OnResultListener<JsonObject> listener) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection failures, timeouts and cancellations arrive here and become code -1
                // with the exception's message.
                deliver(null, new FaceException(-1, "网络错误：" + e.getMessage()), listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status is not checked, so an error status with a JSON body reaches
                    // the listener as a result. A body that is not a JSON object makes Gson throw
                    // a RuntimeException, which becomes code -1.
                    deliver(gson.fromJson(response.body().string(), JsonObject.class), null, listener);
                } catch (RuntimeException e) {
                    deliver(null, new FaceException(-1, "服务器应答无效"), listener);
                }
            }
        });
    }

    private void deliver(final JsonObject json, final FaceException error, final OnResultListener<JsonObject> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null json selects the error branch, so exactly one listener method runs per
                // request.
                if (json != null) {
                    listener.onResult(json);
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
