/*
 * Loads the seed resource on each seeded() call, skips top-level keys that begin with an
 * underscore, and lays each seeded user over a full default record so that fields the seed leaves
 * out still appear. Tables then hand out ids past the largest id seen. Login codes and tokens live
 * only in memory, keyed by phone and by token. Each public method locks this object, so handlers
 * and test calls see one consistent state.
 */
package com.cyridor.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in server (test-only), core: the state it serves from memory. Named tables of JSON records
 * in the app's wire shapes (seeded from seed.json: users, boards, threads; an area keeps its own
 * with table(name)), the SMS login codes and the login tokens, and the calls that only a test makes.
 * Handlers run one at a time holding this object's lock; other threads (a WebSocket listener)
 * synchronize on it too.
 */
public final class State {
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static State seeded() {
        State state = new State();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (table.getKey().startsWith("_")) continue;
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                JsonObject record = row.getAsJsonObject();
                if (table.getKey().equals("users")) {
                    JsonObject user = state.newUserRecord(record.get("mobile").getAsString());
                    record.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
                    record = user;
                }
                state.table(table.getKey()).add(record);
            }
        }
        return state;
    }

    /** The table of that name, made empty on first use. */
    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    /** Records by id, in the order they were added; a record without an "id" gets the next one. */
    public static final class Table {
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        public JsonObject add(JsonObject row) {
            if (!row.has("id")) row.addProperty("id", nextId);
            int id = row.get("id").getAsInt();
            nextId = Math.max(nextId, id + 1);
            rows.put(id, row);
            return row;
        }

        public JsonObject get(int id) {
            return rows.get(id);
        }

        public JsonObject remove(int id) {
            return rows.remove(id);
        }

        public List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        public List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows.values()) if (test.test(row)) found.add(row);
            return found;
        }

        public JsonObject first(Predicate<JsonObject> test) {
            List<JsonObject> found = where(test);
            return found.isEmpty() ? null : found.get(0);
        }
    }

    /** Now, as the app server writes times: ISO-8601 with the +08:00 offset. */
    public static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A new user in the app's UserInfo shape: not VIP, not real-name verified, no bio or background yet (null). */
    public synchronized JsonObject newUser(String mobile) {
        return table("users").add(newUserRecord(mobile));
    }

    private JsonObject newUserRecord(String mobile) {
        JsonObject user = new JsonObject();
        for (String text : new String[]{"nickname", "reject_reason", "avatar", "identity",
                "realname", "register_ip", "last_login_ip", "vip_expired_at", "subscriptions_expired_at"}) {
            user.addProperty(text, "");
        }
        for (String count : new String[]{"thread_count", "post_count", "follow_count", "fans_count", "liked_count",
                "status", "vip_level"}) {
            user.addProperty(count, 0);
        }
        user.addProperty("username", "u" + mobile);
        user.addProperty("mobile", mobile);
        for (String time : new String[]{"created_at", "login_at", "updated_at"}) user.addProperty(time, now());
        return user;
    }

    /** Makes a random 6-digit login code for the phone and keeps it; no SMS is sent, the log shows it. */
    synchronized void newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[stand-in] SMS to " + phone + ": your login code is " + code);
    }

    /** Whether the code is the one kept for the phone; a right code is used up. */
    synchronized boolean takeCode(String phone, String code) {
        return code != null && !code.isEmpty() && codes.remove(phone, code);
    }

    synchronized String newToken(int userId) {
        String token = String.format("%032x", new java.math.BigInteger(128, random));
        tokens.put(token, userId);
        return token;
    }

    /** The user whose token the request carries, or null. */
    public synchronized JsonObject user(Router.Call call) {
        return userByToken(call.token());
    }

    /** The user a login token belongs to, or null (a WebSocket carries its token in the query). */
    public synchronized JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : table("users").get(id);
    }

    // ---- test-only calls: nothing in the app reaches these ----

    /** The login code last made for the phone and not yet used (what the SMS would have said). */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    /** Approves the user's real-name review: the profile reads as verified from then on. */
    public synchronized void approveRealName(int userId) {
        JsonObject user = table("users").get(userId);
        user.addProperty("status", 1);
        user.addProperty("reject_reason", "");
    }

    /**
     * Marks the user's unpaid payments of that type ("vip", "agent_registration") paid, as the payment
     * provider's notice would; records of table "payments" carry user_id, payment_type and paid.
     * Returns how many were marked.
     */
    public synchronized int markPaid(int userId, String paymentType) {
        List<JsonObject> unpaid = table("payments").where(p -> p.get("user_id").getAsInt() == userId
                && p.get("payment_type").getAsString().equals(paymentType) && !p.get("paid").getAsBoolean());
        unpaid.forEach(p -> p.addProperty("paid", true));
        return unpaid.size();
    }
}
