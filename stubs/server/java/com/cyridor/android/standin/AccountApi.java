package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in server (test-only): the app API's account endpoints. An SMS login code per phone (kept,
 * written to the log instead of sent), login with it (a user is created on the first login), the
 * logged-in user's profile read and edited, another user's profile.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Router router, State state) {
        router.api("POST", "v1/get-verification-code", call -> {
            String mobile = call.form("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Reply.json(400, envelope(400, "手机号格式不正确", null));
            }
            state.newCode(mobile);
            return Reply.json(200, envelope(200, "验证码已发送", null));
        });

        router.api("POST", "v1/unified-login", call -> {
            JsonObject body = call.json();
            String mobile = text(body, "mobile");
            if (!"code".equals(text(body, "login_type"))) {
                return Reply.json(200, envelope(400, "不支持的登录方式", null));
            }
            if (!state.takeCode(mobile, text(body, "verification_code"))) {
                return Reply.json(200, envelope(400, "验证码错误或已失效", null));
            }
            JsonObject user = state.table("users").first(u -> mobile.equals(u.get("mobile").getAsString()));
            if (user == null) user = state.newUser(mobile);
            user.addProperty("login_at", State.now());
            return Reply.json(200, envelope(200, "success", Map.of("token", state.newToken(user.get("id").getAsInt()))));
        });

        router.api("GET", "v1/user/info", call -> {
            JsonObject user = state.user(call);
            return user == null ? notLoggedIn() : Reply.json(200, envelope(0, "success", user));
        });

        // Fields sent as "" are left as they are; "mobie" is the app's name for the phone.
        router.api("PUT", "v1/user/info/", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            JsonObject body = call.json();
            for (String field : new String[]{"username", "nickname", "bio", "mobie", "avatar", "background"}) {
                String value = text(body, field);
                if (!value.isEmpty()) user.addProperty(field.equals("mobie") ? "mobile" : field, value);
            }
            user.addProperty("updated_at", State.now());
            return Reply.json(200, envelope(200, "修改成功", 1));
        });

        router.api("GET", "v1/get-user-info/{id}", call -> {
            JsonObject user = call.param("id").matches("\\d+")
                    ? state.table("users").get(Integer.parseInt(call.param("id"))) : null;
            return user == null ? Reply.json(404, envelope(404, "用户不存在", null))
                    : Reply.json(200, envelope(200, "success", user));
        });
    }
}
