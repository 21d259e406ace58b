package cn.lanmenex.config;

/**
 * The server addresses. Each is read from a Java system property, with the production address as
 * its default, so a run can point the app at another server (e.g. -Dapi.login.base=http://127.0.0.1:8080/).
 */
public interface ApiConfig {
	/** Base of the login server; login.php is appended. */
	String LOGIN_BASE = System.getProperty("api.login.base", "https://api.appsite.example/");
	/** Base of the rewards API; each request type appends its own .php file. */
	String API_BASE = System.getProperty("api.rewards.base", "https://api.rewards.example/");
}
