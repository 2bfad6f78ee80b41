/*
 * Stand-in for the push SDK's message (the SDK is served by no registry), read from the message
 * JSON: {"msg_id", "display_type": "notification" or "custom", "body": {"ticker", "title", "text",
 * "custom", "builder_id", "after_open": "go_app" or "go_custom"}}.
 */
package com.umeng.message.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public String msgId;
	public String displayType;
	public String afterOpen;
	/** ticker */
	public String f;
	/** title */
	public String g;
	/** text */
	public String h;
	/** custom */
	public String n;
	/** builder id */
	public int t;

	public a(JSONObject json) throws JSONException {
		msgId = json.optString("msg_id");
		displayType = json.optString("display_type");
		JSONObject body = json.getJSONObject("body");
		f = body.optString("ticker");
		g = body.optString("title");
		h = body.optString("text");
		n = body.optString("custom");
		t = body.optInt("builder_id");
		afterOpen = body.optString("after_open");
	}
}
