// Stand-in for Firebase Cloud Messaging (not served by any registry): a push message read from intent extras:
// "from" and "message_id"; "title", "body" and "default_sound" make the notification part (none when both
// title and body are absent); every other string extra is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public String getMessageId() {
        return extras.getString("message_id");
    }

    public Notification getNotification() {
        if (!extras.containsKey("title") && !extras.containsKey("body")) {
            return null;
        }
        return new Notification(extras.getString("title"), extras.getString("body"),
                Boolean.parseBoolean(extras.getString("default_sound")));
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.matches("from|message_id|title|body|default_sound")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final boolean defaultSound;

        Notification(String title, String body, boolean defaultSound) {
            this.title = title;
            this.body = body;
            this.defaultSound = defaultSound;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }

        public boolean getDefaultSound() { return defaultSound; }

        @Override
        public String toString() {
            return title + ": " + body;
        }
    }
}
