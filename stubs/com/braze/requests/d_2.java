// Stand-in for a Braze SDK request: its log messages.
package com.braze.requests;

import com.braze.models.response.m_2;
import org.json.JSONArray;
import org.json.JSONObject;

public class d_2 {
    public static String a(d_2 request, JSONObject body) {
        return "Request " + request + " body " + body;
    }

    public static String a(d_2 request, JSONArray items) {
        return "Request " + request + " sent " + items.length() + " items";
    }

    public static String a(d_2 request, m_2 part) {
        return "Request " + request + " response " + part;
    }
}
