/*
 * Builds a User from the response's data.user object after the shared error check. A missing data
 * or user object throws JSONException to the caller. A missing grade or address is only logged and
 * leaves those fields unset.
 */
package com.velnovo.laoshibang.net.parser;

import com.velnovo.laoshibang.datastructure.User;
import com.velnovo.laoshibang.net.RemoteException;
import com.velnovo.laoshibang.net.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends BaseParser<User> {

	@Override
	public User parse(String response) throws RemoteException, JSONException {
		ResponseError error = getError(response);
		if (error.hasError()) {
			throw new RemoteException(error);
		} else {
			JSONObject data = new JSONObject(response).getJSONObject("data");
			JSONObject userObj = data.getJSONObject("user");
			User user = new User(userObj.optString("username"), userObj.optString("portraitUrl"));
			// The has checks leave the User's existing values in place for absent keys instead of
			// writing empty strings over them.
			if(userObj.has("nickName")){
				user.setNickName(userObj.optString("nickName"));
			}
			if(userObj.has("userLabelName")){
				user.setLableName(userObj.optString("userLabelName"));
			}
			if(userObj.has("firstName")){
				user.setRealName(userObj.getString("firstName"));
			}
			try {
				// Grade and address each have their own try block, so a missing grade still lets
				// the address be read.
				user.setGrade(data.getJSONObject("grade").optString("name"));
				user.setGradeType(data.getJSONObject("grade").optString("type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				user.setAddress(data.getJSONObject("address").optString("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			user.setBirthday(userObj.optLong("birthday"));
			user.setCell(userObj.optString("phoneNumber"));
			user.setEmail(userObj.optString("email"));
			// The id is read from the data object, not from the nested user object.
			user.setId(data.optString("id"));
			return user;
		}
	}

}
