// Stand-in for androidx NotificationCompat.Builder: build() makes a real Notification from the fields set on it.
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilder {
    private static final int MAX_TEXT_LENGTH = 5120;

    private final Context context;
    private final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence textOf(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public static CharSequence limitLength(CharSequence text) {
        return textOf(text);
    }

    public void setFlag(int flag) {
        notification.flags |= flag;
    }

    public void addFlag(int flag) {
        setFlag(flag);
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // Copies only icon, time, title, text, category, intent and flags;
        // NotificationCompat.Builder also carries priority, sound, actions, extras and more.
        Notification built = builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .build();
        built.flags |= notification.flags;
        return built;
    }
}
