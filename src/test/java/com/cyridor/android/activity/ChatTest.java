package com.cyridor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.standin.ChatRelay;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.viewmodel.ChatViewModel;
import com.cyridor.android.websocket.WebSocketManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Chat against the stand-in: the app is user 1 (藏友老王); the other users chat through their own
 * WebSocket (Peer), logged in on the stand-in as the app would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private AppCompatActivity host;

    @After
    public void tearDown() {
        // a screen left open would go on asking for its history on the next test's connection
        screens.stream().filter(s -> !s.get().isDestroyed()).forEach(s -> s.pause().stop().destroy());
        peers.forEach(p -> p.socket.close(1000, null));
        Accounts.logOut();
        ChatViewModel.destroyInstance();
        WebSocketManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatConnectsWithTheLoginTokenAndListsSessions() {
        Accounts.logIn("13800000001");
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> shown(chat).contains("钱币小李") && shown(chat).contains("卡片收藏家")));
        assertEquals("已连接", text(chat, R.id.tvConnectionStatus));
        assertEquals(View.GONE, chat.findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void pullToRefreshShowsANewSession() throws Exception {
        Accounts.logIn("13800000001");
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> shown(chat).contains("钱币小李")));
        Peer stranger = peer("13900000101");
        stranger.send(message(1, "请问邮票还出吗？"));
        stranger.await(f -> "ack".equals(field(f, "type")) && "delivered".equals(field(f, "content")));
        assertFalse(shown(chat).contains("u13900000101"));

        pullDown(chat.findViewById(R.id.swipeRefreshLayout));
        assertTrue(Await.until(() -> shown(chat).contains("u13900000101") && shown(chat).contains("请问邮票还出吗？")));
    }

    @Test
    public void retryReconnectsAfterADrop() {
        Accounts.logIn("13800000001");
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> "已连接".equals(text(chat, R.id.tvConnectionStatus))));
        assertEquals(1, ChatRelay.drop(1));
        assertTrue(Await.until(() -> "连接断开".equals(text(chat, R.id.tvConnectionStatus))));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.connectionIndicator).getVisibility());

        chat.findViewById(R.id.btnRetryConnection).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Await.until(() -> "已连接".equals(text(chat, R.id.tvConnectionStatus))));
        assertEquals(View.GONE, chat.findViewById(R.id.connectionIndicator).getVisibility());
    }

    @Test
    public void droppedConnectionReconnectsByItself() {
        Accounts.logIn("13800000001");
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> shown(chat).contains("钱币小李")));
        ChatRelay.drop(1);
        assertTrue(Await.until(() -> "连接断开".equals(text(chat, R.id.tvConnectionStatus))));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Await.until(() -> "已连接".equals(text(chat, R.id.tvConnectionStatus))));
        assertTrue(shown(chat).contains("钱币小李"));
    }

    @Test
    public void aTokenTheServerRefusesIsShownAndNoSessionsCome() {
        UserInfo kept = new UserInfo();
        kept.setId(1);
        // a login kept from before that the server no longer knows
        MyApplication.getUserInfoManager().updateUserInfo("0123456789abcdef0123456789abcdef", kept);
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> text(chat, R.id.tvConnectionMessage).contains("HTTP 401")));
        assertEquals("连接断开", text(chat, R.id.tvConnectionStatus));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void aSessionOpensItsConversationWithTheHistory() {
        Accounts.logIn("13800000001");
        ChatActivity chat = openChat();
        assertTrue(Await.until(() -> shown(chat).contains("钱币小李")));
        row(chat.findViewById(R.id.rvConversations), "卡片收藏家").performClick();

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra(ConversationActivity.EXTRA_USER_ID, 0));
        ConversationActivity conversation = screen(ConversationActivity.class, opened).get();
        assertTrue(Await.until(() -> messagesShown(conversation).contains("纪念币整卷有兴趣吗？")));
        assertEquals("卡片收藏家", text(conversation, R.id.tvUserName));
    }

    @Test
    public void twoUsersSeeEachOthersMessages() throws IOException {
        Accounts.logIn("13800000001");
        Peer xiaoli = peer("13800000002");
        ConversationActivity conversation = openConversation(2, "钱币小李");
        TextView input = conversation.findViewById(R.id.etMessageInput);
        input.setText("周六上午可以吗？");
        conversation.findViewById(R.id.btnSend).performClick();

        JsonObject got = xiaoli.await(f -> "周六上午可以吗？".equals(field(f, "content")));
        assertEquals(1, got.get("from").getAsInt());
        assertEquals("", input.getText().toString());
        xiaoli.send(message(1, "可以，周六见"));
        assertTrue(Await.until(() -> messagesShown(conversation).contains("可以，周六见")));
        assertTrue(messagesShown(conversation).contains("周六上午可以吗？"));
    }

    @Test
    public void typingIsShownBothWaysAndAReadMessageIsMarked() throws IOException {
        Accounts.logIn("13800000001");
        Peer kapian = peer("13800000003");
        ConversationActivity conversation = openConversation(3, "卡片收藏家");

        ((TextView) conversation.findViewById(R.id.etMessageInput)).setText("有");
        assertEquals(1, kapian.await(f -> "typing".equals(field(f, "type"))).get("sender_id").getAsInt());
        kapian.send("{\"type\":\"typing\",\"receiver_id\":1}");
        assertTrue(Await.until(() -> conversation.findViewById(R.id.tvTypingIndicator).getVisibility() == View.VISIBLE));

        kapian.send(message(1, "2019年的，十卷"));
        String id = kapian.await(f -> "ack".equals(field(f, "type"))).get("id").getAsString();
        assertEquals(1, kapian.await(f -> "read_mark".equals(field(f, "type")) && id.equals(field(f, "last_read_id")))
                .get("from").getAsInt());
    }

    @Test
    public void aPickedImageIsUploadedServedAndSent() throws IOException {
        Accounts.logIn("13800000001");
        Peer xiaoli = peer("13800000002");
        ConversationActivity conversation = openConversation(2, "钱币小李");
        conversation.findViewById(R.id.btnAdd).performClick();
        conversation.findViewById(R.id.btnImage).performClick();

        Intent pick = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(conversation.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(conversation).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        JsonObject got = xiaoli.await(f -> "image".equals(field(f, "msg_type")));
        assertEquals(1, got.get("from").getAsInt());
        try (Response image = HTTP.newCall(new Request.Builder().url(got.get("content").getAsString()).build()).execute()) {
            assertEquals("image/png", image.header("Content-Type"));
            assertEquals(new String(png, "ISO-8859-1"), new String(image.body().bytes(), "ISO-8859-1"));
        }
        assertTrue(Await.until(() -> conversation.findViewById(R.id.rvMessages)
                .findViewWithTag(got.get("content").getAsString()) != null));
    }

    @Test
    public void aConversationShowsOnlyItsOwnHistory() {
        Accounts.logIn("13800000001");
        openChat(); // the list below keeps the shared ChatViewModel and its cache
        ActivityController<ConversationActivity> first = conversation(2, "钱币小李");
        List<String> firstMessages = messagesShown(first.get());
        first.pause().stop().destroy(); // back to the list

        ConversationActivity second = openConversation(3, "卡片收藏家");
        assertTrue(Await.until(() -> messagesShown(second).contains("纪念币整卷有兴趣吗？")));
        for (String message : firstMessages) assertFalse(message, messagesShown(second).contains(message));
    }

    // ---- helpers ----

    private AppCompatActivity host() {
        if (host == null) host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        return host;
    }

    private ChatActivity openChat() {
        ChatActivity.startChatActivity(host());
        Intent intent = shadowOf(host()).getNextStartedActivity();
        return screen(ChatActivity.class, intent).get();
    }

    /** The screen as the intent starts it, closed again by tearDown. */
    private <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    private ConversationActivity openConversation(int userId, String name) {
        return conversation(userId, name).get();
    }

    /** The conversation as startConversation opens it, once it is online and shows its history. */
    private ActivityController<ConversationActivity> conversation(int userId, String name) {
        ConversationActivity.startConversation(host(), userId, name, "");
        Intent intent = shadowOf(host()).getNextStartedActivity();
        ActivityController<ConversationActivity> conversation = screen(ConversationActivity.class, intent);
        assertTrue(Await.until(() -> "在线".equals(text(conversation.get(), R.id.tvOnlineStatus))
                && !messagesShown(conversation.get()).isEmpty()));
        return conversation;
    }

    private static String field(JsonObject frame, String key) {
        return frame.has(key) && !frame.get(key).isJsonNull() ? frame.get(key).getAsString() : "";
    }

    private static String message(int to, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", "message");
        m.addProperty("to", to);
        m.addProperty("content", content);
        m.addProperty("msg_type", "text");
        m.addProperty("client_msg_id", "peer_" + System.nanoTime());
        return m.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every shown TextView under the activity's window. */
    private static String shown(Activity activity) {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    /** The texts of the message bubbles on screen. */
    private static List<String> messagesShown(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.rvMessages);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tvReceivedContent, R.id.tvSentContent}) {
                TextView bubble = list.getChildAt(i).findViewById(id);
                if (bubble.isShown()) texts.add(bubble.getText().toString());
            }
        }
        return texts;
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder all = new StringBuilder();
            collect(list.getChildAt(i), all);
            if (all.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * What the end of a pull on the list does: the spinner shows and the app's listener is told (the
     * library ends its pull animation in a drawn frame, and Robolectric draws none).
     */
    private static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Another user, logged in on the stand-in, with its own chat WebSocket. */
    private Peer peer(String phone) throws IOException {
        String api = "http://app.forum.example:9196/";
        HTTP.newCall(new Request.Builder().url(api + "v1/get-verification-code")
                .post(new FormBody.Builder().add("mobile", phone).build()).build()).execute().close();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", phone);
        login.addProperty("verification_code", StandIn.start().lastSmsCode(phone));
        login.addProperty("login_type", "code");
        try (Response answer = HTTP.newCall(new Request.Builder().url(api + "v1/unified-login")
                .post(RequestBody.create(login.toString(), MediaType.get("application/json"))).build()).execute()) {
            String token = JsonParser.parseString(answer.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("token").getAsString();
            Peer peer = new Peer();
            peer.socket = HTTP.newWebSocket(new Request.Builder().url("wss://chat.example:9196/ws?token=" + token).build(), peer);
            peer.await(f -> "connect_ready".equals(field(f, "type")));
            peers.add(peer);
            return peer;
        }
    }

    private static final class Peer extends WebSocketListener {
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        WebSocket socket;

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        void send(String frame) {
            socket.send(frame);
        }

        /** The first frame received that matches, waiting for it. */
        JsonObject await(Predicate<JsonObject> test) {
            assertTrue(Await.until(() -> frames.stream().anyMatch(test)));
            return frames.stream().filter(test).findFirst().get();
        }
    }
}
