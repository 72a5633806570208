/*
 * Starts the application on a random port and drives its REST API over real HTTP, using bearer
 * tokens from the OAuth token endpoint, then checks status codes, JSON bodies and database rows
 * through JdbcTemplate. seed() runs before each test and rebuilds the tables and the in-memory URL
 * rules, so no test depends on another. Some tests call services, the scheduled task, the
 * interceptor or the security filter chain directly to reach behaviour that HTTP alone cannot. The
 * helpers are call, which sends JSON with an optional token; token, which logs in; and subUser,
 * which creates a sub-user and returns its id.
 */
package com.velraFen.cpe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velraFen.cpe.authentication.DynamicallyUrlFilterSecurityMetadataSource;
import com.velraFen.cpe.bean.SecurityUserBean;
import com.velraFen.cpe.bean.UrlAccessBean;
import com.velraFen.cpe.interceptor.UserInterceptor;
import com.velraFen.cpe.service.SecurityUserService;
import com.velraFen.cpe.service.UrlAccessService;
import com.velraFen.cpe.task.UserTask;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.web.FilterChainProxy;

/**
 * The REST API through the program's own filter chain, over HTTP, against MariaDB.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SecurityApiTest {

    /**
     * The port the server bound; every request URL is built from it.
     */
    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Holds the URL rules in memory; the tests reload it after SQL edits, which do not pass
     * through it.
     */
    @Autowired
    private DynamicallyUrlFilterSecurityMetadataSource urlRules;

    @Autowired
    private SecurityUserService securityUserService;

    @Autowired
    private UrlAccessService urlAccessService;

    @Autowired
    private UserTask userTask;

    @Autowired
    private UserInterceptor userInterceptor;

    @Autowired
    private FilterChainProxy springSecurityFilterChain;

    private final HttpClient http = HttpClient.newHttpClient();

    /** Every test starts from the seed alone. */
    @BeforeEach
    void seed() {
        // Emptied with plain SQL each time, so rows added by an earlier test cannot leak into this
        // one.
        for (String table : new String[] {"sub_user", "security_role", "url_access", "even_log"}) {
            jdbc.update("DELETE FROM " + table);
        }
        // Row 1 is kept while every other security user goes, so users the tests add (ids 2, 3, 4
        // and 7) start absent.
        jdbc.update("DELETE FROM security_user WHERE id <> 1");
        // data.sql runs after the deletes, so its inserts land in empty tables.
        new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(jdbc.getDataSource());
        // The rules are reloaded from the freshly seeded url_access table; without this, a rule
        // changed by an earlier test would still decide requests.
        urlRules.loadRequestUrlMap();
    }

    /**
     * A null json sends no body. A null token sends no Authorization header, which the tests use
     * to expect 401.
     */
    private HttpResponse<String> call(String method, String path, String token, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
                .header("Content-Type", "application/json");
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Password grant posted as a form with the client's Basic credentials. It returns access_token
     * from the JSON on 200 and null on any other status, so tests use assertNull for a refused
     * login.
     */
    private String token(String userName, String password) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/oauth/token"))
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=password&username=" + userName + "&password=" + password))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("cpe:cpe-secret".getBytes(StandardCharsets.UTF_8)))
                .build();
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        return response.statusCode() == 200 ? json(response).getAsJsonObject().get("access_token").getAsString() : null;
    }

    private static JsonElement json(HttpResponse<String> response) {
        return JsonParser.parseString(response.body());
    }

    /** Creates a sub-user of the seeded admin as the admin, and returns its id. */
    private long subUser(String admin, String userName, long roleId) throws Exception {
        // Asserts the create succeeded, then reads the new id back by user_name because the
        // response body is not used.
        assertEquals(200, call("POST", "/sub_users", admin, "{\"userName\":\"" + userName
                + "\",\"password\":\"pw\",\"roleId\":" + roleId + ",\"name\":\"n\"}").statusCode());
        return jdbc.queryForObject("SELECT id FROM sub_user WHERE user_name = ?", Long.class, userName);
    }

    @Test
    void logInChecksTheStoredMd5AndTheEnableFlag() throws Exception {
        String admin = token("admin", "admin");
        assertNotNull(admin);
        // A wrong password gives no token, so token returns null.
        assertNull(token("admin", "wrong"));
        subUser(admin, "guest1", 6);
        assertNotNull(token("guest1", "pw"));
        // The flag is cleared straight in the table, and the next login with the same password is
        // refused.
        jdbc.update("UPDATE sub_user SET is_enable = 0 WHERE user_name = 'guest1'");
        assertNull(token("guest1", "pw"));

        // a request that came over HTTPS is decided there (no login: 403), not sent to plain HTTP
        MockHttpServletRequest secure = new MockHttpServletRequest("GET", "/oauth/authorize");
        secure.setServletPath("/oauth/authorize");
        secure.setSecure(true);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // MockFilterChain ends the chain, and reaching it would leave status 200, so a 403 shows
        // that a security filter decided the request.
        springSecurityFilterChain.doFilter(secure, response, new MockFilterChain());
        assertEquals(403, response.getStatus());
    }

    @Test
    void urlRulesDecideByRoleAndFollowTheirChanges() throws Exception {
        String admin = token("admin", "admin");
        subUser(admin, "guest2", 6);
        String guest = token("guest2", "pw");
        // Role 6 is authenticated but not allowed by the GET /sub_users rule, so 403; the admin
        // gets 200; no token gets 401.
        assertEquals(403, call("GET", "/sub_users", guest, null).statusCode());
        assertEquals(200, call("GET", "/sub_users", admin, null).statusCode());
        assertEquals(401, call("GET", "/sub_users", null, null).statusCode());
        // a path with no rule needs a valid token only
        assertEquals(404, call("GET", "/no_rule", guest, null).statusCode());
        assertEquals(401, call("GET", "/no_rule", "bad", null).statusCode());

        // Rule 4 is rewritten to also admit ROLE_USER_GUEST on GET /sub_users, and the very next
        // call shows the change is applied without a manual reload.
        assertEquals(200, call("PUT", "/url_access/4", admin,
                "{\"pattern\":\"/sub_users\",\"httpMethod\":\"GET\",\"roleNames\":\"ROLE_USER_ADMIN,ROLE_USER_GUEST\"}").statusCode());
        assertEquals(200, call("GET", "/sub_users", guest, null).statusCode());
        // a duplicate pattern and method is refused
        HttpResponse<String> duplicate = call("PUT", "/url_access/4", admin,
                "{\"pattern\":\"/sub_users\",\"httpMethod\":\"POST\",\"roleNames\":\"ROLE_USER_ADMIN\"}");
        // The pattern and method already belong to another seeded rule, so the update is refused
        // with URL_ACCESS_REPEAT as a 400.
        assertEquals(400, duplicate.statusCode());
        assertEquals("访问规则重复", json(duplicate).getAsJsonObject().get("message").getAsString());
        // Still 15 rules, so the refused update neither added nor removed any.
        assertEquals(15, json(call("GET", "/url_access", admin, null)).getAsJsonArray().size());

        // where rules overlap, the first by id decides, after a start and after a rule call alike
        jdbc.update("INSERT INTO url_access (pattern, http_method, role_names) VALUES "
                + "('/**', 'GET', 'ROLE_USER_ADMIN'), ('/sub_users/**', 'GET', 'ROLE_USER_ADMIN')");
        UrlAccessBean broad = new UrlAccessBean();
        broad.setPattern("/sub*");
        broad.setHttpMethod("GET");
        broad.setRoleNames("ROLE_USER_ADMIN");
        urlAccessService.createUrlAccess(broad);
        assertEquals(200, call("GET", "/sub_users", guest, null).statusCode());
        urlRules.loadRequestUrlMap();
        assertEquals(200, call("GET", "/sub_users", guest, null).statusCode());
    }

    @Test
    void ownInfoAndItsChanges() throws Exception {
        String admin = token("admin", "admin");
        JsonElement adminInfo = json(call("GET", "/user/info", admin, null));
        assertEquals("admin", adminInfo.getAsJsonObject().get("userName").getAsString());
        // The seeded admin's role is 4, and the manager created below gets role 5.
        assertEquals(4, adminInfo.getAsJsonObject().get("roleId").getAsLong());

        long id = subUser(admin, "manager1", 5);
        String manager = token("manager1", "pw");
        // For a sub-user, /user/info reports the sub-user's own id in id.
        assertEquals(id, json(call("GET", "/user/info", manager, null)).getAsJsonObject().get("id").getAsLong());
        // The body also asks for roleId 4, but the later read still shows 5, so this call cannot
        // change the role, while name, email and password do change.
        assertEquals(200, call("PUT", "/user/info", manager, "{\"name\":\"Li\",\"cellphone\":\"139\",\"email\":\"li@box\","
                + "\"password\":\"pw2\",\"roleId\":4}").statusCode());
        JsonElement info = json(call("GET", "/user/info", manager, null));
        assertEquals("Li", info.getAsJsonObject().get("name").getAsString());
        assertEquals("li@box", info.getAsJsonObject().get("email").getAsString());
        assertEquals(5, info.getAsJsonObject().get("roleId").getAsLong());
        assertNotNull(token("manager1", "pw2"));

        // The password change needs the current password, so pw2 is given, and afterwards pw3 logs
        // in.
        assertEquals(200, call("PATCH", "/user/password", manager,
                "{\"originPassword\":\"pw2\",\"targetPassword\":\"pw3\"}").statusCode());
        assertNotNull(token("manager1", "pw3"));
    }

    @Test
    void adminChangesOwnPasswordAndErrorsAnswerWithTheirMessage() throws Exception {
        SecurityUserBean box = new SecurityUserBean();
        box.setUserId(2);
        box.setUserName("owner");
        box.setTargetPassword("old");
        // Sets security user 2 to the name owner and the password old through the service, so a
        // login as owner works.
        securityUserService.modifyUser(box);
        String owner = token("owner", "old");

        // A blank origin password is rejected with ORIGIN_PASSWORD_EMPTY as a 400, before the
        // stored password is compared.
        HttpResponse<String> empty = call("PATCH", "/user/password", owner, "{\"originPassword\":\"\",\"targetPassword\":\"x\"}");
        assertEquals(400, empty.statusCode());
        assertEquals("原密码不能为空", json(empty).getAsJsonObject().get("message").getAsString());
        // A wrong origin password answers with SECURITY_USER_PASSWORD_ERROR; its status is not
        // checked here.
        HttpResponse<String> wrong = call("PATCH", "/user/password", owner, "{\"originPassword\":\"bad\",\"targetPassword\":\"x\"}");
        assertEquals("原密码错误", json(wrong).getAsJsonObject().get("message").getAsString());

        assertEquals(200, call("PATCH", "/user/password", owner, "{\"originPassword\":\"old\",\"targetPassword\":\"new\"}").statusCode());
        // After the change, only the new password logs in.
        assertNull(token("owner", "old"));
        assertNotNull(token("owner", "new"));
    }

    @Test
    void subUsersAreListedCreatedChangedAndRemoved() throws Exception {
        String admin = token("admin", "admin");
        long id = subUser(admin, "guest3", 6);
        // admin is a security user rather than a sub-user, yet the name is still refused as
        // repeated, so names are unique across both kinds of user.
        HttpResponse<String> repeat = call("POST", "/sub_users", admin, "{\"userName\":\"admin\",\"password\":\"pw\",\"roleId\":6}");
        assertEquals("用户名重复", json(repeat).getAsJsonObject().get("message").getAsString());
        assertEquals(400, call("POST", "/sub_users", admin, "{\"userName\":\"guest3\",\"password\":\"pw\",\"roleId\":6}").statusCode());

        // The description is that of role 6; after the move to role 5 the list shows role 5's
        // description, so it is read from the role each time.
        assertEquals("访客", json(call("GET", "/sub_users/" + id, admin, null)).getAsJsonObject().get("roleDescription").getAsString());
        assertEquals(200, call("PUT", "/sub_users/" + id, admin, "{\"name\":\"Wang\",\"roleId\":5}").statusCode());
        JsonElement list = json(call("GET", "/sub_users", admin, null));
        // Only the one sub-user is listed; the admin itself is not.
        assertEquals(1, list.getAsJsonArray().size());
        assertEquals("操作员", list.getAsJsonArray().get(0).getAsJsonObject().get("roleDescription").getAsString());

        // The token is taken before the delete, so it is still well formed when the user no longer
        // exists.
        String guest = token("guest3", "pw");
        assertEquals(200, call("DELETE", "/sub_users/" + id, admin, null).statusCode());
        assertEquals(0, json(call("GET", "/sub_users", admin, null)).getAsJsonArray().size());
        assertNull(token("guest3", "pw"));
        // a token whose user has no record any more is refused by UserInterceptor
        assertEquals("用户认证失败", json(call("GET", "/user/info", guest, null)).getAsJsonObject().get("message").getAsString());
    }

    @Test
    void rolesAreCreatedRenamedAndRemovedOnlyWhenUnused() throws Exception {
        String admin = token("admin", "admin");
        // Only a description is given; repeating it is refused with 400.
        assertEquals(200, call("POST", "/security_roles", admin, "{\"roleDescription\":\"auditor\"}").statusCode());
        assertEquals(400, call("POST", "/security_roles", admin, "{\"roleDescription\":\"auditor\"}").statusCode());
        List<Long> ids = jdbc.queryForList("SELECT id FROM security_role WHERE role_description = 'auditor'", Long.class);
        long id = ids.get(0);
        // The role name is derived from the id: for example, id 9 gives ROLE_USER_9.
        String roleName = "ROLE_USER_" + id;
        // Zero GET rules whose role_names do not end with ",ROLE_USER_<id>", so creating a role
        // appends it to every GET rule.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM url_access WHERE http_method = 'GET' AND role_names NOT LIKE ?",
                Integer.class, "%," + roleName));
        JsonElement roles = json(call("GET", "/security_roles", admin, null));
        // Three roles are listed, and the admin role's name is not among them.
        assertEquals(3, roles.getAsJsonArray().size());
        assertFalse(roles.toString().contains("ROLE_USER_ADMIN"));
        assertEquals(200, call("PUT", "/security_roles/" + id, admin, "{\"roleDescription\":\"auditors\"}").statusCode());

        long user = subUser(admin, "auditor1", id);
        // Removal checks users first, giving SECURITY_ROLE_USER_REMOVE_FAIL. Once the user is
        // gone, it checks rules, giving SECURITY_ROLE_REMOVE_FAIL. Only after every rule names the
        // admin role alone does removal succeed, and a second removal gives
        // SECURITY_ROLE_NOT_EXIST.
        assertEquals("角色仍有用户使用，不能删除", json(call("DELETE", "/security_roles/" + id, admin, null)).getAsJsonObject().get("message").getAsString());
        call("DELETE", "/sub_users/" + user, admin, null);
        assertEquals("角色仍被访问规则使用，不能删除", json(call("DELETE", "/security_roles/" + id, admin, null)).getAsJsonObject().get("message").getAsString());
        jdbc.update("UPDATE url_access SET role_names = 'ROLE_USER_ADMIN'");
        assertEquals(200, call("DELETE", "/security_roles/" + id, admin, null).statusCode());
        assertEquals("角色不存在", json(call("DELETE", "/security_roles/" + id, admin, null)).getAsJsonObject().get("message").getAsString());
    }

    @Test
    void factoryResetEmptiesTheDataAndRunsTheBoxReset() throws Exception {
        String admin = token("admin", "admin");
        subUser(admin, "guest4", 6);
        jdbc.update("INSERT INTO even_log (content) VALUES ('login')");
        // A role outside the ROLE_USER_ series, used to check which roles the reset keeps.
        jdbc.update("INSERT INTO security_role (role_name, role_description) VALUES ('ROLE_SYS_AUDIT', 'sys')");
        Path log = Path.of("stubs", "device-commands.log");
        // Lines are counted first, so only lines written by this reset are checked.
        long before = Files.exists(log) ? Files.readAllLines(log).size() : 0;

        assertEquals(200, call("POST", "/fw/configuration/services/reset", admin, null).statusCode());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM even_log", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sub_user", Integer.class));
        // After the reset only ROLE_SYS_AUDIT and ROLE_USER_ADMIN remain, and every rule names
        // ROLE_USER_ADMIN alone.
        assertEquals(List.of("ROLE_SYS_AUDIT", "ROLE_USER_ADMIN"),
                jdbc.queryForList("SELECT role_name FROM security_role ORDER BY role_name", String.class));
        assertEquals(List.of("ROLE_USER_ADMIN"), jdbc.queryForList("SELECT DISTINCT role_names FROM url_access", String.class));
        // Waits four seconds before reading the log, giving the device command time to be written
        // after the HTTP answer.
        Thread.sleep(4000);
        List<String> lines = Files.readAllLines(log);
        assertTrue(lines.size() > before && lines.get(lines.size() - 1).contains("factory-reset --exclude-wan true"));
    }

    @Test
    void userTaskLiftsOnlyTheBansThatEnded() {
        // Both users are disabled. User 3's ban ended a minute ago and user 4's ends in an hour,
        // so only user 3 should be enabled again and have its ban_time cleared.
        jdbc.update("INSERT INTO security_user (id, user_name, user_password, role_id, is_enable, ban_time) VALUES "
                + "(3, 'banned', 'x', 4, 0, NOW() - INTERVAL 1 MINUTE), (4, 'still', 'x', 4, 0, NOW() + INTERVAL 1 HOUR)");
        userTask.unbanUsers();
        assertEquals(List.of(true, false), jdbc.queryForList("SELECT is_enable FROM security_user WHERE id IN (3, 4) ORDER BY id", Boolean.class));
        assertNull(jdbc.queryForObject("SELECT ban_time FROM security_user WHERE id = 3", Object.class));
    }

    @Test
    void serviceCallsKeepTheBoxAdminAndTheUrlRules() throws Exception {
        SecurityUserBean box = new SecurityUserBean();
        box.setUserId(7);
        box.setUserName("boxadmin");
        box.setTargetPassword("pw");
        securityUserService.modifyUser(box);
        // A security user written through modifyUser ends up with role 4, so its token can create
        // sub-users.
        assertEquals(4, securityUserService.getById(7).getRoleId());
        String boxAdmin = token("boxadmin", "pw");
        subUser(boxAdmin, "guest5", 6);
        assertEquals(2, securityUserService.listAll().size());

        UrlAccessBean rule = new UrlAccessBean();
        rule.setPattern("/no_rule");
        rule.setHttpMethod("GET");
        rule.setRoleNames("ROLE_USER_MANAGER");
        // A rule for ROLE_USER_MANAGER alone turns the boxadmin's 404 into 403 at once, and
        // removing it through the service restores 404, so both service calls refresh the rules.
        urlAccessService.createUrlAccess(rule);
        assertEquals(403, call("GET", "/no_rule", boxAdmin, null).statusCode());
        urlAccessService.removeUrlAccess(jdbc.queryForObject("SELECT id FROM url_access WHERE pattern = '/no_rule'", Long.class));
        assertEquals(404, call("GET", "/no_rule", boxAdmin, null).statusCode());

        // Removing the security user also removes its login and every sub-user whose upstream_id
        // is 7.
        securityUserService.removeUser(7);
        assertNull(token("boxadmin", "pw"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sub_user WHERE upstream_id = 7", Integer.class));
    }

    @Test
    void aPrincipalOfNoKnownRoleKeepsNoEarlierUser() throws Exception {
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                User.withUsername("admin").password("x").roles("USER_ADMIN").build(), null, AuthorityUtils.createAuthorityList("ROLE_USER_ADMIN")));
        // The role ROLE_USER_ADMIN is known, so preHandle puts admin in the thread-local user, and
        // afterCompletion clears both that user and the stored request.
        userInterceptor.preHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null);
        assertEquals("admin", UserInterceptor.getLocalUser().getUserName());
        userInterceptor.afterCompletion(null, null, null, null);
        assertNull(UserInterceptor.getLocalUser());
        assertNull(UserInterceptor.getLocalRequest().get());
        userInterceptor.preHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null);
        // ROLE_USER_7 matches no seeded role. preHandle still returns true but leaves no user, so
        // the admin set by the previous preHandle on this thread does not carry over.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                User.withUsername("other").password("x").roles("USER_7").build(), null, AuthorityUtils.createAuthorityList("ROLE_USER_7")));
        assertTrue(userInterceptor.preHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null));
        assertNull(UserInterceptor.getLocalUser());
        // Cleared so that later code on this thread sees no principal.
        SecurityContextHolder.clearContext();
    }
}
