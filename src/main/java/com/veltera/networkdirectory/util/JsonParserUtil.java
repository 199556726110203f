package com.veltera.networkdirectory.util;

import com.veltera.networkdirectory.model.webservice.NDResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {
	
	
	
	/**
	 * Returns null when the input is not valid JSON or lacks an integer "id" or a string "result".
	 */
	public NDResponse getNdResult(String ndResultJson) {
		NDResponse ndResult = null;
		try {
			
			JSONObject json = new JSONObject(ndResultJson);
			
			ndResult = new NDResponse();
			ndResult.setId(json.getInt("id"));
			ndResult.setResult(json.getString("result"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			ndResult = null;
		}
		
		return ndResult; 
	}

}
