/*
 * Exercises MainActivity's bridge between the game and the channel SDK under Robolectric, reading
 * the results from the log through ShadowLog. The Unity tag shows the messages sent to the game,
 * and the KLSDK tag shows the calls that reach the SDK. Each test gets an activity that setup has
 * already created, started and resumed.
 */
package com.privozo.zombies;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's calls through MainActivity, as the app starts it, to the channel SDK and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	public static String log(String tag) {
		// Joins every message for the tag, each followed by a newline; QiLinTransManagerTest uses
		// it too.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(joining());
	}

	@Test
	public void loginSendsTokenToGameOnlyOnSuccess() {
		activity.login();
		// A different app key makes the second login fail, so exactly one sdkLoginSuccess message
		// must appear.
		activity.appkey = "OTHER";
		activity.login();
		// Ids of 36 hex digits and dashes, the shape of a UUID string, for token, uid and sessid.
		String id = "\":\"[-0-9a-f]{36}\",\"";
		assertTrue(log("Unity").matches("UnitySendMessage SDKManager sdkLoginSuccess \\{\"type\":1,\"token" + id + "uid" + id
				+ "sessid" + id + "time\":\"\\d+\"}\n"));
	}

	@Test
	public void payAndRoleReportsReachSdkAndBadJsonIsLogged() {
		String role = "{role_id:r,role_name:n,level:7,serverId:s,serverName:e,vip:2,guildName:g,create_time:9}";
		activity.pay("{amt:6,order_id:o,ext:x,productName:p,role_id:r,role_name:n,level:7,serverId:s}");
		activity.createRole(role);
		activity.enterServer(role);
		activity.reportRoleData(role);
		// Expected SDK fields for a role: keys are renamed, for example serverId to zoneid and
		// guildName to partyname, and balance and rolelevelmtime are fixed at 0.
		role = ", roleid=r, rolename=n, rolelevel=7, zoneid=s, zonename=e, balance=0, vip=2, partyname=g, rolectime=9, "
				+ "rolelevelmtime=0}\nsetExtData {scene_Id=";
		// reportRoleData shows up as scene levelUp; only up to its first line break is compared,
		// because the log ends there.
		assertTrue(log("KLSDK").endsWith("payment {appid=738, appKey=YOUR_APP_KEY, agent=, amount=6, billno=o, extrainfo=x, "
				+ "subject=p, istest=0, roleid=r, rolename=n, rolelevel=7, serverid=s, uid=} unpaid\nsetExtData {scene_Id="
				+ "createRole" + role + "enterServer" + role + "levelUp" + role.substring(0, role.indexOf('\n') + 1)));

		// Invalid JSON leaves the info fields null, and those nulls still reach the SDK.
		activity.pay("[");
		activity.createRole("{");
		assertEquals("pay info is not JSON: [\n", log("SelfPayInfo"));
		assertEquals("role info is not JSON: {\n", log("SelfRoleInfo"));
		assertTrue(log("KLSDK").matches("(?s).*amount=null.*scene_Id=createRole, roleid=null.*"));
	}

	@Test
	public void logoutAndExitSwitchAccountAndExitEndsProcess() {
		activity.logout();
		// Turns System.exit into an exception, so exit can be observed without ending the test
		// JVM; checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.exit();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally, so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
		// Both logout and exit tell the game that switching accounts failed.
		assertEquals("UnitySendMessage SDKManager switchAccountSuccess false\n".repeat(2), log("Unity"));
	}

	@Test
	public void startShowsUnityPlayerFullscreenAndLifecycleReachesSdk() {
		assertTrue(activity.mUnityPlayer.isShown());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		Intent request = new Intent();
		activity.startActivityForResult(request, 7);
		Shadows.shadowOf(activity).receiveResult(request, 0, null);
		activity.onRequestPermissionsResult(3, new String[0], new int[0]);
		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Lifecycle steps whose SDK callbacks must appear in this order, including a second start
		// and resume after restart.
		controller.configurationChange(landscape).newIntent(request).pause().stop().restart().resume().pause().stop().destroy();
		assertEquals("onCreate\ninitInterface appid=738\nonStart\nonResume\nonActivityResult\nonRequestPermissionsResult\nonConfigurationChanged\nonNewIntent\nonPause\nonStop\n"
				+ "onRestart\nonStart\nonResume\nonPause\nonStop\nonDestroy\n", log("KLSDK"));
	}
}
