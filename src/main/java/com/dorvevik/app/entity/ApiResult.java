/*
 * Reply wrapper holding the result code and tip as strings, filled through its setters.
 */
package com.dorvevik.app.entity;

/**
 * 接口的结果：Result 结果码，Tip 提示或数据
 */
public class ApiResult {
	private String result;
	private String tip;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
