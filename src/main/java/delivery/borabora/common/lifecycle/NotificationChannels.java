/*
 * Static helpers that create Android NotificationChannel objects with fixed ids, names and
 * importance, and setters that each change one property of a channel passed in. A caller creates a
 * channel with one of the create methods, then applies whichever setters it needs before handing
 * the channel on. The class also holds a few unrelated platform calls: opening a UTF-8 file
 * reader, registering a broadcast receiver with a flags argument, and marking a view for autofill.
 */
package delivery.borabora.common.lifecycle;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class NotificationChannels {
    public static void setOrderDescription(NotificationChannel channel) {
        channel.setDescription("Canal das notificações do fluxo de pedido");
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        // -16776961 is the packed ARGB int 0xFF0000FF: full alpha, zero red and green, full blue.
        channel.setLightColor(-16776961);
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setBackgroundDescription(NotificationChannel channel) {
        channel.setDescription("Canal para notificação de processos em background");
    }

    public static NotificationChannel createOrderChannel() {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, the same level every channel here
        // uses.
        return new NotificationChannel("delivery.borabora.notify.CHANNEL_ORDER_ID", "Notificação de pedidos", 4);
    }

    public static NotificationChannel createNamedChannel(String str) {
        // Every name passed in gets the same fixed channel id, so channels from different calls
        // differ only in their visible name.
        return new NotificationChannel("delivery.borabora.extra.CHANNEL_ID", str, 4);
    }

    public static BufferedReader openUtf8Reader(Path path) throws IOException {
        return Files.newBufferedReader(path, StandardCharsets.UTF_8);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void registerNetworkReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }

    public static void setImportantForAutofillYes(View view) {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }

    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("delivery.borabora.notify.CHANNEL_ID", "Serviços", 4);
    }

    public static void disableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setPublicLockscreenVisibility(NotificationChannel channel) {
        // 1 is Notification.VISIBILITY_PUBLIC, so the full notification content may show on the
        // lock screen.
        channel.setLockscreenVisibility(1);
    }

    public static void setChannelGroup(NotificationChannel channel) {
        channel.setGroup("delivery.borabora.notify.GROUP_ID");
    }
}
