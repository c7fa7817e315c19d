/*
 * Part of the channel SDK stand-in (see KLSDK); toString shows the report.
 */
package com.ddtsdk.model.data;

import java.util.LinkedHashMap;

public class RoleData extends LinkedHashMap<String, Object> {

	public void setScene_Id(String sceneId) { put("scene_Id", sceneId); }
	public void setRoleid(String roleid) { put("roleid", roleid); }
	public void setRolename(String rolename) { put("rolename", rolename); }
	public void setRolelevel(String rolelevel) { put("rolelevel", rolelevel); }
	public void setZoneid(String zoneid) { put("zoneid", zoneid); }
	public void setZonename(String zonename) { put("zonename", zonename); }
	public void setBalance(String balance) { put("balance", balance); }
	public void setVip(String vip) { put("vip", vip); }
	public void setPartyname(String partyname) { put("partyname", partyname); }
	public void setRolectime(String rolectime) { put("rolectime", rolectime); }
	public void setRolelevelmtime(String rolelevelmtime) { put("rolelevelmtime", rolelevelmtime); }
}
