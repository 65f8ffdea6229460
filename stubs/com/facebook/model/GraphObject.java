/*
 * Stands in for the Facebook SDK, which no registry serves: sign-in and the Graph API are not rebuilt.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
