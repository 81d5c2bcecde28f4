/*
 * Gives named methods over a single session object. Each method forwards its arguments to one
 * session method and returns that method's result. The class adds no state, checks or defaults of
 * its own, apart from the fixed boolean flags passed in a few calls.
 */
package measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.t2_2;

import java.util.List;
import java.util.Map;

public class MeasurementClient {

    /**
     * This is the only state, and every instance method delegates to it. It is public and final,
     * so callers can also reach the session directly.
     */
    public final t2_2 session;

    public MeasurementClient(t2_2 session) {
        this.session = session;
    }

    /**
     * Does not call the constructor directly. It returns whatever the chained static call on the
     * session type produces.
     */
    public static MeasurementClient create(Context context, String appId, String origin, String eventName, Bundle args) {
        return t2_2.g(context, appId, origin, eventName, args).w();
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is always passed as true.
        session.u(origin, name, value, true);
    }

    public void setUserId(String id) {
        session.z(id);
    }

    public void logEvent(String origin, String name, Bundle args) {
        session.s(origin, name, args);
    }

    public void removeUserProperty(String name) {
        session.C(name);
    }

    public long getTimestamp() {
        return session.b();
    }

    public String getAppId() {
        return session.F();
    }

    public String getAppInstanceId() {
        return session.G();
    }

    public List getConditionalUserProperties(String name, String origin) {
        return session.h(name, origin);
    }

    public String getCurrentScreenName() {
        return session.H();
    }

    public String getCurrentScreenClass() {
        return session.I();
    }

    public String getGmpAppId() {
        return session.J();
    }

    public int getMaxUserProperties(String origin) {
        return session.a(origin);
    }

    /**
     * The arguments, including includeInternal, are forwarded unchanged.
     */
    public Map getUserProperties(String name, String origin, boolean includeInternal) {
        // Returns the session's map as is, without copying or filtering it.
        return session.i(name, origin, includeInternal);
    }

    public void clearConditionalUserProperty(String name, String eventName, Bundle args) {
        session.A(name, eventName, args);
    }

    public void setConditionalUserProperty(Bundle args) {
        // Calls the same session method as performAction, but with the flag set to false, and
        // discards the returned Bundle.
        session.c(args, false);
    }

    public Bundle performAction(Bundle data) {
        // Differs from setConditionalUserProperty only in passing true and returning the session's
        // Bundle.
        return session.c(data, true);
    }

    public void setConsent(Bundle args) {
        session.l(args);
    }

    public void setDefaultEventParameters(Bundle args) {
        session.y(args);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        session.k(activity, screenName, screenClass);
    }
}
