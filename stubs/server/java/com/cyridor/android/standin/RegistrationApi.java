/*
 * Answers the registration endpoints from the shared State. agent-registration requires a login,
 * answers 409 when the user already has a row and 400 for an unknown type, and then stores the
 * text parts (a missing part is stored as ""), the fees and each uploaded image, the image named
 * after the new row's id. get-agent-registration calls PaymentsApi.settle before reading the row
 * through of(...). fee(...) repeats the price-plus-commission sum, so a non-VIP professional owes
 * 220 + 100 = 320 and a VIP buyer owes 0.
 */
package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * Stand-in server (test-only): the app API's website-account registration. A logged-in user
 * submits one registration (multipart: the form's text parts and up to five images); it is stored
 * in table "agent_registrations" with the fees the server works out itself (type and its own VIP
 * view), unpaid, and served back by get-agent-registration (code 200 when there is one, 404 in the
 * body when not). The images are kept in table "uploads" and served under uploads/.
 */
final class RegistrationApi {
    static final String BUYER = "纯买家";
    static final String PROFESSIONAL = "营销员/业余集藏交流爱好者";
    private static final String[] FIELDS = {"has_web_account", "user_name", "gender", "password", "password_question",
            "password_answer", "email_address", "real_name", "phone_number", "address", "postal_code", "full_name",
            "mailing_address", "id_card_address", "id_card_number", "bank_account", "bank_card_number", "registration_type"};
    private static final String[] IMAGES = {"id_card_front", "id_card_back", "member_fee", "mobile_bill", "business_license"};

    private RegistrationApi() {
    }

    static void register(Router router, State state) {
        router.api("POST", "v1/get-agent-registration", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            PaymentsApi.settle(state, user);
            JsonObject registration = of(state, user);
            return registration == null ? Reply.json(200, envelope(404, "未找到注册信息", null))
                    : Reply.json(200, envelope(200, "success", registration));
        });

        router.api("POST", "v1/agent-registration", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            if (of(state, user) != null) return Reply.json(409, envelope(409, "已提交过注册信息", null));
            Map<String, Object> parts = call.parts();
            String type = String.valueOf(parts.get("registration_type"));
            if (!BUYER.equals(type) && !PROFESSIONAL.equals(type)) {
                return Reply.json(400, envelope(400, "注册类型不正确", null));
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("user_id", user.get("id").getAsInt());
            for (String field : FIELDS) {
                registration.addProperty(field, parts.get(field) instanceof String s ? s : "");
            }
            boolean vip = PaymentsApi.isVip(user);
            registration.addProperty("price", String.valueOf(BUYER.equals(type) ? 0 : 220));
            registration.addProperty("commission", String.valueOf(vip ? 0 : BUYER.equals(type) ? 50 : 100));
            registration.addProperty("is_paid", "false");
            registration.addProperty("progress", "正在受理");
            registration.addProperty("created_at", State.now());
            state.table("agent_registrations").add(registration);
            for (String image : IMAGES) {
                String url = "";
                if (parts.get(image) instanceof byte[] bytes) {
                    String name = registration.get("id").getAsInt() + "-" + image + ".jpg";
                    JsonObject upload = new JsonObject();
                    upload.addProperty("name", name);
                    upload.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                    state.table("uploads").add(upload);
                    url = "https://" + Router.API[0] + "/uploads/agent-registration/" + name;
                }
                registration.addProperty(image + "_url", url);
            }
            return Reply.json(200, envelope(200, "注册信息已提交，请支付注册费用", registration.get("id").getAsInt()));
        });

        router.api("GET", "uploads/agent-registration/{name}", call -> {
            JsonObject upload = state.table("uploads").first(u -> call.param("name").equals(text(u, "name")));
            return upload == null ? Reply.json(404, envelope(404, "文件不存在", null))
                    : Reply.bytes(200, "image/jpeg", Base64.getDecoder().decode(text(upload, "data")));
        });
    }

    /** The user's registration, or null. */
    static JsonObject of(State state, JsonObject user) {
        return state.table("agent_registrations").first(r -> r.get("user_id").getAsInt() == user.get("id").getAsInt());
    }

    static boolean isPaid(JsonObject registration) {
        return "true".equals(text(registration, "is_paid"));
    }

    /** What the registration costs now: the site fee and the service fee, which VIPs don't pay. */
    static int fee(JsonObject registration, boolean vip) {
        boolean buyer = BUYER.equals(text(registration, "registration_type"));
        return (buyer ? 0 : 220) + (vip ? 0 : buyer ? 50 : 100);
    }
}
