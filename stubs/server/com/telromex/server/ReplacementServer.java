// A stand-in for the app's server: URLConstants.SERVER_HOST and IMG_SERVER can't be had, so this
// small replacement answers in their place. The app reaches it through the
// JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>; it answers proxy-form requests
// by path, so both hosts land here. Data lives in memory, loaded at start from data/server.data;
// every reply is computed from it. Run alone: java ... ReplacementServer [port [dataDir]].
package com.telromex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telromex.common.util.security.DES;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplacementServer {

	public static final String DEFAULT_DATA_DIR = "stubs/server/data";
	static final int PAGE_SIZE = 10;
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("/mobile/user/alterNickname",
			"/mobile/user/alterPassword", "/mobile/comment/add", "/mobile/favorite/add", "/mobile/favorite/cancel",
			"/mobile/favorite/more.html", "/mobile/info/add", "/mobile/info/resource.html", "/mobile/info/online.html",
			"/mobile/info/audit.html"));
	static final Pattern IMAGE = Pattern.compile("/images/formal/([^/]{2})/([^/]{2})/(?:small_|middle_|big_)([A-Za-z0-9_.-]+)");

	static class User { int id; String username, password, nickname; }

	static class Info {
		int id, categoryid, type, userid, support, favorite, share;
		boolean published;
		LocalDateTime created, publishedAt;
		String fileName, title, content;
		List<Comment> comments = new ArrayList<>();
	}

	static class Comment { int userid; LocalDateTime date; String content; }

	static class Favorite { int id, userid, infoid; }

	/** The user a presented session key names, and whether its accessdate is over a day old. */
	static class Session { User user; boolean stale; }

	private final Map<Integer, String> categories = new LinkedHashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Info> infos = new LinkedHashMap<>();
	private final List<Favorite> favorites = new ArrayList<>();
	private final List<String> ideas = new ArrayList<>();
	private final Set<String> examineKeys = new HashSet<>();
	private JSONObject notice;
	private int nextUser = 1, nextInfo = 1, nextFavorite = 1;
	private final File dataDir;
	private final DES des;
	private HttpServer server;

	public ReplacementServer(File dataDir) throws Exception {
		this.dataDir = dataDir;
		this.des = new DES();
		load(new File(dataDir, "server.data"));
	}

	/** Starts on 127.0.0.1:port (0 for a free port) with the data of system property
	 *  "replacement.server.data", else stubs/server/data under the working directory. */
	public static ReplacementServer start(int port) throws Exception {
		return start(port, new File(System.getProperty("replacement.server.data", DEFAULT_DATA_DIR)));
	}

	public static ReplacementServer start(int port, File dataDir) throws Exception {
		ReplacementServer s = new ReplacementServer(dataDir);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int getPort() { return server.getAddress().getPort(); }

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : System.getProperty("replacement.server.data", DEFAULT_DATA_DIR));
		ReplacementServer s = start(port, dir);
		System.out.println("Replacement server on 127.0.0.1:" + s.getPort() + ", data " + dir);
	}

	// ---- data file ----

	private void load(File file) throws Exception {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String kind = line.substring(0, line.indexOf('|'));
			String[] f;
			switch (kind) {
			case "category":
				f = line.split("\\|", 3);
				categories.put(Integer.parseInt(f[1]), f[2]);
				break;
			case "user":
				f = line.split("\\|", 5);
				addUser(Integer.parseInt(f[1]), f[2], f[3], f[4]);
				break;
			case "info":
				f = line.split("\\|", 13);
				Info i = new Info();
				i.id = Integer.parseInt(f[1]);
				i.categoryid = Integer.parseInt(f[2]);
				i.type = Integer.parseInt(f[3]);
				i.userid = Integer.parseInt(f[4]);
				i.published = "1".equals(f[5]);
				i.created = when(f[6]);
				i.publishedAt = i.published ? i.created : null;
				i.support = Integer.parseInt(f[7]);
				i.favorite = Integer.parseInt(f[8]);
				i.share = Integer.parseInt(f[9]);
				i.fileName = f[10].isEmpty() ? null : f[10];
				i.title = f[11];
				i.content = f[12];
				infos.put(i.id, i);
				nextInfo = Math.max(nextInfo, i.id + 1);
				break;
			case "comment":
				f = line.split("\\|", 5);
				Comment c = new Comment();
				c.userid = Integer.parseInt(f[2]);
				c.date = when(f[3]);
				c.content = f[4];
				infos.get(Integer.parseInt(f[1])).comments.add(c);
				break;
			case "favorite":
				f = line.split("\\|", 4);
				addFavorite(Integer.parseInt(f[1]), Integer.parseInt(f[2]), infos.get(Integer.parseInt(f[3])));
				break;
			case "notice":
				f = line.split("\\|", 5);
				notice = new JSONObject().put("id", Integer.parseInt(f[1])).put("noticedate", TIME.format(when(f[2])))
						.put("title", f[3]).put("content", f[4]);
				break;
			case "examine":
				examineKeys.add(line.substring(line.indexOf('|') + 1).trim());
				break;
			default:
				throw new IllegalArgumentException("unknown record: " + line);
			}
		}
	}

	/** "-N HH:mm" is N days before today; otherwise "yyyy-MM-dd HH:mm". The time is optional. */
	static LocalDateTime when(String s) {
		String[] dt = s.trim().split("\\s+");
		LocalDate d = dt[0].startsWith("-") ? LocalDate.now().minusDays(Integer.parseInt(dt[0].substring(1))) : LocalDate.parse(dt[0]);
		return d.atTime(dt.length > 1 ? LocalTime.parse(dt[1]) : LocalTime.of(8, 0));
	}

	private User addUser(int id, String username, String password, String nickname) {
		User u = new User();
		u.id = id;
		u.username = username;
		u.password = password;
		u.nickname = nickname;
		users.put(id, u);
		nextUser = Math.max(nextUser, id + 1);
		return u;
	}

	private void addFavorite(int id, int userid, Info info) {
		Favorite f = new Favorite();
		f.id = id;
		f.userid = userid;
		f.infoid = info.id;
		favorites.add(f);
		info.favorite++;
		nextFavorite = Math.max(nextFavorite, id + 1);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Matcher m = IMAGE.matcher(path);
			if (path.startsWith("/images/")) {
				File file = m.matches() ? new File(dataDir, m.group(3)) : null;
				if (file == null || !m.group(3).startsWith(m.group(1) + m.group(2)) || m.group(3).endsWith(".data") || !file.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, m.group(3).endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
				}
				return;
			}
			Map<String, String> p = form(ex);
			JSONObject reply;
			synchronized (this) {
				reply = answer(path, p);
			}
			if (reply == null) {
				send(ex, 404, "application/json; charset=UTF-8", fail("未知的请求").toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The form fields of the query string and the (form-encoded, UTF-8) body. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		}
		String query = ex.getRequestURI().getRawQuery();
		String text = (query == null ? "" : query + "&") + new String(buf.toByteArray(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	// ---- endpoints ----

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		Session s = session(p.get("sessionKey"));
		JSONObject reply = route(path, p, s);
		if (reply != null && s != null && s.stale) reply.put("newSessionKey", key(s.user));
		return reply;
	}

	private JSONObject route(String path, Map<String, String> p, Session s) throws Exception {
		int categoryid = num(p.get("categoryid"), 0);
		switch (path) {
		case "/mobile/reg/register": return register(p);
		case "/mobile/login/login": return login(p);
		case "/mobile/examine/examine": return new JSONObject().put("result", examineKeys.contains(p.get("channel_key")));
		case "/mobile/notice/get.html":
			return notice == null ? fail("暂无通知") : new JSONObject(notice.toString()).put("result", true);
		case "/mobile/info/more.html": {
			String day = p.get("beginDate");
			boolean byDay = day != null && !day.trim().isEmpty();
			return rows(page(select(i -> i.published && (categoryid == 0 || i.categoryid == categoryid)
					&& (!byDay || DAY.format(i.publishedAt).equals(day.trim())), num(p.get("infoSort"), 0)), p));
		}
		case "/mobile/comment/more.html": {
			Info info = infos.get(num(p.get("infoid"), -1));
			JSONArray list = new JSONArray();
			List<Comment> all = info == null ? new ArrayList<>() : info.comments;
			int first = (Math.max(1, num(p.get("pageBean.page"), 1)) - 1) * PAGE_SIZE;
			for (int k = first; k < Math.min(all.size(), first + PAGE_SIZE); k++) {
				Comment c = all.get(k);
				User u = users.get(c.userid);
				list.put(new JSONObject().put("id", k + 1).put("userid", c.userid).put("nickname", u == null ? "" : u.nickname)
						.put("content", c.content).put("commentdate", TIME.format(c.date)));
			}
			return new JSONObject().put("list", list);
		}
		case "/mobile/info/support": {
			Info info = infos.get(num(p.get("id"), -1));
			if (info == null) return fail("信息不存在");
			info.support++;
			return ok("支持成功");
		}
		case "/mobile/info/share": {
			Info info = infos.get(num(p.get("id"), -1));
			if (info == null) return fail("信息不存在");
			info.share++;
			return ok("分享成功").put("list", new JSONArray().put(row(info)));
		}
		case "/mobile/idea/submit": {
			String idea = p.get("idea");
			if (idea == null || idea.trim().isEmpty()) return fail("请输入您的意见");
			ideas.add((s != null ? s.user.id : num(p.get("userid"), 0)) + ": " + idea);
			return ok("感谢您的意见");
		}
		default:
		}
		if (!USER_PATHS.contains(path)) return null;
		// The rest act for a user: the session key names the user; without a key, the resource
		// counts are answered for the userid (the app asks for them after a logout too).
		User u = s != null ? s.user : path.equals("/mobile/info/resource.html") ? users.get(num(p.get("userid"), -1)) : null;
		if (u == null) return fail("请先登录");
		String claimed = p.get(path.startsWith("/mobile/user/") ? "id" : "userid");
		if (claimed != null && !claimed.trim().isEmpty() && num(claimed, -1) != u.id) return fail("用户信息不符，请重新登录");
		switch (path) {
		case "/mobile/user/alterNickname": {
			String nickname = p.get("nickname");
			if (nickname == null || nickname.trim().isEmpty()) return fail("昵称不能为空");
			u.nickname = nickname.trim();
			return ok("昵称修改成功").put("sessionKey", key(u));
		}
		case "/mobile/user/alterPassword": {
			String password = p.get("password");
			if (password == null || password.isEmpty()) return fail("密码不能为空");
			u.password = password;
			return ok("密码修改成功").put("sessionKey", key(u));
		}
		case "/mobile/comment/add": {
			Info info = infos.get(num(p.get("infoid"), -1));
			String content = p.get("content");
			if (info == null) return fail("信息不存在");
			if (content == null || content.trim().isEmpty()) return fail("评论内容不能为空");
			Comment c = new Comment();
			c.userid = u.id;
			c.date = LocalDateTime.now();
			c.content = content;
			info.comments.add(c);
			return ok("评论成功");
		}
		case "/mobile/favorite/add": {
			Info info = infos.get(num(p.get("infoid"), -1));
			if (info == null) return fail("信息不存在");
			for (Favorite f : favorites) if (f.userid == u.id && f.infoid == info.id) return fail("已收藏");
			addFavorite(nextFavorite, u.id, info);
			return ok("收藏成功");
		}
		case "/mobile/favorite/cancel": {
			int infoid = num(p.get("infoid"), -1);
			for (Favorite f : favorites) {
				if (f.userid == u.id && f.infoid == infoid) {
					favorites.remove(f);
					infos.get(infoid).favorite--;
					return ok("已取消收藏");
				}
			}
			return fail("没有这条收藏");
		}
		case "/mobile/favorite/more.html": {
			List<Favorite> mine = favorites.stream().filter(f -> f.userid == u.id
					&& (categoryid == 0 || infos.get(f.infoid).categoryid == categoryid))
					.sorted(Comparator.comparingInt((Favorite f) -> f.id).reversed()).collect(Collectors.toList());
			JSONArray list = new JSONArray();
			for (Favorite f : page(mine, p)) list.put(row(infos.get(f.infoid)).put("infoid", f.infoid).put("id", f.id));
			return new JSONObject().put("list", list);
		}
		case "/mobile/info/add": {
			String content = p.get("content"), title = p.get("title");
			if (content == null || content.trim().isEmpty()) return fail("内容不能为空");
			if (!categories.containsKey(categoryid)) return fail("没有这个分类");
			Info i = new Info();
			i.id = nextInfo++;
			i.categoryid = categoryid;
			i.type = 1;
			i.userid = u.id;
			i.created = LocalDateTime.now();
			i.content = content.trim();
			i.title = title != null && !title.trim().isEmpty() ? title.trim() : i.content.substring(0, Math.min(10, i.content.length()));
			infos.put(i.id, i);
			return ok("发布成功，等待审核");
		}
		case "/mobile/info/resource.html": {
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, String> c : categories.entrySet()) {
				int cid = c.getKey();
				long posts = infos.values().stream().filter(i -> i.type == 1 && i.userid == u.id && i.categoryid == cid).count();
				long favs = favorites.stream().filter(f -> f.userid == u.id && infos.get(f.infoid).categoryid == cid).count();
				list.put(new JSONObject().put("categoryid", cid).put("category", c.getValue())
						.put("publishCount", posts).put("favoriteCount", favs));
			}
			return new JSONObject().put("list", list);
		}
		case "/mobile/info/online.html":
		case "/mobile/info/audit.html": {
			boolean online = path.endsWith("online.html");
			return rows(page(select(i -> i.type == 1 && i.userid == u.id && i.published == online
					&& (categoryid == 0 || i.categoryid == categoryid), online ? 0 : 1), p));
		}
		default:
			return null; // not reached: USER_PATHS lists the cases above
		}
	}

	private JSONObject register(Map<String, String> p) throws Exception {
		String username = p.get("username"), password = p.get("password"), nickname = p.get("nickname");
		if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) return fail("用户名和密码不能为空");
		username = username.trim();
		for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return fail("该邮箱已被注册");
		if (nickname == null || nickname.trim().isEmpty()) nickname = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
		User u = addUser(nextUser, username, password, nickname.trim());
		return ok("注册成功").put("sessionKey", key(u));
	}

	private JSONObject login(Map<String, String> p) throws Exception {
		String username = p.get("username") == null ? "" : p.get("username").trim();
		for (User u : users.values()) {
			if (u.username.equalsIgnoreCase(username) && u.password.equalsIgnoreCase(String.valueOf(p.get("password")))) {
				return ok("登录成功").put("sessionKey", key(u));
			}
		}
		return fail("用户名或密码错误");
	}

	// ---- helpers ----

	/** The infos passing the filter, newest or most first by infoSort, ties by id descending. */
	private List<Info> select(Predicate<Info> filter, int infoSort) {
		ToLongFunction<Info> k;
		switch (infoSort) {
		case 1: k = i -> i.created.toEpochSecond(ZoneOffset.UTC); break;
		case 2: k = i -> i.support; break;
		case 3: k = i -> i.favorite; break;
		case 4: k = i -> i.comments.size(); break;
		case 5: k = i -> i.share; break;
		default: k = i -> (i.publishedAt != null ? i.publishedAt : i.created).toEpochSecond(ZoneOffset.UTC);
		}
		return infos.values().stream().filter(filter)
				.sorted(Comparator.comparingLong(k).thenComparingInt((Info i) -> i.id).reversed()).collect(Collectors.toList());
	}

	/** Page pageBean.page (from 1; 0 or none is the first) of 10 rows. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int first = (Math.max(1, num(p.get("pageBean.page"), 1)) - 1) * PAGE_SIZE;
		return first >= all.size() ? new ArrayList<>() : all.subList(first, Math.min(all.size(), first + PAGE_SIZE));
	}

	private JSONObject rows(List<Info> page) throws Exception {
		JSONArray list = new JSONArray();
		for (Info i : page) list.put(row(i));
		return new JSONObject().put("list", list);
	}

	/** An info as the app's lists read it (InfoList, FavoriteList, ResourceList .transJSON2Info). */
	private JSONObject row(Info i) throws Exception {
		JSONObject o = new JSONObject().put("id", i.id).put("title", i.title).put("content", i.content)
				.put("fileType", i.fileName == null ? 0 : 1);
		if (i.fileName != null) o.put("fileName", i.fileName);
		o.put("comment", i.comments.size()).put("favorite", i.favorite).put("support", i.support).put("share", i.share)
				.put("publishdate", i.publishedAt == null ? "" : DAY.format(i.publishedAt))
				.put("createdate", TIME.format(i.created)).put("categoryid", i.categoryid).put("type", i.type);
		if (i.type == 1) {
			User u = users.get(i.userid);
			o.put("publisher", u == null ? "" : u.nickname).put("userid", i.userid);
		}
		return o;
	}

	/** A session key: DES of {"id","username","nickname","accessdate"} with accessdate now. */
	private String key(User u) throws Exception {
		return des.encrypt(new JSONObject().put("id", u.id).put("username", u.username).put("nickname", u.nickname)
				.put("accessdate", TIME.format(LocalDateTime.now())).toString());
	}

	/** The session a key names, or null when it is missing or unreadable or names no user. */
	private Session session(String key) {
		if (key == null || key.trim().isEmpty()) return null;
		try {
			JSONObject json = new JSONObject(des.decrypt(key.trim()));
			Session s = new Session();
			s.user = users.get(json.getInt("id"));
			if (s.user == null) return null;
			try {
				s.stale = LocalDateTime.parse(json.getString("accessdate"), TIME).isBefore(LocalDateTime.now().minusDays(1));
			} catch (Exception e) {
				s.stale = true;
			}
			return s;
		} catch (Exception e) {
			return null;
		}
	}

	private static int num(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static JSONObject ok(String msg) throws Exception { return new JSONObject().put("result", true).put("msg", msg); }

	private static JSONObject fail(String msg) throws Exception { return new JSONObject().put("result", false).put("msg", msg); }
}
