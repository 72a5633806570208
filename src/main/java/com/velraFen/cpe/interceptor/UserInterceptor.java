/*
 * Spring MVC interceptor that resolves the authenticated user and holds it for one request.
 * preHandle tags logging with a random id, stores the request and reads the Spring Security
 * principal. Admin users are loaded through the security user service and manager or guest users
 * through the sub-user service. A found user is kept in a static thread-local with its role name,
 * while a failed lookup writes a JSON failure and stops the handler chain. afterCompletion clears
 * the thread-locals and MDC, and the static getters let code on the same thread read them in
 * between.
 */
package com.velraFen.cpe.interceptor;

import com.google.gson.Gson;
import com.velraFen.cpe.enums.UserRoleType;
import com.velraFen.cpe.service.SecurityUserService;
import com.velraFen.cpe.service.SubUserService;
import com.velraFen.fw.interceptor.Interceptor;
import com.velraFen.fw.model.CommonResult;
import com.velraFen.fw.vo.SecurityUserVo;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Resolves the logged-in user once per request and keeps it in thread-locals for later code on the
 * same thread, until the request completes.
 */
@Component
public class UserInterceptor extends HandlerInterceptorAdapter implements Interceptor {

	private static Log logger = LogFactory.getLog(UserInterceptor.class);

	/**
	 * Static, so all instances share it. It holds a value only between preHandle and
	 * afterCompletion on the thread serving the request.
	 */
	private static ThreadLocal<SecurityUserVo> localUser = new ThreadLocal<SecurityUserVo>(); // 用户信息
	private static ThreadLocal<HttpServletRequest> localRequest = new ThreadLocal<HttpServletRequest>();

	@Autowired
	private SecurityUserService securityUserService;

	@Autowired
	private SubUserService subUserService;

	@Autowired
	private Gson gson;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// Each request gets a fresh UUID under this MDC key, so all its log lines can be
		// correlated. afterCompletion clears it.
		MDC.put("stormwind", UUID.randomUUID().toString());
		localRequest.set(request);
		// The content type is set up front so that the failure body written by verifyUserIllegal
		// goes out as UTF-8 JSON.
		response.setContentType("application/json;charset=utf-8");
		String requestURL = request.getRequestURL().toString();
		String access_token = request.getParameter("access_token");
		logger.debug("requestURL:     " + requestURL);
		logger.debug("access_token:     " + (access_token != null ? "***" : null));
		// Without an authenticated UserDetails principal of one of the three roles, the request
		// goes on unchanged with no localUser.
		localUser.remove();
		if (SecurityContextHolder.getContext() != null
				&& SecurityContextHolder.getContext().getAuthentication() != null
				&& SecurityContextHolder.getContext().getAuthentication().getPrincipal() != null
				&& SecurityContextHolder.getContext().getAuthentication().getPrincipal() instanceof UserDetails) {
			UserDetails userDetails = (UserDetails) SecurityContextHolder.getContext().getAuthentication()
					.getPrincipal();
			// Roles are checked in the order admin, manager, guest, so a principal holding several
			// roles is handled by the first that matches.
			if (userDetails.getAuthorities().contains(new SimpleGrantedAuthority(UserRoleType.ROLE_USER_ADMIN.getCode()))) {
				SecurityUserVo securityUserVo = securityUserService.getByName(userDetails.getUsername());
				// The returned boolean goes back to Spring. False skips the handler because the
				// failure response has already been written.
				return verifyUserIllegal(response, securityUserVo, UserRoleType.ROLE_USER_ADMIN.getCode());
			} else if (userDetails.getAuthorities().contains(new SimpleGrantedAuthority(UserRoleType.ROLE_USER_MANAGER.getCode()))) {
				SecurityUserVo securityUserVo = subUserService.getByName(userDetails.getUsername());
				return verifyUserIllegal(response, securityUserVo, UserRoleType.ROLE_USER_MANAGER.getCode());
			} else if (userDetails.getAuthorities().contains(new SimpleGrantedAuthority(UserRoleType.ROLE_USER_GUEST.getCode()))) {
				SecurityUserVo securityUserVo = subUserService.getByName(userDetails.getUsername());
				return verifyUserIllegal(response, securityUserVo, UserRoleType.ROLE_USER_GUEST.getCode());
			}
		}
		return true;
	}

	/**
	 * When the lookup found a user, this sets the role name on it, publishes it to the
	 * thread-local and returns true. Otherwise it writes a failure CommonResult as JSON to the
	 * response and returns false.
	 */
	private boolean verifyUserIllegal(HttpServletResponse response, SecurityUserVo securityUserVo, String roleName)
			throws IOException {
		if (securityUserVo != null) {
			securityUserVo.setRoleName(roleName);
			localUser.set(securityUserVo);
			logger.info("User Id:       " + securityUserVo.getUserId());
			logger.info("User Name:     " + securityUserVo.getUserName());
			return true;
		} else {
			response.getWriter().print(gson.toJson(CommonResult.fail("用户认证失败")));
			return false;
		}
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		// Servlet containers reuse threads, so without this cleanup the next request on the thread
		// would see this request's user and request. MDC.clear also drops any other MDC keys set
		// on the thread.
		MDC.clear();
		localUser.remove();
		localRequest.remove();
	}

	/**
	 * Returns null outside a request and when preHandle resolved no user.
	 */
	public static SecurityUserVo getLocalUser() {
		return localUser.get();
	}

	/**
	 * Gives the same thread-local value as getLocalUser, for callers that hold an injected
	 * instance.
	 */
	public SecurityUserVo getUserInfo() {
		return localUser.get();
	}

	/**
	 * This returns the ThreadLocal itself, not the request. Callers must call get(), and setting
	 * or removing through it changes the state this interceptor keeps.
	 */
	public static ThreadLocal<HttpServletRequest> getLocalRequest() {
		return localRequest;
	}
}
