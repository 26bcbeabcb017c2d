/*
 * Wraps an encrypted payload in data and its en_w field, which Gson maps onto enW. The wrapper
 * counts as successful whenever data is not blank.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.StringUtils;
import com.google.gson.annotations.SerializedName;

public class BaseEncryptData {
	private String data;
	@SerializedName("en_w")
	private String enW;

	public String getData() {
		return data;
	}

	public String getEnW() {
		return enW;
	}

	public boolean isSuccess(){
		return StringUtils.isNotBlank(data);
	}
	public void setData(String data) {
		this.data = data;
	}

	public void setEnW(String enW) {
		this.enW = enW;
	}

}
