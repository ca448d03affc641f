/*
 * Plain data holder for one app version record: six String fields, each with a getter and setter,
 * with no validation, parsing or other logic.
 */
package com.bean;

public class Version {

	/**
	 * Kept as a String like every field, so nothing here orders or compares versions.
	 */
	private String fversioncode;
	/** 版本名称 */
	private String fversionname;
	/** 下载路径 */
	private String fdownurl;
	/** 版本说明 */
	private String fdesc;
	/**
	 * Stored and returned unchanged; no code in this class reads or interprets it.
	 */
	private String fmust;
	/** 时间 */
	private String fctime;

	public String getFversioncode() {
		return fversioncode;
	}

	public void setFversioncode(String fversioncode) {
		this.fversioncode = fversioncode;
	}

	public String getFversionname() {
		return fversionname;
	}

	public void setFversionname(String fversionname) {
		this.fversionname = fversionname;
	}

	public String getFdownurl() {
		return fdownurl;
	}

	public void setFdownurl(String fdownurl) {
		this.fdownurl = fdownurl;
	}

	public String getFdesc() {
		return fdesc;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	public String getFmust() {
		return fmust;
	}

	public void setFmust(String fmust) {
		this.fmust = fmust;
	}

	public String getFctime() {
		return fctime;
	}

	public void setFctime(String fctime) {
		this.fctime = fctime;
	}

}
