package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, which can't be had here: the form-post server API (any path,
 * answered by its "service" field), the product catalogue (.../FirstHiveCatalogue/product/
 * productListing) and the catalogue's images (/assets/img/NAME from stubs/img). It loads the
 * users, codes, products, orders, targets and queries of a data file at start and changes them
 * in memory as requests come in; every reply is computed from that data.
 *
 * Run: mvn -q test-compile exec:java -Dexec.args=PORT (the main class and class path are set in pom.xml)
 */
public class BackendStub {

	private static final String CATALOGUE = "/FirstHiveCatalogue/product/productListing";
	private static final String IMAGES = "/assets/img/";

	private final JSONObject data;
	private final Path imageFolder;
	private final Map<String, String> otps = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public BackendStub(String dataFile) throws IOException, JSONException {
		Path path = Paths.get(dataFile);
		data = new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
		imageFolder = path.resolveSibling("img");
	}

	public static void main(String[] args) throws Exception {
		int port = new BackendStub(args.length > 1 ? args[1] : "stubs/data.json").start(Integer.parseInt(args[0]));
		System.out.println("Backend stand-in on http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	/** Serves on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			if (path.startsWith(IMAGES)) {
				Path image = imageFolder.resolve(path.substring(IMAGES.length())).normalize();
				if (image.startsWith(imageFolder) && Files.isRegularFile(image)) {
					body = Files.readAllBytes(image);
					exchange.getResponseHeaders().set("Content-Type", "image/png");
				} else {
					status = 404;
					body = new byte[0];
				}
			} else {
				// The catalogue is posted url-encoded under a JSON content type: read it as a form.
				Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String reply = path.endsWith(CATALOGUE) ? catalogue(form) : answer(form);
				body = reply.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		} catch (JSONException e) {
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return form;
	}

	synchronized String answer(Map<String, String> f) throws JSONException {
		String service = String.valueOf(f.get("service"));
		switch (service) {
		case "login": return login(f.get("userName"), f.get("password"));
		case "location": return location(f);
		case "retrievePassword": return retrievePassword(f.get("mobileNo"));
		case "forgotPassword": return forgotPassword(f.get("userId"), f.get("otp"), f.get("newPassword"));
		case "changePassword": return changePassword(f.get("userId"), f.get("oldPassword"), f.get("newPassword"));
		case "pgmSummary": return programSummary(user(f.get("userId")));
		case "checkPoints": return pointSummary(user(f.get("userId")));
		case "codeCheckIn": return codeCheckIn(f);
		case "profile": return profile(user(f.get("userId")), "Profile found");
		case "memberProfile": return profile(member(f.get("mobileNo")), "Profile found");
		case "mobileCheck": return mobileCheck(f.get("mobileNo"));
		case "stateList": return stateList(user(f.get("userId")));
		case "cityList": return cityList(f.get("state"));
		case "profileUpdate": return updateAddress(user(f.get("userId")), f);
		case "memberProfileUpdate": return updateAddress(member(f.get("mobileNo")), f);
		case "dashboard1": return dashboard(f, 0, 10, "SalesRepTop10");
		case "dashboard3": return "count".equals(f.get("type"))
				? new JSONObject().put("count", String.valueOf(ranked(f, 1000).size())).toString()
				: dashboard(f, 1000, 20, "SalesRepTop20");
		case "targetAchievement": return targetAchievement();
		case "trackOrder": return trackOrder(f);
		case "sendQuery": return sendQuery(f);
		case "viewPastQuery": return viewPastQuery(f.get("userId"));
		default: return status("ERROR", "Unknown service " + service).toString();
		}
	}

	// ---- data ----

	private List<JSONObject> list(String name) throws JSONException {
		JSONArray array = data.getJSONArray(name);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	private JSONObject find(String list, String field, String value) throws JSONException {
		for (JSONObject item : list(list)) {
			if (item.optString(field).equalsIgnoreCase(String.valueOf(value))) {
				return item;
			}
		}
		return null;
	}

	private JSONObject user(String id) throws JSONException {
		return find("users", "id", id);
	}

	private static boolean isMember(JSONObject user) {
		return user != null && ("28".equals(user.optString("role_id")) || "29".equals(user.optString("role_id")));
	}

	private static boolean isManager(String roleId) {
		return "25".equals(roleId) || "27".equals(roleId);
	}

	/** The member (retailer or electrician) with this mobile, or null. */
	private JSONObject member(String mobile) throws JSONException {
		JSONObject user = find("users", "mobile", mobile);
		return isMember(user) ? user : null;
	}

	private int earned(JSONObject user) throws JSONException {
		int sum = 0;
		for (JSONObject code : list("codes")) {
			if (user.optString("id").equals(code.optString("used_by"))) {
				sum += code.getInt("points");
			}
		}
		return sum;
	}

	private int redeemed(JSONObject user) throws JSONException {
		int sum = 0;
		for (JSONObject order : list("orders")) {
			if (user.optString("id").equals(order.optString("user_id"))) {
				sum += order.getInt("amount");
			}
		}
		return sum;
	}

	private String stateName(String key) throws JSONException {
		return data.getJSONObject("states").optString(key, key);
	}

	private String cityName(JSONObject user) throws JSONException {
		JSONObject cities = data.getJSONObject("cities").optJSONObject(user.optString("state"));
		return cities == null ? user.optString("city") : cities.optString(user.optString("city"), user.optString("city"));
	}

	private static String name(JSONObject user) {
		return (user.optString("first_name") + " " + user.optString("last_name")).trim();
	}

	private static JSONObject status(String status, String description) throws JSONException {
		return new JSONObject().put("STATUS", status).put("STATUSDESC", description);
	}

	// ---- account ----

	private String login(String userName, String password) throws JSONException {
		JSONObject user = find("users", "mobile", userName);
		if (user == null || user.isNull("password") || !user.getString("password").equals(password)) {
			return status("ERROR", user != null && user.isNull("password")
					? "No password set yet: use Login on the home screen to set one"
					: "Invalid user name or password").toString();
		}
		return status("SUCCESS", "Login successful").put("usr_pk_id", user.getString("id"))
				.put("usd_firstname", user.optString("first_name")).put("usd_lastname", user.optString("last_name"))
				.put("usd_mobile", user.optString("mobile")).put("role_fk_id", user.optString("role_id"))
				.put("role_name", user.optString("role_name")).toString();
	}

	private String location(Map<String, String> f) throws JSONException {
		JSONObject user = user(f.get("userId"));
		if (user == null) {
			return status("ERROR", "Unknown user").toString();
		}
		user.put("location_city", f.get("city")).put("location_state", f.get("state"));
		System.out.println("Location of " + user.optString("mobile") + ": " + f.get("city") + ", " + f.get("state"));
		return status("SUCCESS", "Location saved").toString();
	}

	private String retrievePassword(String mobile) throws JSONException {
		JSONObject user = find("users", "mobile", mobile);
		if (user == null) {
			return status("Error", "Mobile number " + mobile + " is not registered").toString();
		}
		String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		otps.put(user.getString("id"), otp);
		// The SMS that carries the OTP to the phone.
		System.out.println("SMS to " + mobile + ": your OTP is " + otp);
		return status("Success", "OTP sent to " + mobile).put("userId", user.getString("id")).toString();
	}

	/** The OTP last texted to the user, as the phone's SMS inbox shows it. */
	public String sms(String userId) {
		return otps.get(userId);
	}

	private String forgotPassword(String userId, String otp, String newPassword) throws JSONException {
		if (otp == null || !otp.equals(otps.get(userId))) {
			return status("error", "Wrong OTP").toString();
		}
		otps.remove(userId);
		user(userId).put("password", newPassword);
		return status("SUCCESS", "Password set").toString();
	}

	private String changePassword(String userId, String oldPassword, String newPassword) throws JSONException {
		JSONObject user = user(userId);
		if (user == null || user.isNull("password") || !user.getString("password").equals(oldPassword)) {
			return status("error", "Current password is wrong").toString();
		}
		user.put("password", newPassword);
		return status("SUCCESS", "Password changed").toString();
	}

	// ---- points ----

	private String programSummary(JSONObject manager) throws JSONException {
		int members = 0, enrolled = 0, points = 0, redemptions = 0;
		int[] tiers = new int[4];
		for (JSONObject user : list("users")) {
			if (isMember(user) && manager != null
					&& ("25".equals(manager.optString("role_id")) || user.optString("state").equals(manager.optString("state")))) {
				members++;
				enrolled += user.optString("enrolled").isEmpty() ? 0 : 1;
				points += earned(user);
				redemptions += redeemed(user);
				int tier = user.optInt("tier", 0);
				tiers[tier >= 1 && tier <= 3 ? tier : 0]++;
			}
		}
		return new JSONObject().put("total_member", String.valueOf(members))
				.put("total_enroled_members", String.valueOf(enrolled))
				.put("total_points", String.valueOf(points))
				.put("total_redemptions", String.valueOf(redemptions))
				.put("redemption_percentage", points == 0 ? "0" : String.format(Locale.ROOT, "%.1f", redemptions * 100.0 / points))
				.put("tier1", String.valueOf(tiers[1])).put("tier2", String.valueOf(tiers[2]))
				.put("tier3", String.valueOf(tiers[3])).toString();
	}

	private String pointSummary(JSONObject user) throws JSONException {
		if (user == null) {
			return status("ERROR", "Unknown user").toString();
		}
		int earned = earned(user), redeemed = redeemed(user);
		return new JSONObject().put("earned", String.valueOf(earned)).put("redeemed", String.valueOf(redeemed))
				.put("balance", String.valueOf(earned - redeemed)).put("fcc", user.optString("fcc"))
				.put("lcc", user.optString("lcc")).put("call_status_name", user.optString("call_status_name")).toString();
	}

	private String codeCheckIn(Map<String, String> f) throws JSONException {
		JSONObject reply = new JSONObject();
		JSONObject target = isManager(f.get("roleId")) ? member(f.get("mobileNo")) : user(f.get("userId"));
		JSONObject code = find("codes", "code", f.get("code"));
		if (target == null) {
			reply.put("Status", "Failed").put("Reason", "No member has mobile number " + f.get("mobileNo"));
		} else if (code == null) {
			reply.put("Status", "Failed").put("Reason", "Code " + f.get("code") + " is not valid");
		} else if (!code.isNull("used_by")) {
			reply.put("Status", "Failed").put("Reason", "Code " + f.get("code") + " is already registered");
		} else {
			code.put("used_by", target.getString("id"));
			reply.put("Status", "Success")
					.put("Message", code.getInt("points") + " points credited to " + name(target))
					.put("Balance", String.valueOf(earned(target) - redeemed(target)));
		}
		return new JSONArray().put(reply).toString();
	}

	// ---- profiles ----

	private String profile(JSONObject user, String description) throws JSONException {
		if (user == null) {
			return status("ERROR", "No member with that mobile number").toString();
		}
		int earned = earned(user), redeemed = redeemed(user);
		String address = user.optString("address1") + ", " + cityName(user) + ", " + stateName(user.optString("state"))
				+ " " + user.optString("pincode");
		return status("SUCCESS", description).put("usr_pk_id", user.getString("id")).put("name", name(user))
				.put("role_name", user.optString("role_name")).put("usd_address1", user.optString("address1"))
				.put("usd_mobile", user.optString("mobile")).put("city_name", cityName(user))
				.put("region_name", user.optString("address2")).put("state_name", stateName(user.optString("state")))
				.put("usd_pincode", user.optString("pincode")).put("userAddress", address)
				.put("earned", String.valueOf(earned)).put("redeemed", String.valueOf(redeemed))
				.put("balance", String.valueOf(earned - redeemed)).toString();
	}

	private String mobileCheck(String mobile) throws JSONException {
		return member(mobile) == null ? status("ERROR", "No member has mobile number " + mobile).toString()
				: status("SUCCESS", "Member found").toString();
	}

	private String updateAddress(JSONObject user, Map<String, String> f) throws JSONException {
		if (user == null) {
			return profile(null, "");
		}
		String state = f.get("state");
		String city = f.get("city");
		JSONObject cities = data.getJSONObject("cities").optJSONObject(state);
		for (int i = 0; cities != null && i < cities.names().length(); i++) {
			if (cities.getString(cities.names().getString(i)).equalsIgnoreCase(city)) {
				city = cities.names().getString(i);
			}
		}
		user.put("address1", f.get("address1")).put("address2", f.get("address2").trim())
				.put("pincode", f.get("pincode")).put("city", city).put("state", state);
		return profile(user, "Address updated");
	}

	/** One-pair objects, key to name: a State Level Manager sees his own state, others all. */
	private String stateList(JSONObject user) throws JSONException {
		JSONArray states = new JSONArray();
		JSONObject names = data.getJSONObject("states");
		for (int i = 0; i < names.names().length(); i++) {
			String key = names.names().getString(i);
			if (user == null || !"27".equals(user.optString("role_id")) || key.equals(user.optString("state"))) {
				states.put(new JSONObject().put(key, names.getString(key)));
			}
		}
		return states.toString();
	}

	private String cityList(String state) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject all = data.getJSONObject("cities");
		for (int i = 0; i < all.names().length(); i++) {
			String stateKey = all.names().getString(i);
			if (state == null || state.isEmpty() || state.equals(stateKey)) {
				JSONObject cities = all.getJSONObject(stateKey);
				for (int j = 0; j < cities.names().length(); j++) {
					list.put(new JSONObject().put(cities.names().getString(j), cities.getString(cities.names().getString(j))));
				}
			}
		}
		return list.toString();
	}

	// ---- dashboards ----

	private static boolean any(String filter) {
		return filter == null || filter.isEmpty() || "All".equalsIgnoreCase(filter) || "0".equals(filter);
	}

	/** Members of the requested role in the caller's area under the filters, most points first. */
	private List<JSONObject> ranked(Map<String, String> f, int minimum) throws JSONException {
		JSONObject caller = user(f.get("userId"));
		List<JSONObject> members = new ArrayList<JSONObject>();
		for (JSONObject user : list("users")) {
			String enrolled = user.optString("enrolled");
			if (user.optString("role_id").equals(f.get("roleCode"))
					&& (caller == null || !"27".equals(caller.optString("role_id")) || user.optString("state").equals(caller.optString("state")))
					&& (any(f.get("state")) || user.optString("state").equals(f.get("state")))
					&& (any(f.get("city")) || user.optString("city").equals(f.get("city")))
					&& (any(f.get("tier")) || user.optString("tier").equals(f.get("tier")))
					&& (any(f.get("fromDate")) || (!enrolled.isEmpty() && enrolled.compareTo(f.get("fromDate")) >= 0))
					&& (any(f.get("toDate")) || (!enrolled.isEmpty() && enrolled.compareTo(f.get("toDate")) <= 0))
					&& earned(user) >= minimum) {
				members.add(user);
			}
		}
		final Map<JSONObject, Integer> points = new HashMap<JSONObject, Integer>();
		for (JSONObject member : members) {
			points.put(member, earned(member));
		}
		members.sort((a, b) -> points.get(b) - points.get(a));
		return members;
	}

	private String dashboard(Map<String, String> f, int minimum, int top, String listName) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject user : ranked(f, minimum)) {
			if (rows.length() < top) {
				rows.put(new JSONObject().put("name", name(user)).put("state", stateName(user.optString("state")))
						.put("earned", String.valueOf(earned(user))).put("date", user.optString("enrolled")));
			}
		}
		return new JSONObject().put(listName, rows).toString();
	}

	private String targetAchievement() throws JSONException {
		JSONArray report = new JSONArray();
		for (JSONObject target : list("targets")) {
			int retailers = 0, electricians = 0;
			for (JSONObject user : list("users")) {
				if (user.optString("state").equals(target.getString("state")) && !user.optString("enrolled").isEmpty()) {
					retailers += "28".equals(user.optString("role_id")) ? 1 : 0;
					electricians += "29".equals(user.optString("role_id")) ? 1 : 0;
				}
			}
			report.put(new JSONObject().put("state_pk_id", target.getString("state"))
					.put("statename", stateName(target.getString("state")))
					.put("retailer_target", target.getString("retailer_target"))
					.put("electrician_target", target.getString("electrician_target"))
					.put("actual_retailertarget", String.valueOf(retailers))
					.put("actual_electriciantarget", String.valueOf(electricians)));
		}
		return new JSONObject().put("Report", report).toString();
	}

	// ---- orders and queries ----

	private String trackOrder(Map<String, String> f) throws JSONException {
		JSONObject member = isManager(f.get("roleId")) ? member(f.get("mobileNo")) : user(f.get("userId"));
		JSONArray orders = new JSONArray();
		for (JSONObject order : list("orders")) {
			if (member != null && member.getString("id").equals(order.optString("user_id"))) {
				orders.put(new JSONObject(order.toString()).put("mobile", member.optString("mobile"))
						.put("name", name(member)).put("city", cityName(member))
						.put("state", stateName(member.optString("state"))));
			}
		}
		return new JSONObject().put("Orders", orders).toString();
	}

	private String sendQuery(Map<String, String> f) throws JSONException {
		String id = "Q" + (1001 + data.getJSONArray("queries").length());
		data.getJSONArray("queries").put(new JSONObject().put("queryId", id).put("user_id", f.get("userId"))
				.put("type", f.get("queryType")).put("query", f.get("query"))
				.put("sub_date", LocalDate.now().toString()).put("answer", "").put("answered_by", "").put("answered_on", ""));
		return status("SUCCESS", "Your query is registered with tracking id " + id).toString();
	}

	private String viewPastQuery(String userId) throws JSONException {
		JSONArray queries = new JSONArray();
		JSONObject user = user(userId);
		for (JSONObject query : list("queries")) {
			if (query.optString("user_id").equals(userId)) {
				queries.put(new JSONObject(query.toString()).put("User", user == null ? "" : name(user)).put("source", "App"));
			}
		}
		return new JSONObject().put("Queries", queries).toString();
	}

	// ---- catalogue ----

	private String catalogue(Map<String, String> f) throws JSONException {
		double from = Double.parseDouble(f.getOrDefault("priceFrom", "0"));
		double to = Double.parseDouble(f.getOrDefault("priceTo", String.valueOf(Double.MAX_VALUE)));
		String search = f.get("searchStr");
		int offset = Integer.parseInt(f.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(f.getOrDefault("limit", "10"));
		JSONArray page = new JSONArray();
		int matched = 0;
		for (JSONObject product : list("products")) {
			double points = Double.parseDouble(product.getString("pointsMrp"));
			if (points >= from && points <= to && (search == null || search.isEmpty()
					|| product.getString("prodName").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))) {
				if (matched >= offset && matched < offset + limit) {
					page.put(product);
				}
				matched++;
			}
		}
		return new JSONObject().put("ProductList", page).toString();
	}
}
