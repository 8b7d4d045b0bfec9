/*
 * Implements SessionService by forwarding to a SessionController. Consent, user id, logEvent and
 * current-screen changes are wrapped in task objects and queued on the controller's executor, so
 * these calls return before the work runs, and the work runs in whatever order that executor
 * gives. logEventInternal and every getter call the controller directly on the caller's thread, so
 * a getter may not yet reflect a change queued just before it.
 */
package app.session;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.service.SessionService;

import app.controller.SessionController;
import app.controller.SessionEventTask;
import app.controller.SessionScreenTask;
import app.controller.SessionTask;

public final class SessionControllerAdapter implements SessionService {
    public final SessionController session;

    public SessionControllerAdapter(SessionController session) {
        this.session = session;
    }

    @Override public final void logEventInternal(
            String origin, String name, Bundle params) {
        // Runs synchronously, unlike logEvent, with the controller's three extra arguments fixed
        // at true, true and null.
        this.session.logEventInternal(origin, name, params, true, true, null);
    }

    @Override public final void setConsent(Bundle bundle) {
        this.session.executor.execute(new SessionTask(this.session, bundle));
    }

    /**
     * Same task type as setConsent; here the String constructor is selected instead of the Bundle
     * one.
     */
    @Override public final void setUserId(String userId) {
        this.session.executor.execute(new SessionTask(this.session, userId));
    }

    @Override public final void logEvent(String origin, String name, Bundle bundle) {
        this.session.executor.execute(new SessionEventTask(this.session, origin, name, bundle));
    }

    @Override public final void setCurrentScreen(String screenName) {
        this.session.executor.execute(new SessionScreenTask(this.session, screenName));
    }

    @Override public final String getAppInstanceId() {
        return session.getAppInstanceId();
    }

    @Override public final String getGmpAppId() {
        return session.getGmpAppId();
    }

    @Override public final String getCurrentScreenName() {
        return session.getCurrentScreenName();
    }

    @Override public final long getSessionStartTime() {
        return session.getSessionStartTime();
    }

    @Override public final String getAppName() {
        return session.getAppName();
    }

    @Override public final List<Bundle> getEvents(String origin, String name) {
        return session.getEvents(origin, name);
    }

    @Override public final int getEventCount(String origin) {
        return session.getEventCount(origin);
    }

    @Override public final Map<String, Object> getUserProperties(String origin, String name, boolean some) {
        return session.getUserProperties(origin, name, some);
    }
}
