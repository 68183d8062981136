/*
 * Collects request parameters as NameValuePair entries; each append returns the builder so calls
 * chain.
 */
package com.draririx.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：按加入顺序保存，同名参数也都保留
 */
public class ParamBuilder {
	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	public ParamBuilder append(String name, String value) {
		// A null value is stored as "", so no pair carries null.
		params.add(new BasicNameValuePair(name, value == null ? "" : value));
		return this;
	}

	public ParamBuilder append(String name, int value) {
		return append(name, String.valueOf(value));
	}

	public void clear() {
		params.clear();
	}

	/**
	 * Returns the live list, so clear also empties a list handed out earlier.
	 */
	public List<NameValuePair> getParamList() {
		return params;
	}
}
