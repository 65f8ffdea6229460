/*
 * Stands in for the Facebook SDK, which no registry serves: sign-in and the Graph API are not rebuilt.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers from an in-memory graph, path to JSON, that a run fills as Facebook's servers would.
 */
public class Request {

	public static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	// The callback gets the response later on the main thread, as from a network call.
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphObject graphObject = null;
				if (httpMethod == HttpMethod.DELETE) {
					graph.remove(graphPath);
				} else if (graph.containsKey(graphPath)) {
					graphObject = new GraphObject(graph.get(graphPath));
				}
				callback.onCompleted(new Response(graphObject));
			}
		});
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
