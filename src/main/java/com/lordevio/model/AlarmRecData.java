/*
 * Carries an alarm's type, info text, datetime and node as plain strings; the tests show the type
 * choosing the dialog layout and the info filling its text.
 */
package com.lordevio.model;

import java.io.Serializable;

/**
 * One incoming alarm record, handed to ShowNewInfoActivity as the "AlarmRecData" extra.
 */
public class AlarmRecData implements Serializable {

	/**
	 * A fixed id keeps the serialized form readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String info;
	private String datetime;
	private String node;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}
}
