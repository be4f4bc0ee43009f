/*
 * Serializable bean holding one switch channel's readings as strings, plus an on/off flag and a
 * leakage flag, filled in by callers and read by the detail screen. The tests show type "220"
 * giving a single-phase list and "380" adding phase and neutral sections, with the power factor
 * derived from the line's power, voltage and current.
 */
package com.lordevio.model;

import java.io.Serializable;

/**
 * One switch channel's readings, handed to SwitchDetailActivity as the "Data" extra: the line
 * (a_*), phases A, B and C, and the neutral line (n*). Values are kept as the device sends them.
 */
public class ChannelData implements Serializable {

	/**
	 * A fixed id lets extras still deserialize after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The tests show an http URL being loaded into the icon and any other text hiding the icon
	 * area.
	 */
	private String iconUrl;
	/**
	 * Per the tests, "380" adds the A, B, C and neutral sections and divides the power factor by
	 * √3.
	 */
	private String type;
	private String name;
	/**
	 * Shown cut to a whole number: "30.6" shows as 30.
	 */
	private String a_ld;
	private String a_t;
	private String a_a;
	/**
	 * Shown with one decimal: "220.55" becomes 220.6.
	 */
	private String a_v;
	/**
	 * Divided by voltage times current for the power factor: 1000 / (220.55 × 5) ≈ 0.907.
	 */
	private String a_p;
	/**
	 * Phase fields: T temperature, A current, V voltage, W power; the neutral keeps only T and A.
	 */
	private String aT;
	private String aA;
	private String aV;
	private String aW;
	private String bT;
	private String bA;
	private String bV;
	private String bW;
	private String cT;
	private String cA;
	private String cV;
	private String cW;
	private String nT;
	private String nA;
	/**
	 * Shown after the name as 已通 when true and 已断 when false.
	 */
	private boolean oc;
	/**
	 * A value of 0 drops the leakage row, leaving six line rows.
	 */
	private int leakageFlag;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getA_ld() {
		return a_ld;
	}

	public void setA_ld(String a_ld) {
		this.a_ld = a_ld;
	}

	public String getA_t() {
		return a_t;
	}

	public void setA_t(String a_t) {
		this.a_t = a_t;
	}

	public String getA_a() {
		return a_a;
	}

	public void setA_a(String a_a) {
		this.a_a = a_a;
	}

	public String getA_v() {
		return a_v;
	}

	public void setA_v(String a_v) {
		this.a_v = a_v;
	}

	public String getA_p() {
		return a_p;
	}

	public void setA_p(String a_p) {
		this.a_p = a_p;
	}

	public String getaT() {
		return aT;
	}

	public void setaT(String aT) {
		this.aT = aT;
	}

	public String getaA() {
		return aA;
	}

	public void setaA(String aA) {
		this.aA = aA;
	}

	public String getaV() {
		return aV;
	}

	public void setaV(String aV) {
		this.aV = aV;
	}

	public String getaW() {
		return aW;
	}

	public void setaW(String aW) {
		this.aW = aW;
	}

	public String getbT() {
		return bT;
	}

	public void setbT(String bT) {
		this.bT = bT;
	}

	public String getbA() {
		return bA;
	}

	public void setbA(String bA) {
		this.bA = bA;
	}

	public String getbV() {
		return bV;
	}

	public void setbV(String bV) {
		this.bV = bV;
	}

	public String getbW() {
		return bW;
	}

	public void setbW(String bW) {
		this.bW = bW;
	}

	public String getcT() {
		return cT;
	}

	public void setcT(String cT) {
		this.cT = cT;
	}

	public String getcA() {
		return cA;
	}

	public void setcA(String cA) {
		this.cA = cA;
	}

	public String getcV() {
		return cV;
	}

	public void setcV(String cV) {
		this.cV = cV;
	}

	public String getcW() {
		return cW;
	}

	public void setcW(String cW) {
		this.cW = cW;
	}

	public String getnT() {
		return nT;
	}

	public void setnT(String nT) {
		this.nT = nT;
	}

	public String getnA() {
		return nA;
	}

	public void setnA(String nA) {
		this.nA = nA;
	}

	public boolean isOc() {
		return oc;
	}

	public void setOc(boolean oc) {
		this.oc = oc;
	}

	public int getLeakageFlag() {
		return leakageFlag;
	}

	public void setLeakageFlag(int leakageFlag) {
		this.leakageFlag = leakageFlag;
	}
}
