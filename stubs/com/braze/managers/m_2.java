// Stand-in for the Braze SDK's session manager: start and end events open and close its session.
package com.braze.managers;

public final class m_2 {
    public boolean open;
    public int checks;

    @Override
    public String toString() {
        return "SessionManager(open=" + open + ", checks=" + checks + ")";
    }

    public static void a(m_2 manager, com.braze.events.internal.s_2 ignored) {
        manager.checks++;
    }

    public static void a(m_2 manager, com.braze.events.internal.u_2 event) {
        manager.open = true;
    }

    public static void a(m_2 manager, com.braze.events.internal.v_2 event) {
        manager.open = false;
    }

    public static String a(m_2 manager) {
        return "Session open: " + manager.open;
    }

    public static String b(m_2 manager) {
        return "Session checks: " + manager.checks;
    }

    public static String c(m_2 manager) {
        return "Session state: " + manager;
    }

    public static String b(long timeout) {
        return "Session timeout is " + timeout + " ms";
    }

    public static String b(String id) {
        return "Session id " + id;
    }

    public static String B() {
        return "Session start requested";
    }

    public static String s() {
        return "Session already open";
    }

    public static String t() {
        return "Session sealed";
    }

    public static String b() {
        return "No open session";
    }

    public static String y() {
        return "Session timeout reached";
    }

    public static String c() {
        return "Session created";
    }

    public static String a() {
        return "Session closed";
    }

    public static String p() {
        return "Session restored from storage";
    }

    public static String q() {
        return "Stored session expired";
    }

    public static String g() {
        return "Session end scheduled";
    }

    public static String r() {
        return "Session end cancelled";
    }

    public static String n() {
        return "Session flush requested";
    }

    public static String h() {
        return "Session alarm set";
    }

    public static String i() {
        return "Session alarm cleared";
    }

    public static String v() {
        return "Session manager started";
    }

    public static String e() {
        return "Session manager stopped";
    }

    public static String x() {
        return "New session after user change";
    }

    public static String E() {
        return "Session heartbeat";
    }

    public static String A() {
        return "Activity started";
    }

    public static String D() {
        return "Activity stopped";
    }

    public static String j() {
        return "Session id rotated";
    }

    public static String k() {
        return "Session data persisted";
    }

    public static String l() {
        return "Session data cleared";
    }

    public static String m() {
        return "Session stats reset";
    }
}
