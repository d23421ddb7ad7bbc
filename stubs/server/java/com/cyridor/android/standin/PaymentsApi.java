package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (test-only): the payment server (Router.PAYMENT). It makes orders for the VIP
 * year (priced from app_info's vip_price) and for the website-account registration fee (priced
 * from the user's stored registration and the server's own view of the user's VIP, never from the
 * app), keeps them in table "payments" and answers their status. No order is ever paid here: only
 * a test's own call State.markPaid marks one paid, as the payment provider's notice would. The
 * next query (or, for the fee, the next read of the registration) applies a paid order once: a VIP
 * order extends the user's vip_level / vip_expired_at by a year, a registration order sets the
 * registration's is_paid.
 */
final class PaymentsApi {
    static final String VIP = "vip";
    static final String REGISTRATION = "agent_registration";
    private static final long ORDER_SECONDS = 15 * 60;

    private PaymentsApi() {
    }

    static void register(Router router, State state) {
        // The VIP order; the app reads a top-level pay_param.
        router.on(Router.PAYMENT, "POST", "alipay/pay", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            JsonObject order = newOrder(state, user, VIP, appInfo(state, "vip_price"), appInfo(state, "vip_subject"));
            JsonObject body = new JsonObject();
            body.addProperty("pay_param", text(order, "pay_param"));
            return Reply.json(200, body);
        });

        router.on(Router.PAYMENT, "POST", "alipay/agent_register_pay", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            JsonObject registration = RegistrationApi.of(state, user);
            if (registration == null) return Reply.json(200, envelope(1, "请先提交网站账号注册信息", null));
            if (RegistrationApi.isPaid(registration)) return Reply.json(200, envelope(1, "注册费用已支付", null));
            int fee = RegistrationApi.fee(registration, isVip(user));
            if (fee == 0) return Reply.json(200, envelope(1, "无需支付注册费用", null));
            JsonObject order = newOrder(state, user, REGISTRATION, fee + ".00", "网站账号注册费用");
            return Reply.json(200, envelope(0, "success", Map.of("pay_param", text(order, "pay_param"))));
        });

        // The user's latest order of that type: 0 paid, 2 waiting (with what "继续支付" needs), 3 closed.
        router.on(Router.PAYMENT, "GET", "alipay/query", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            String type = call.query("payment_type");
            List<JsonObject> orders = state.table("payments").where(p -> p.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && p.get("payment_type").getAsString().equals(type));
            if (orders.isEmpty()) return Reply.json(200, envelope(1, "未找到订单", null));
            JsonObject order = orders.get(orders.size() - 1);
            settle(state, user);
            if (order.get("paid").getAsBoolean()) {
                return Reply.json(200, envelope(0, "支付成功", Map.of("order_id", text(order, "order_id"))));
            }
            long remaining = OffsetDateTime.now().until(OffsetDateTime.parse(text(order, "timeout_at")), ChronoUnit.SECONDS);
            if (remaining <= 0) return Reply.json(200, envelope(3, "订单已超时关闭", null));
            return Reply.json(200, envelope(2, "等待支付", Map.of("remaining", (double) remaining,
                    "timeout_at", text(order, "timeout_at"), "order_id", text(order, "order_id"),
                    "pay_param", text(order, "pay_param"))));
        });
    }

    private static JsonObject newOrder(State state, JsonObject user, String type, String amount, String subject) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", user.get("id").getAsInt());
        order.addProperty("payment_type", type);
        order.addProperty("amount", amount);
        order.addProperty("paid", false);
        order.addProperty("applied", false);
        order.addProperty("created_at", State.now());
        order.addProperty("timeout_at", OffsetDateTime.now(ZoneOffset.ofHours(8)).plusSeconds(ORDER_SECONDS)
                .truncatedTo(ChronoUnit.SECONDS).toString());
        state.table("payments").add(order);
        String orderId = String.format("SI%08d", order.get("id").getAsInt());
        order.addProperty("order_id", orderId);
        // The order string the app hands to the Alipay SDK; unsigned, as no provider takes it here.
        order.addProperty("pay_param", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderId
                + "&total_amount=" + amount + "&subject=" + subject);
        return order;
    }

    /** Applies the user's paid orders not yet applied. */
    static void settle(State state, JsonObject user) {
        for (JsonObject order : state.table("payments").where(p -> p.get("user_id").getAsInt() == user.get("id").getAsInt()
                && p.get("paid").getAsBoolean() && !p.get("applied").getAsBoolean())) {
            order.addProperty("applied", true);
            apply(state, user, order);
        }
    }

    private static void apply(State state, JsonObject user, JsonObject order) {
        if (VIP.equals(text(order, "payment_type"))) {
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS);
            OffsetDateTime from = isVip(user) ? OffsetDateTime.parse(text(user, "vip_expired_at")) : now;
            user.addProperty("vip_level", Math.max(1, user.get("vip_level").getAsInt()));
            user.addProperty("vip_expired_at", from.plusYears(1).toString());
        } else {
            JsonObject registration = RegistrationApi.of(state, user);
            if (registration != null) registration.addProperty("is_paid", "true");
        }
    }

    /** The server's own view: level 1 or more and an expiry still ahead. */
    static boolean isVip(JsonObject user) {
        String expiry = text(user, "vip_expired_at");
        return user.get("vip_level").getAsInt() >= 1 && !expiry.isEmpty()
                && OffsetDateTime.parse(expiry).isAfter(OffsetDateTime.now());
    }

    private static String appInfo(State state, String key) {
        JsonObject row = state.table("app_info").first(r -> key.equals(text(r, "key")));
        return row == null ? "" : text(row, "value");
    }
}
