/*
 * Server stand-in: rules shared by the contract methods (seed.json "contracts"). What a contract is to
 * one viewer: waiting for me, waiting for others, done, revoked, refused or draft.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Contracts {

    public static final String WAIT_ME = "waitme";
    public static final String WAIT_OTHERS = "waitother";
    public static final String DONE = "done";
    public static final String REVOKED = "revoked";
    public static final String REFUSED = "refused";
    public static final String DRAFT = "draft";

    /** The viewer's category of the contract, or null where the viewer is neither its creator nor a signer. */
    public static String category(JsonObject c, String userId) {
        String state = StubServer.str(c, "state");
        boolean creator = userId.equals(StubServer.str(c, "creatorId"));
        JsonObject signer = signer(c, userId);
        if (DRAFT.equals(state)) {
            return creator ? DRAFT : null;
        }
        if (!creator && signer == null) {
            return null;
        }
        if ("signing".equals(state)) {
            if (signer != null && !signer.get("signed").getAsBoolean()) {
                return WAIT_ME;
            }
            return unsigned(c) > 0 ? WAIT_OTHERS : null;
        }
        return state;
    }

    /** The viewer's signer entry, or null. */
    public static JsonObject signer(JsonObject c, String userId) {
        for (JsonElement e : signers(c)) {
            if (userId.equals(StubServer.str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many signers have not signed. */
    public static int unsigned(JsonObject c) {
        int n = 0;
        for (JsonElement e : signers(c)) {
            if (!e.getAsJsonObject().get("signed").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    static JsonArray signers(JsonObject c) {
        return c.has("signers") ? c.getAsJsonArray("signers") : new JsonArray();
    }

    /** The contract belongs to the enterprise (its own, or the viewer's side as a signer); an empty entId takes all. */
    public static boolean inEnterprise(JsonObject c, String userId, String entId) {
        if (entId == null || entId.isEmpty() || entId.equals(StubServer.str(c, "entId"))) {
            return true;
        }
        JsonObject signer = signer(c, userId);
        return signer != null && entId.equals(StubServer.str(signer, "entId"));
    }

    /** The viewer's contracts of one category in the enterprise (empty entId: any), newest first. */
    public static List<JsonObject> of(StubServer s, String userId, String category, String entId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (category.equals(category(c, userId)) && inEnterprise(c, userId, entId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> StubServer.str(b, "addTime").compareTo(StubServer.str(a, "addTime")));
        return list;
    }
}
