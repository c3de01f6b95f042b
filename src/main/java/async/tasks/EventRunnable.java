/*
 * Holds the arguments of one deferred event under generic field names and replays them either as a
 * ListenerSet event or as a VoidRunnable. Each constructor fixes kind and fills payload, second,
 * third and index, so the field types depend on which constructor was used. invoke() always reads
 * the analytics layout, and run() reads the other two layouts. Each instance should therefore be
 * used only through the interface that matches its constructor.
 */
package async.tasks;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.instabug.library.apichecker.VoidRunnable;

public final class EventRunnable implements VoidRunnable, ListenerSet.Event {
    @Override
    public void invoke(Object object) {
        // The listener is the only value supplied at call time. All other arguments come from the
        // fields, so every listener sees the same event values.
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        DefaultAnalyticsCollector.O((AnalyticsListener.EventTime)this.payload, this.index, (Player.PositionInfo)this.second, (Player.PositionInfo)this.third, analyticsListener);
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Kind 0 replays the non-fatal layout, and the default branch casts the fields to the
            // SDK event layout set by the third constructor.
            case 0: {
                StackTraceElement stackTraceElement = (StackTraceElement)this.payload;
                Throwable throwable = (Throwable)this.second;
                String text = (String)this.third;
                int index = this.index;
                com.instabug.library.diagnostics.nonfatals.c.b(stackTraceElement, throwable, text, index);
                return;
            }
            default: {
                String text = (String)this.third;
                int index = this.index;
                com.instabug.library.diagnostics.sdkEvents.c events = (com.instabug.library.diagnostics.sdkEvents.c)this.payload;
                StackTraceElement[] stackTrace = (StackTraceElement[])this.second;
                com.instabug.library.diagnostics.sdkEvents.c.b(text, index, events, stackTrace);
            }
        }
    }

    // 0: non-fatal report, 1: analytics position event, 2: SDK event.
    public final int kind;

    public final Object payload;

    public final int index;

    public final Object second;

    public final Object third;

    /**
     * The parameter order differs from the field order, with the two position values coming before
     * index.
     */
    public EventRunnable(AnalyticsListener.EventTime payload, Player.PositionInfo second, Player.PositionInfo third, int index) {
        this.kind = 1;
        this.payload = payload;
        this.index = index;
        this.second = second;
        this.third = third;
    }

    public EventRunnable(StackTraceElement payload, Throwable second, String third, int index) {
        this.kind = 0;
        this.payload = payload;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /**
     * The parameter order follows the order that c.b takes, with text and index first, so run()
     * passes the fields in the same sequence.
     */
    public EventRunnable(String third, int index, com.instabug.library.diagnostics.sdkEvents.c payload, StackTraceElement[] second) {
        this.kind = 2;
        this.third = third;
        this.index = index;
        this.payload = payload;
        this.second = second;
    }

}
