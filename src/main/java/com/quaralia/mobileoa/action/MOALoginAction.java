/*
 * Copies the user fields from a login response's UserArea object into secure key-value storage. It
 * also stores the login id, the password as returned by MDUtil.authPassword, and a logged-in flag,
 * so later screens read the session from storage rather than from the response.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.google.gson.JsonObject;

public class MOALoginAction {

	/**
	 * Stores the logged-in user's information from the login response.
	 */
	public static void setUserInfo(Object object,String loginID,String psw) {
		// The argument must be a Gson JsonObject with a UserArea member. If UserArea or any of the
		// seven fields read below is missing, get returns null and the call fails with an
		// exception before anything is stored.
		JsonObject UserArea = ((JsonObject) object).getAsJsonObject(
				"UserArea");
		String UserGuid = UserArea.get("UserGuid").getAsString();
		String DisplayName = UserArea.get("DisplayName").getAsString();
		String OUGuid = UserArea.get("OUGuid").getAsString();
		String OUName = UserArea.get("OUName").getAsString();
		String OAVersion = UserArea.get("OAVersion").getAsString();
		String PhotoUrl = UserArea.get("PhotoUrl").getAsString();
		String SequenceId = UserArea.get("SequenceId").getAsString();

		FrmDBService.setSecurityValue("MOAConfigKeys_UserGuid", UserGuid);
		// The theme key is per user, so the user's default theme is stored once the guid is.
		ThemeConfig.initDefaultTheme();
		FrmDBService.setSecurityValue("MOAConfigKeys_LoginPageUserGuid",
				UserGuid);
		FrmDBService.setSecurityValue("MOAConfigKeys_SequenceId", SequenceId);
		FrmDBService.setSecurityValue("MOAConfigKeys_DisplayName", DisplayName);
		FrmDBService.setSecurityValue("MOAConfigKeys_OuGuid", OUGuid);
		FrmDBService.setSecurityValue("MOAConfigKeys_OUName", OUName);
		FrmDBService.setSecurityValue("MOAConfigKeys_OAVersion", OAVersion);
		FrmDBService.setSecurityValue("MOAConfigKeys_PhotoUrl", PhotoUrl);
		FrmDBService.setSecurityValue("MOAConfigKeys_LoginId", loginID);
		FrmDBService.setSecurityValue("MOAConfigKeys_Psw", MDUtil.authPassword(psw));
		// The flag is written last, after every other value, so it is set only once the whole
		// profile has been stored.
		FrmDBService.setSecurityValue("MOAConfigKeys_ISLogin", "1");
	}
}
