/*
 * One class carries the bodies for several callback interfaces, and the variant fixed at
 * construction picks the branch in each method that switches on it. Any variant a switch does not
 * name takes that method's default branch. apply, b and then behave the same for every variant.
 * The static helpers build strings and views, and eventNameFor and getEventTypeName map the same
 * codes 1 to 7 to two naming styles.
 */
package app.telemetry2;

import android.util.Base64;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import g2.j_2;

import i9.o_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import r9.F_2;

import w6.g_2;

/**
 * Handler shared by several callbacks; {@code variant} selects the behaviour.
 */
public final class MultiHandler implements j_2.e_2, i9.c_2, r1.a_2.a_3, s9.a_2.a_3,
        SuccessContinuation, g_2, w6.j_2 {

    public final int variant;

    public MultiHandler(int variant) {
        this.variant = variant;
    }

    /**
     * Codes outside 1 to 7 reach throw null, which raises NullPointerException, whereas
     * getEventTypeName returns the text null for them.
     */
    public static String eventNameFor(int category) {
        switch (category) {
            case 1: return "events";
            case 2: return "profileEvents";
            case 3: return "userProfiles";
            case 4: return "inboxMessages";
            case 5: return "pushNotifications";
            case 6: return "uninstallTimestamp";
            case 7: return "notificationViewed";
            default: throw null;
        }
    }

    public static View inflate(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
    }

    /**
     * Counts from the end: i = 1 gives the last element and i = size gives the first; 0, or
     * anything above size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * A null fragment is appended as the text null, so "a", null, "b" gives "anullb"; a null
     * prefix throws NullPointerException.
     */
    public static String concat2(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String getEventTypeName(int eventType) {
        switch (eventType) {
            case 1: return "EVENTS";
            case 2: return "PROFILE_EVENTS";
            case 3: return "USER_PROFILES";
            case 4: return "INBOX_MESSAGES";
            case 5: return "PUSH_NOTIFICATIONS";
            case 6: return "UNINSTALL_TS";
            case 7: return "PUSH_NOTIFICATION_VIEWED";
            default: return "null";
        }
    }

    @Override
    public boolean a(int frameType, int ch1, int ch2, int ch3, int ch4) {
        // Variant 8 rejects everything. Any other variant accepts just two four-value sequences,
        // and neither checks the fourth value when frameType is 2; so a match on the first three
        // values with frameType 2 and ch4 of 0 returns true.
        switch (variant) {
            case 8:
                return false;
            default:
                return (ch1 == 67 && ch2 == 79 && ch3 == 77 && (ch4 == 77 || frameType == 2))
                        || (ch1 == 77 && ch2 == 76 && ch3 == 76 && (ch4 == 84 || frameType == 2));
        }
    }

    @Override
    public Object apply(Object in) {
        // A non-F_2 input throws ClassCastException. The getClass call on v9.a_2.b throws
        // NullPointerException if that field is null, before the entry is turned into UTF-8 bytes.
        F_2 entry = (F_2) in;
        v9.a_2.b.getClass();
        return s9.a_2.a.a(entry).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void b(Exception e) {
    }

    @Override
    public Object c(JsonReader reader) throws IOException {
        switch (variant) {
            case 9:
                // Variant 9 reads one object whose filename and contents may come in any order;
                // other names are skipped, and a repeated name keeps its last value.
                reader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    name.getClass();
                    if (!name.equals("filename")) {
                        if (name.equals("contents")) {
                            String encoded = reader.nextString();
                            // Flag 2 is Base64.NO_WRAP; malformed input makes decode throw
                            // IllegalArgumentException.
                            contents = Base64.decode(encoded, 2);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                        } else {
                            reader.skipValue();
                        }
                    } else {
                        filename = reader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    }
                }
                reader.endObject();
                // Both fields are required. Each missing one is appended with a leading space, so
                // an object with only filename yields the detail " contents".
                if (filename == null || contents == null) {
                    StringBuilder msg = new StringBuilder();
                    if (filename == null) {
                        msg.append(" filename");
                    }
                    if (contents == null) {
                        msg.append(" contents");
                    }
                    throw new IllegalStateException(com.google.android.gms.internal.ads.a_2.o("Missing required properties:", msg));
                }
                return new r9.g_2(filename, contents);
            default:
                return s9.a_2.a(reader);
        }
    }

    @Override
    public void d(j_2.d_2 target, j_2 value) {
        // Only variant 1 hands value to target.b; every other variant calls target.e and ignores
        // value.
        switch (variant) {
            case 1:
                target.b(value);
                return;
            default:
                target.e();
                return;
        }
    }

    @Override
    public Object j(o_2 container) {
        // Variant 3 ignores container and returns the value from ExecutorsRegistrar.b cast to
        // ScheduledExecutorService; variant 15 goes to FirebaseSessionsRegistrar.f, and all others
        // go to FirebaseSessionsRegistrar.a.
        switch (variant) {
            case 3:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 15:
                return FirebaseSessionsRegistrar.f(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public Task then(Object result) {
        // The cast rejects other result types with ClassCastException; otherwise the result is
        // dropped and an already completed task holding null is returned.
        com.google.firebase.remoteconfig.internal.c_2.a_2 res = (com.google.firebase.remoteconfig.internal.c_2.a_2) result;
        return Tasks.forResult(null);
    }
}
