/*
 * Calls the role log methods through the page's appExt object after startGame. After each call it
 * checks the map the channel proxy received last.
 */
package com.belmedex;

import static org.junit.Assert.assertEquals;

import com.games.hywl.GameAppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RoleLogTest extends GameAppTestBase {

    /**
     * The expected map holds role_level as a string, because the parsed JSON gives only string
     * values.
     */
    private static Map<String, String> role(String level) {
        Map<String, String> role = new HashMap<>();
        role.put("role_id", "r-1");
        role.put("role_level", level);
        return role;
    }

    @Test
    public void roleLogsHandTheRoleToTheChannel() throws Exception {
        startGame();
        // role_level is the number 1 here and the strings "2" and "3" below, so this first check
        // shows that numbers arrive as strings.
        appExt.createRoleLog("{\"role_id\":\"r-1\",\"role_level\":1}");
        // Runs pending work so the call has reached the proxy before the check.
        idle();
        assertEquals(role("1"), HPublicProxy.getInstance().lastRoleMap);
        appExt.enterGameLog("{\"role_id\":\"r-1\",\"role_level\":\"2\"}");
        idle();
        assertEquals(role("2"), HPublicProxy.getInstance().lastRoleMap);
        appExt.levelUpLog("{\"role_id\":\"r-1\",\"role_level\":\"3\"}");
        idle();
        assertEquals(role("3"), HPublicProxy.getInstance().lastRoleMap);
    }
}
