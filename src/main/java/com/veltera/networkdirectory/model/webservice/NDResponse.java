package com.veltera.networkdirectory.model.webservice;

/**
 * Answer of the web service's active-version call: the export's version and where it downloads.
 */
public class NDResponse {

	/**
	 * The export's version, 0 until set; result holds where it downloads.
	 */
	private int id;
	private String result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
