// Stand-in for the measurement SDK's analytics session (obfuscated t2_2) that MeasurementClient
// forwards to. No analytics service is reached: the session keeps what it is given in memory.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import measurement.MeasurementClient;

public class t2_2 {
    public static final int MAX_USER_PROPERTIES = 25;

    public final Context context;
    public final String gmpAppId;
    public final String appInstanceId = UUID.randomUUID().toString();
    /** Logged events, each a bundle of origin, name and params. */
    public final List<Bundle> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    /** Conditional user properties, each a bundle with at least its "name". */
    public final List<Bundle> conditionalUserProperties = new ArrayList<>();
    public String userId;
    public Bundle consent = new Bundle();
    public Bundle defaultEventParameters = new Bundle();
    public String screenName;
    public String screenClass;

    public t2_2(Context context, String gmpAppId) {
        this.context = context;
        this.gmpAppId = gmpAppId;
    }

    /** A session for the app; an event name given here is logged as its first event. */
    public static t2_2 g(Context context, String appId, String origin, String eventName, Bundle args) {
        t2_2 session = new t2_2(context, appId);
        if (eventName != null) {
            session.s(origin, eventName, args);
        }
        return session;
    }

    public MeasurementClient w() {
        return new MeasurementClient(this);
    }

    public void u(String origin, String name, Object value, boolean fromApp) {
        userProperties.put(name, value);
    }

    public void z(String id) {
        userId = id;
    }

    public void s(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        events.add(event);
    }

    public void C(String name) {
        userProperties.remove(name);
    }

    public long b() {
        return System.currentTimeMillis();
    }

    public String F() {
        return context.getPackageName();
    }

    public String G() {
        return appInstanceId;
    }

    public List h(String name, String origin) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            if (name == null || name.equals(property.getString("name"))) {
                found.add(property);
            }
        }
        return found;
    }

    public String H() {
        return screenName;
    }

    public String I() {
        return screenClass;
    }

    public String J() {
        return gmpAppId;
    }

    public int a(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public Map i(String name, String origin, boolean includeInternal) {
        return new HashMap<>(userProperties);
    }

    /** Removes the conditional user property of that name and logs the clearing event, if named. */
    public void A(String name, String eventName, Bundle args) {
        conditionalUserProperties.removeAll(h(name, null));
        if (eventName != null) {
            s(null, eventName, args);
        }
    }

    /** Keeps the bundle as a conditional user property; returns it when a result is asked for. */
    public Bundle c(Bundle args, boolean returnResult) {
        conditionalUserProperties.add(args);
        return returnResult ? args : null;
    }

    public void l(Bundle args) {
        consent.putAll(args);
    }

    public void y(Bundle args) {
        defaultEventParameters = args;
    }

    public void k(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
