/*
 * Mutable message record: each of its ten fields has a getter and a setter, so callers can build
 * one field by field or change it after it is filled. Object fields stay null and the two long
 * fields stay 0 when their source has no value.
 */
package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.Date;

/**
 * Message of a board or a mail folder; Gson fills it by field name and ControladorBD through the setters.
 */
public class Message {

	private String id;
	private String subject;
	private Date date;
	private String snippet;
	/**
	 * status and color are primitive long, so they are never null and read as 0 until set.
	 */
	private long status;
	private long color;
	private String from;
	private String to;
	private String cc;
	private String body;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public long getColor() {
		return color;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
