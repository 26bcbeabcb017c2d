/*
 * Holds what a login check returns: auth, saltkey and token values, plus the cookie data that
 * WebViewController.setLoginCookies writes into the WebView cookie store.
 */
package com.lornelia.cloud.bean;

import java.util.Map;

/*
 * 登录返回的鉴权，以及cookie信息
 */
public class CheckLoginBean {

	private String auth;
	private String saltkey;
	private String token;

	private String browser;
	/**
	 * Maps cookie names to raw values. The values are URI-encoded only when they are written as
	 * cookies.
	 */
	private Map<String, String> ckd;
	/**
	 * A String flag; the ckd cookies are written only when BrowserUtils.isTrue accepts it.
	 */
	private String ckw;
	private String wss_token;

	public String getAuth() {
		return auth;
	}

	public String getBrowser() {
		return browser;
	}

	public Map<String, String> getCkd() {
		return ckd;
	}

	public String getCkw() {
		return ckw;
	}

	public String getSaltkey() {
		return saltkey;
	}

	public String getToken() {
		return token;
	}

	public String getWss_token() {
		return wss_token;
	}


	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public void setCkd(Map<String, String> ckd) {
		this.ckd = ckd;
	}

	public void setCkw(String ckw) {
		this.ckw = ckw;
	}

	public void setSaltkey(String saltkey) {
		this.saltkey = saltkey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWss_token(String wss_token) {
		this.wss_token = wss_token;
	}
}
