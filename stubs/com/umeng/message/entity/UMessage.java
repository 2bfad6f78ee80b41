/*
 * Stand-in for the push SDK's message (the SDK is served by no registry), read from the message
 * JSON: {"msg_id", "display_type": "notification" or "custom", "body": {"ticker", "title", "text",
 * "custom", "builder_id", "after_open": "go_app" or "go_custom"}}.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
	public String msg_id;
	public String display_type;
	public String after_open;
	public String ticker;
	public String title;
	public String text;
	public String custom;
	public int builder_id;

	/**
	 * Only these fields are read; the SDK's message also has url, activity and extra.
	 */
	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type");
		JSONObject body = json.getJSONObject("body");
		ticker = body.optString("ticker");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
		builder_id = body.optInt("builder_id");
		after_open = body.optString("after_open");
	}
}
