/*
 * One form field for HttpClient.post; a null value is kept as "" so URL encoding never receives
 * null.
 */
package com.draririx.android.lib;

/**
 * POST 表单参数
 */
public class PostParameter {
	private String name;
	private String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value == null ? "" : value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
