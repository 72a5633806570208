/*
 * Tells Spring Security which roles a request needs, using rows of the `url_access` table that map
 * an ant pattern and HTTP method to comma-separated role names. It also keeps a list of CIDR
 * strings from `ip_addr_access`. The constructor fills both with plain JDBC queries, and the
 * `update*` methods rebuild them later through the DAOs. Every load builds a new collection and
 * then swaps the volatile field, so a reader sees either the whole old set or the whole new one
 * and never a half-built one.
 */
package com.velraFen.cpe.authentication;

import com.velraFen.cpe.dao.IpAddrAccessDao;
import com.velraFen.cpe.dao.UrlAccessDao;
import com.velraFen.cpe.entity.IpAddrAccessEntity;
import com.velraFen.cpe.entity.UrlAccessEntity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

@DependsOnDatabaseInitialization
public class DynamicallyUrlFilterSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {
    /**
     * Volatile so that a thread serving requests sees the map swapped in by a reload; a published
     * map is never modified afterwards.
     */
    private volatile Map<RequestMatcher, Collection<ConfigAttribute>> requestUrlMap;
    private volatile List<String> requestIpAddressList;

    private DataSource dataSource;

    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * Autowired fields are still null while the constructor runs, so the constructor loads through
     * `dataSource` and only the `update*` methods use the DAOs.
     */
    @Autowired
    private UrlAccessDao urlAccessDao;
    @Autowired
    private IpAddrAccessDao ipAddrAccessDao;

    public DynamicallyUrlFilterSecurityMetadataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        loadRequestUrlMap(); // 程序启动时就要加载所有资源对应关系
        loadRequestIpAddressList();
    }

    /**
     * 查询当前请求路径所需要的权限，决定当前请求需要的角色
     * @param object 当前请求，包含了当前请求路径等信息
     * @return
     * @throws IllegalArgumentException
     */

    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {

        FilterInvocation filterInvocation = (FilterInvocation) object;
        HttpServletRequest httpServletRequest = filterInvocation.getRequest();

        for (Map.Entry<RequestMatcher, Collection<ConfigAttribute>> entry : requestUrlMap.entrySet()) {
            if (entry.getKey().matches(httpServletRequest)) {
                return entry.getValue();
            }
        }
        // Null means the request needs no attributes; `AbstractSecurityInterceptor` treats that as
        // a public invocation unless it is set to reject public invocations.
        return null;
    }

    public Collection<ConfigAttribute> getAllConfigAttributes() {
        return null;
    }


    /**
     * Returns the current list itself, not a copy; after a reload, callers that kept the old
     * reference still see the old list.
     */
    public List<String> getAllRequestIpAddressList() {
        return requestIpAddressList;
    }

    /**
     * 从 url_access 表加载请求路径与所需角色的对应关系
     */
    public void loadRequestUrlMap() {
        Map<RequestMatcher, Collection<ConfigAttribute>> map = new LinkedHashMap<>();
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        List<Map<String, Object>> urlAccessMapList =  jdbcTemplate.queryForList("SELECT * FROM url_access");
        urlAccessMapList.forEach(urlAccessMap -> {
            // A null or empty `http_method` column makes the matcher accept any HTTP method for
            // the pattern.
            AntPathRequestMatcher matcher = new AntPathRequestMatcher((String) urlAccessMap.get("pattern"),(String) urlAccessMap.get("http_method"));
            String roleNames = (String) urlAccessMap.get("role_names");
            // Splitting `ROLE_A,ROLE_B` gives two attributes. Spaces are not trimmed, so `ROLE_A,
            // ROLE_B` yields ` ROLE_B`, and a null `role_names` column throws a
            // NullPointerException that aborts the whole load.
            map.put(matcher, SecurityConfig.createList(roleNames.split(",")));
        });
        // Assigned only after every row is converted, so a failure part-way leaves the previous
        // map in place.
        requestUrlMap = map;
    }

    /**
     * Rebuilds the map the same way as `loadRequestUrlMap`, but reads through `urlAccessDao`, so
     * it works only after injection has finished.
     */
    public void updateRequestUrlMap() {
        Map<RequestMatcher, Collection<ConfigAttribute>> map = new LinkedHashMap<>();
        List<UrlAccessEntity> urlAccessEntityList = urlAccessDao.findAll();
        urlAccessEntityList.forEach(urlAccessEntity -> {
            AntPathRequestMatcher matcher = new AntPathRequestMatcher(urlAccessEntity.getPattern(), urlAccessEntity.getHttpMethod());
            String roleNames = urlAccessEntity.getRoleNames();
            map.put(matcher, SecurityConfig.createList(roleNames.split(",")));
        });
        requestUrlMap = map;
    }

    public void loadRequestIpAddressList() {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        List<Map<String, Object>> ipAddrAccessMapList = jdbcTemplate.queryForList("SELECT * FROM ip_addr_access");
        List<String> ipAddressList = new LinkedList<>();
        // Each row contributes its `cidr` column as stored text, with no parsing or checking.
        ipAddrAccessMapList.forEach(ipAddrAccessMap -> ipAddressList.add((String) ipAddrAccessMap.get("cidr")));
        requestIpAddressList = ipAddressList;
    }

    public void updateRequestIpAddressList() {
        List<String> ipAddressList = new LinkedList<>();
        List<IpAddrAccessEntity> ipAddrAccessEntityList = ipAddrAccessDao.findAll();
        ipAddrAccessEntityList.forEach(ipAddrAccessEntity -> ipAddressList.add(ipAddrAccessEntity.getCidr()));
        requestIpAddressList = ipAddressList;
    }

    @Override
    public boolean supports(Class<?> aClass) {
        // Restricts this source to web filter invocations, which matches the cast in
        // `getAttributes`.
        return FilterInvocation.class.isAssignableFrom(aClass);
    }

    public Map<RequestMatcher, Collection<ConfigAttribute>> getRequestUrlMap() {
        return requestUrlMap;
    }
}
