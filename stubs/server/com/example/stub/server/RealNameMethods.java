/*
 * Server stand-in: real name and faces.
 * - Face cloud (UrlConfig.faceApiBase): POST face/oauth/2.0/token (client credentials = seed "faceCloud") and
 *   POST face/person/verify?access_token= (the ID number and name must be a pair of the seed's "citizens":
 *   error_code 216600 unknown ID number, 216601 name does not match; the image must be a picture; its score
 *   compares it with the citizen's photo on file, seed "photo", a picture under stubs/server).
 * - ID card reading (POST signature/realname/ocr): a card picture is a PNG that carries the card's fields as
 *   an iTXt text chunk with keyword "idcard" holding a JSON object (UTF-8), e.g. {"name":"张三","idCardNo":..};
 *   a picture without it yields no fields (src/test/resources/realname holds such pictures).
 * - Certification (POST realname/verify) and the gateway methods of the real-name flow and of faces.
 * Faces are compared by picture: both are scaled to 16x16 and count as the same face when the mean colour
 * difference per channel is under 8%.
 */
package com.example.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

class RealNameMethods {

    static void register(StubServer s) {
        // Any client whose id and secret match the seed gets a new token, and this route never
        // reads the form's grant_type, unlike an OAuth 2.0 token endpoint, which requires
        // grant_type=client_credentials for this flow; tokens are only ever added to "faceTokens"
        // here, so one stays accepted by verify for the life of the server rather than lapsing
        // after expires_in seconds as the face cloud's do.
        s.route("POST", "/face/oauth/2.0/token", ex -> {
            java.util.Map<String, String> form = ex.form();
            JsonObject cloud = s.db.getAsJsonObject("faceCloud");
            JsonObject answer = new JsonObject();
            if (StubServer.str(cloud, "apiKey").equals(form.get("client_id"))
                    && StubServer.str(cloud, "secretKey").equals(form.get("client_secret"))) {
                String token = "face." + UUID.randomUUID();
                synchronized (s) {
                    s.array("faceTokens").add(token);
                }
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 2592000);
            } else {
                answer.addProperty("error", "invalid_client");
                answer.addProperty("error_description", "unknown client id or secret");
            }
            ex.json(answer);
        });
        s.route("POST", "/face/person/verify", ex -> {
            JsonObject req = ex.json();
            JsonObject citizen = s.find("citizens", "idCard", StubServer.str(req, "id_card_number"));
            JsonObject answer = new JsonObject();
            if (!s.array("faceTokens").contains(new com.google.gson.JsonPrimitive(String.valueOf(ex.query("access_token"))))) {
                faceError(answer, 110, "Access token invalid or no longer valid");
            } else if (picture(StubServer.str(req, "image")) == null) {
                faceError(answer, 222203, "image check fail");
            } else if (citizen == null) {
                faceError(answer, 216600, "id number error");
            } else if (!StubServer.str(citizen, "name").equals(StubServer.str(req, "name"))) {
                faceError(answer, 216601, "id number and name not match");
            } else {
                BufferedImage photo = javax.imageio.ImageIO.read(StubServer.file(StubServer.str(citizen, "photo")));
                answer.addProperty("error_code", 0);
                answer.addProperty("error_msg", "SUCCESS");
                JsonObject result = new JsonObject();
                // 100 for the same picture, 80 (the pass mark) where sameFace's limit lies
                result.addProperty("score", Math.max(0, 100 - 250 * difference(photo, picture(StubServer.str(req, "image")))));
                // the liveness itself is checked on the device by the face SDK's liveness screen
                result.addProperty("faceliveness", 1.0);
                answer.add("result", result);
            }
            ex.json(answer);
        });
        s.route("POST", "/signature/realname/ocr", ex -> {
            s.userOf(ex.header("sign"));
            JsonObject card = new JsonObject();
            for (JsonElement side : ex.json().getAsJsonArray("idCards")) {
                byte[] picture = s.files.get(StubServer.str(side.getAsJsonObject(), "picContent"));
                if (picture == null) {
                    throw new StubServer.ApiError("FILE_NOT_FOUND", "证件照片不存在");
                }
                JsonObject fields = cardFields(picture);
                for (String key : fields.keySet()) {
                    card.add(key, fields.get(key));
                }
            }
            ex.ok(card);
        });
        s.route("POST", "/realname/verify", ex -> {
            JsonObject bean = ex.json();
            JsonObject citizen = s.find("citizens", "idCard", StubServer.str(bean, "idCard"));
            boolean match = citizen != null && StubServer.str(citizen, "name").equals(StubServer.str(bean, "realName"));
            boolean passed = match && number(bean, "score") >= 80 && number(bean, "faceLiveness") >= 0.5;
            JsonObject answer = new JsonObject();
            answer.addProperty("certStatus", passed ? "1" : "0");
            answer.addProperty("retry", match ? "0" : "1");
            ex.ok(answer);
        });

        s.method("com.shuige.user.checkUserByIdCard", c -> String.valueOf(idCardFree(s, c.user(), c.param("idCard"))));
        s.method("com.shuige.user.getByUserInfoReal", c -> {
            JsonObject user = c.user();
            if (c.param("userName").isEmpty() || c.param("idCard").isEmpty()) {
                throw new StubServer.ApiError("PARAM_MISSING", "姓名和身份证号不能为空");
            }
            if (!idCardFree(s, user, c.param("idCard"))) {
                throw new StubServer.ApiError("IDCARD_USED", "身份证号已被其他帐号实名认证");
            }
            for (String file : new String[]{"idCardFront", "idCardBack", "faceImgI"}) {
                if (!s.files.containsKey(c.param(file))) {
                    throw new StubServer.ApiError("FILE_NOT_FOUND", "证件照片或人脸照片不存在");
                }
            }
            JsonObject realName = new JsonObject();
            for (String f : new String[]{"gender", "nation", "birthDate", "address", "issuingAuthority", "issuingDate",
                    "expiryDate", "idCardFront", "idCardBack", "faceImgI", "score", "faceLiveness"}) {
                realName.addProperty(f, c.param(f));
            }
            user.add("realName", realName);
            user.addProperty("userName", c.param("userName"));
            user.addProperty("idCard", c.param("idCard"));
            double score = c.param("score").isEmpty() ? 0 : Double.parseDouble(c.param("score"));
            user.addProperty("isReal", score >= 80 ? "1" : "2");
            JsonObject answer = new JsonObject();
            answer.addProperty("isReal", StubServer.str(user, "isReal"));
            return answer;
        });
        s.method("com.shuige.admin.insertAdminUserFace", c -> {
            JsonObject user = c.user();
            if (picture(c.param("faceImage")) == null) {
                throw new StubServer.ApiError("FACE_INVALID", "人脸照片无效");
            }
            user.addProperty("faceImage", c.param("faceImage"));
            return StubServer.str(user, "userId");
        });
        s.method("com.shuige.admin.UserFaceToFaceBy1V1", c -> {
            JsonObject user = c.user();
            if (StubServer.str(user, "faceImage").isEmpty()) {
                throw new StubServer.ApiError("NO_FACE", "尚未上传人脸照片");
            }
            return sameFace(StubServer.str(user, "faceImage"), c.param("faceImage"));
        });
        s.method("com.shuige.user.loginByFace", c -> {
            for (JsonElement e : s.array("users")) {
                JsonObject user = e.getAsJsonObject();
                if ("1".equals(StubServer.str(user, "faceLoginStatus")) && !StubServer.str(user, "faceImage").isEmpty()
                        && sameFace(StubServer.str(user, "faceImage"), c.param("faceImage"))) {
                    return UserMethods.session(s, user);
                }
            }
            throw new StubServer.ApiError("FACE_LOGIN_FAIL", "未找到匹配的人脸，请使用密码登录");
        });
        s.method("com.shuige.admin.updateAdminUserFaceStatus", c -> {
            JsonObject user = c.user();
            if (!StubServer.str(user, "loginName").equals(c.param("loginName"))) {
                throw new StubServer.ApiError("NO_PERMISSION", "无权修改该用户");
            }
            if (StubServer.str(user, "faceImage").isEmpty()) {
                throw new StubServer.ApiError("NO_FACE", "尚未上传人脸照片");
            }
            if (c.params.containsKey("switchStatus")) {
                user.addProperty("faceSignStatus", status(c.param("switchStatus")));
            }
            if (c.params.containsKey("loginStatus")) {
                user.addProperty("faceLoginStatus", status(c.param("loginStatus")));
            }
            return StubServer.str(user, "faceSignStatus") + "," + StubServer.str(user, "faceLoginStatus");
        });
    }

    private static void faceError(JsonObject answer, int code, String msg) {
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", msg);
    }

    private static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(StubServer.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String status(String value) {
        if (!"0".equals(value) && !"1".equals(value)) {
            throw new StubServer.ApiError("PARAM_INVALID", "状态只能是0或1");
        }
        return value;
    }

    /** No other user holds this ID number with real name done or under review. */
    private static boolean idCardFree(StubServer s, JsonObject me, String idCard) {
        for (JsonElement e : s.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != me && idCard.equals(StubServer.str(u, "idCard"))
                    && ("1".equals(StubServer.str(u, "isReal")) || "2".equals(StubServer.str(u, "isReal")))) {
                return false;
            }
        }
        return true;
    }

    /** The picture in base64, or null where it is none. */
    static BufferedImage picture(String base64) {
        try {
            return javax.imageio.ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    static boolean sameFace(String storedBase64, String sentBase64) {
        BufferedImage a = picture(storedBase64);
        BufferedImage b = picture(sentBase64);
        return a != null && b != null && difference(a, b) < 0.08;
    }

    /** The mean colour difference per channel of two pictures scaled to 16x16, from 0 to 1. */
    static double difference(BufferedImage a, BufferedImage b) {
        int[] pa = small(a);
        int[] pb = small(b);
        double diff = 0;
        for (int i = 0; i < pa.length; i++) {
            for (int shift = 0; shift <= 16; shift += 8) {
                diff += Math.abs(((pa[i] >> shift) & 0xff) - ((pb[i] >> shift) & 0xff));
            }
        }
        return diff / (pa.length * 3 * 255.0);
    }

    private static int[] small(BufferedImage image) {
        BufferedImage out = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, 16, 16, null);
        g.dispose();
        return out.getRGB(0, 0, 16, 16, null, 0, 16);
    }

    /** The fields a card picture carries: its PNG iTXt chunk "idcard" (a JSON object), else none. */
    static JsonObject cardFields(byte[] png) {
        ByteBuffer in = ByteBuffer.wrap(png);
        if (png.length < 8 || in.getLong() != 0x89504E470D0A1A0AL) {
            return new JsonObject();
        }
        while (in.remaining() >= 12) {
            int length = in.getInt();
            byte[] type = new byte[4];
            in.get(type);
            byte[] data = new byte[length];
            in.get(data);
            in.getInt();
            String text = new String(data, StandardCharsets.UTF_8);
            // iTXt: keyword \0 compression-flag compression-method language \0 translated-keyword \0 text
            if ("iTXt".equals(new String(type, StandardCharsets.US_ASCII)) && text.startsWith("idcard\0") && data[7] == 0) {
                int lang = text.indexOf('\0', 9);
                int start = text.indexOf('\0', lang + 1) + 1;
                return new JsonParser().parse(text.substring(start)).getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
