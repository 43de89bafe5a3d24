/*
 * Converts a performance Trace into a TraceMetric protobuf message by filling one builder and
 * building it once at the end. Counters, subtraces, custom attributes and perf sessions are each
 * copied into that builder in turn. Subtraces are converted by new TraceConverter instances, so
 * nested traces become nested subtrace messages. The session collection is read inside a
 * synchronized block on that collection, so the message gets a consistent snapshot.
 */
package app.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import proto.PerfSessionProto;
import proto.TraceMetric;

public final class TraceConverter {
    public final Trace trace;

    public TraceConverter(@NonNull Trace trace) {
        this.trace = trace;
    }

    public final TraceMetric toProto() {
        TraceMetric.Builder newBuilder = TraceMetric.newBuilder();
        newBuilder.setName(this.trace.d);
        newBuilder.setClientStartTimeUs(this.trace.k.a);
        Trace trace = this.trace;
        newBuilder.setDurationUs(trace.k.b(trace.l));
        for (Counter counter : this.trace.e.values()) {
            newBuilder.putCounter(counter.b.get(), counter.a);
        }
        ArrayList subtraces = this.trace.h;
        // The empty check only skips creating the iterator; an empty list would add no subtraces
        // either way.
        if (!subtraces.isEmpty()) {
            Iterator iterator = subtraces.iterator();
            while (iterator.hasNext()) {
                // Each subtrace gets its own converter, so the recursion goes as deep as the trace
                // tree is nested.
                newBuilder.addSubtrace(new TraceConverter((Trace) iterator.next()).toProto());
            }
        }
        Map<String, String> attributes = this.trace.getAttributes();
        // copyOnWrite must run before builder.instance is changed directly, so that a message
        // handed out by an earlier build is not changed too.
        newBuilder.copyOnWrite();
        // putAll overwrites any attribute already in the map that has an equal key.
        TraceMetric.getMutableCustomAttributes((TraceMetric) newBuilder.instance).putAll(attributes);
        Trace sessionTrace = this.trace;
        List sessions;
        // Snapshot of the non-null sessions taken under the trace's session lock
        synchronized (sessionTrace.g) {
            // Null entries are left out, so the snapshot may be empty even when the collection is
            // not.
            ArrayList nonNullSessions = new ArrayList<>();
            for (PerfSession session : sessionTrace.g) {
                if (session != null) {
                    nonNullSessions.add(session);
                }
            }
            sessions = DesugarCollections.unmodifiableList(nonNullSessions);
        }
        PerfSessionProto[] sessionProtos = PerfSession.b(sessions);
        // Sessions are added only when the conversion returns an array; a null result leaves the
        // message without sessions.
        if (sessionProtos != null) {
            List sessionList = Arrays.asList(sessionProtos);
            newBuilder.copyOnWrite();
            TraceMetric.addAllPerfSessions((TraceMetric) newBuilder.instance, sessionList);
        }
        return newBuilder.build();
    }
}
