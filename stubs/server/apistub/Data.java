/*
 * Stand-in data: reads stubs/server/data.json (or the file named by the property btgame.data) and
 * keeps, in memory for the run, what the app writes (users, coins, collections, gift claims, welfare
 * exchanges, posts, replies, likes, reports, share counts, follows, activity comments). It also builds
 * the JSON rows the app's parsers read.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

	static final class Game {
		String id, title, cat, brief, pack, version, dev;
		String[] tags;
		double size;
		long downloads;
		int days, crack, order;
		Set<String> flags = new HashSet<String>();
		int liveDowns;

		boolean has(String flag) {
			return flags.contains(flag);
		}
	}

	static final class User {
		String uid, crc = "", model = "", nickname, gender, avatar, backpic, sign, honor, mobile = "", writeNum = "1";
		int amount, point;
		boolean locked;
		long readMsgs;
		Set<String> collects = new LinkedHashSet<String>(), follows = new LinkedHashSet<String>(),
				saved = new LinkedHashSet<String>(), rewards = new HashSet<String>();
		// gift codes and welfare exchanges, oldest first: haoid or goods_id, code ("" for a prize), is_gift ("1" a gift,
		// "0" welfare), the code's password or the prize's contact
		List<String[]> gifts = new ArrayList<String[]>();
	}

	static final class Post {
		String id, hub, uid, gameid, content, score, created, device, video = "";
		List<String> pics = new ArrayList<String>();
		int support;
		long seq;
		boolean deleted;
		List<Reply> replies = new ArrayList<Reply>();
		Set<String> reports = new LinkedHashSet<String>(); // uids
	}

	static final class Reply {
		String id, postId, uid, content, created, parent = "0", toUid = "", device;
		List<String> pics = new ArrayList<String>();
		int support;
		long seq;
	}

	static final class Gift {
		String id, gameid, name, content;
		int amount, total, claimed;
	}

	static final class Goods {
		String id, name, type, intro;
		int amount, total, given;
	}

	static final class Act {
		String id, title, start, end, award, gameid, content;
		List<String[]> comments = new ArrayList<String[]>(); // uid, content, time, pics
	}

	static final class News {
		String id, gameid, catid, title, score;
		int views;
	}

	static final class H5 {
		String id, title, type, brief;
		String[] tags;
		int views;
	}

	final String base;
	final JSONObject raw, app, coins;
	final LocalDate today;
	final Map<String, String[]> cats = new LinkedHashMap<String, String[]>(), tags = new LinkedHashMap<String, String[]>(),
			hubs = new LinkedHashMap<String, String[]>();
	final List<Game> games = new ArrayList<Game>();
	final Map<String, Game> gameById = new HashMap<String, Game>();
	final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
	final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	final Map<String, Act> acts = new LinkedHashMap<String, Act>();
	final List<News> news = new ArrayList<News>();
	final Map<String, H5> h5 = new LinkedHashMap<String, H5>();
	final Map<String, User> users = new LinkedHashMap<String, User>(), byCrc = new HashMap<String, User>(),
			byDevice = new HashMap<String, User>();
	final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	final Map<String, Reply> replies = new HashMap<String, Reply>();
	final Map<String, Integer> searches = new LinkedHashMap<String, Integer>(), shares = new HashMap<String, Integer>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final List<String> devices = new ArrayList<String>();
	int nextUid = 10001, nextPost = 3000, nextReply = 6000, nextUpload = 1, hotBatch;
	long seq;

	private Data(String base, JSONObject raw) {
		this.base = base;
		this.raw = raw;
		this.app = raw.getJSONObject("app");
		this.coins = app.getJSONObject("coins");
		this.today = LocalDate.parse(raw.getString("base_date"));
		for (JSONArray r : rows("categories")) cats.put(r.getString(0), strings(r));
		for (JSONArray r : rows("tags")) tags.put(r.getString(0), strings(r));
		for (JSONArray r : rows("hubs")) hubs.put(r.getString(0), strings(r));
		devices.addAll(raw.getJSONArray("devices").toJavaList(String.class));
		JSONArray devs = raw.getJSONArray("developers");
		for (JSONArray r : rows("games")) {
			Game g = new Game();
			g.id = r.getString(0);
			g.title = r.getString(1);
			g.cat = r.getString(2);
			g.tags = split(r.getString(3));
			g.size = r.getDoubleValue(4);
			g.downloads = r.getLongValue(5);
			g.days = r.getIntValue(6);
			g.flags.addAll(Arrays.asList(split(r.getString(7))));
			g.brief = r.getString(8);
			int n = Integer.parseInt(g.id);
			g.pack = "com.btdemo.g" + g.id;
			g.version = "1." + (n % 7 + 1) + "." + (n % 3);
			g.dev = devs.getString(n % devs.size());
			for (int c = 1; c <= 5; c++) {
				if (g.has("c" + c)) g.crack = c;
			}
			g.order = games.size();
			games.add(g);
			gameById.put(g.id, g);
		}
		for (JSONArray r : rows("gifts")) {
			Gift x = new Gift();
			x.id = r.getString(0);
			x.gameid = r.getString(1);
			x.name = r.getString(2);
			x.amount = r.getIntValue(3);
			x.total = r.getIntValue(4);
			x.claimed = r.getIntValue(5);
			x.content = r.getString(6);
			gifts.put(x.id, x);
		}
		for (JSONArray r : rows("goods")) {
			Goods x = new Goods();
			x.id = r.getString(0);
			x.name = r.getString(1);
			x.type = r.getString(2);
			x.amount = r.getIntValue(3);
			x.total = r.getIntValue(4);
			x.given = r.getIntValue(5);
			x.intro = r.getString(6);
			goods.put(x.id, x);
		}
		for (JSONArray r : rows("activities")) {
			Act x = new Act();
			x.id = r.getString(0);
			x.title = r.getString(1);
			x.start = r.getString(2);
			x.end = r.getString(3);
			x.award = r.getString(4);
			x.gameid = "0".equals(r.getString(5)) ? "" : r.getString(5);
			x.content = r.getString(6);
			acts.put(x.id, x);
		}
		for (JSONArray r : rows("news")) {
			News x = new News();
			x.id = r.getString(0);
			x.gameid = r.getString(1);
			x.catid = r.getString(2);
			x.title = r.getString(3);
			x.views = r.getIntValue(4);
			x.score = r.getString(5);
			news.add(x);
		}
		for (JSONArray r : rows("h5")) {
			H5 x = new H5();
			x.id = r.getString(0);
			x.title = r.getString(1);
			x.type = r.getString(2);
			x.brief = r.getString(3);
			x.views = r.getIntValue(4);
			x.tags = split(r.getString(5));
			h5.put(x.id, x);
		}
		for (JSONArray r : rows("hot_words")) searches.put(r.getString(0), r.getIntValue(1));
		for (JSONArray r : rows("users")) {
			User u = new User();
			u.uid = r.getString(0);
			u.nickname = r.getString(1);
			u.gender = r.getString(2);
			u.amount = r.getIntValue(3);
			u.sign = r.getString(4);
			u.honor = r.getString(5).isEmpty() ? "" : img("honor", r.getString(5));
			u.follows.addAll(Arrays.asList(split(r.getString(6))));
			u.locked = r.getIntValue(7) == 1;
			u.avatar = img("avatar", "u" + u.uid);
			u.backpic = img("bg", "u" + u.uid);
			u.point = u.amount / 2;
			u.writeNum = "0";
			u.model = devices.get(Integer.parseInt(u.uid) % devices.size());
			users.put(u.uid, u);
		}
		// posts from the data, then the reviews every game gets from review_texts
		for (JSONArray r : rows("posts")) {
			Post p = addPost(r.getString(0), r.getString(1), r.getString(2), r.getString(3), r.getString(6), r.getString(5),
					stamp(Integer.parseInt(r.getString(0)) * 7));
			p.support = (Integer.parseInt(p.id) * 7) % 23;
			for (int i = 0; i < r.getIntValue(4); i++) p.pics.add(base + "/img/pic/p" + p.id + "_" + i + ".jpg");
			if ("5".equals(p.hub)) p.video = base + "/video/p" + p.id + ".mp4";
			JSONArray rs = r.getJSONArray(7);
			List<Reply> made = new ArrayList<Reply>();
			for (int i = 0; i < rs.size(); i++) {
				JSONArray x = rs.getJSONArray(i);
				Reply parent = x.size() > 2 ? made.get(x.getIntValue(2)) : null;
				made.add(addReply(p, x.getString(0), x.getString(1), parent, parent == null ? "" : parent.uid, stamp(i)));
			}
		}
		JSONArray texts = raw.getJSONArray("review_texts");
		String[] reviewers = {"1001", "1002", "1003", "1004", "1005", "1006"};
		for (Game g : games) {
			for (int j = 0; j < g.order % 4; j++) {
				JSONArray t = texts.getJSONArray((g.order * 3 + j) % texts.size());
				addPost(String.valueOf(1000 + g.order * 10 + j), "12", reviewers[(g.order + j) % 6], g.id, t.getString(0),
						t.getString(1), stamp(g.order * 5 + j));
			}
		}
		int k = 0;
		for (H5 x : h5.values()) {
			if (k++ % 2 == 0) {
				JSONArray t = texts.getJSONArray(k % texts.size());
				addPost(String.valueOf(2000 + k), "25", reviewers[k % 6], x.id, t.getString(0), t.getString(1), stamp(k));
			}
		}
	}

	static Data load(String base) throws IOException {
		String named = System.getProperty("btgame.data");
		File f = new File(named != null ? named : "stubs/server/data.json").getAbsoluteFile();
		// also found from a sub-folder of the project
		for (File dir = new File("").getAbsoluteFile().getParentFile(); named == null && !f.exists() && dir != null; dir = dir.getParentFile()) {
			f = new File(dir, "stubs/server/data.json");
		}
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		return new Data(base, JSON.parseObject(text, Feature.OrderedField));
	}

	private List<JSONArray> rows(String key) {
		JSONArray a = raw.getJSONArray(key);
		List<JSONArray> l = new ArrayList<JSONArray>();
		for (int i = 0; i < a.size(); i++) l.add(a.getJSONArray(i));
		return l;
	}

	private static String[] strings(JSONArray r) {
		return r.toJavaList(String.class).toArray(new String[0]);
	}

	static String[] split(String s) {
		return s == null || s.trim().isEmpty() ? new String[0] : s.trim().split("\\s+");
	}

	// ---- state ----

	/** A time stamp some hours before the data's date. */
	String stamp(int hoursBefore) {
		return today.atTime(12, 0).minusHours(hoursBefore).toString().replace('T', ' ') + ":00";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	String day(int daysBefore) {
		return today.minusDays(daysBefore).toString();
	}

	User newUser(String device, String model) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.crc = Api.md5(u.uid + "|" + device + "|" + System.nanoTime()).substring(0, 16);
		u.model = model == null || model.isEmpty() ? "Android" : model;
		u.nickname = "玩家" + u.uid;
		u.gender = "boy";
		u.sign = "";
		u.honor = "";
		u.avatar = img("avatar", "u" + u.uid);
		u.backpic = img("bg", "u" + u.uid);
		u.amount = coins.getIntValue("new_user");
		users.put(u.uid, u);
		byCrc.put(u.crc, u);
		byDevice.put(device, u);
		return u;
	}

	Post addPost(String id, String hub, String uid, String gameid, String content, String score, String created) {
		Post p = new Post();
		p.id = id;
		p.hub = hub;
		p.uid = uid;
		p.gameid = gameid == null ? "" : gameid;
		p.content = content;
		p.score = score == null ? "" : score;
		p.created = created;
		User u = users.get(uid);
		p.device = u == null ? devices.get(0) : u.model;
		p.seq = seq++;
		posts.put(id, p);
		return p;
	}

	/** A reply to a post; with a parent it is a comment under that top-level reply. */
	Reply addReply(Post p, String uid, String content, Reply parent, String toUid, String created) {
		Reply r = new Reply();
		r.id = String.valueOf(nextReply++);
		r.postId = p.id;
		r.uid = uid;
		r.content = content;
		r.parent = parent == null ? "0" : parent.id;
		r.toUid = toUid == null ? "" : toUid;
		r.created = created;
		User u = users.get(uid);
		r.device = u == null ? devices.get(0) : u.model;
		r.seq = seq++;
		p.replies.add(r);
		replies.put(r.id, r);
		return r;
	}

	List<Reply> top(Post p) {
		List<Reply> l = new ArrayList<Reply>();
		for (Reply r : p.replies) if ("0".equals(r.parent)) l.add(r);
		return l;
	}

	List<Reply> children(Post p, String replyId) {
		List<Reply> l = new ArrayList<Reply>();
		for (Reply r : p.replies) if (replyId.equals(r.parent)) l.add(r);
		return l;
	}

	/** Adds coins once per key and user; gives what was added (0 the second time). */
	int reward(User u, String key, int coins) {
		if (u == null || !u.rewards.add(key)) return 0;
		u.amount += coins;
		return coins;
	}

	String upload(byte[] bytes, String name) {
		String ext = name != null && name.toLowerCase().matches(".*\\.(png|gif|jpeg|jpg|webp)$") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String path = "/upload/" + (nextUpload++);
		uploads.put(path, bytes);
		return base + path + ext;
	}

	String img(String kind, String name) {
		return base + "/img/" + kind + "/" + name + ".png";
	}

	Game game(String id) {
		return id == null ? null : gameById.get(id);
	}

	String nick(String uid) {
		User u = users.get(uid);
		return u == null ? "" : u.nickname;
	}

	int fans(String uid) {
		int n = 0;
		for (User u : users.values()) if (u.follows.contains(uid)) n++;
		return n;
	}

	int reviews(String gameid, String hub) {
		int n = 0;
		for (Post p : posts.values()) if (!p.deleted && hub.equals(p.hub) && gameid.equals(p.gameid)) n++;
		return n;
	}

	int remain(Gift g) {
		return Math.max(0, g.total - g.claimed);
	}

	// ---- rows the app's parsers read ----

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return j;
	}

	String size(Game g) {
		return (g.size == Math.floor(g.size) ? String.valueOf((long) g.size) : String.valueOf(g.size)) + "M";
	}

	boolean hasGift(Game g) {
		for (Gift x : gifts.values()) if (x.gameid.equals(g.id)) return true;
		return false;
	}

	/** The list row of an app (VqsAppInfo). */
	JSONObject appRow(Game g) {
		JSONArray top = new JSONArray();
		for (int i = 0; i < g.tags.length && i < 2; i++) {
			String[] t = tags.get(g.tags[i]);
			if (t != null) top.add(o("name", t[1], "color", t[2]));
		}
		String apk = base + "/apk/" + g.id + ".apk";
		return o("appID", g.id, "title", g.title, "icon", img("icon", g.id), "thumb", img("banner", g.id),
				"briefContent", g.brief, "pojie", g.crack > 0 ? "1" : "0", "downSize", String.valueOf(g.downloads + g.liveDowns),
				"commentTotal", String.valueOf(reviews(g.id, "12")), "showFileSize", size(g), "fileSize", size(g), "top_tag", top,
				"isChoice", g.has("choice") ? "1" : "0", "packName", g.pack, "apkid", "", "newVersion", "", "version", g.version,
				"gift", hasGift(g) ? "1" : "0", "add_sdk", "0", "murl", base + "/m/game/" + g.id, "downUrl", apk,
				"downUrl_arr", "[\"0\",\"" + apk + "\"]", "pid", "", "posid", "", "md5Wan", "", "detailParam", "",
				"is_down", "0", "islink", "0", "url", "", "modelid", "", "inputtime", day(g.days), "tagName", cats.get(g.cat)[1]);
	}

	JSONArray appRows(List<Game> l) {
		JSONArray a = new JSONArray();
		for (Game g : l) a.add(appRow(g));
		return a;
	}

	JSONObject postRow(Post p, boolean comments) {
		User u = users.get(p.uid);
		Game g = game(p.gameid);
		H5 h = g == null ? h5.get(p.gameid) : null;
		String pic = "5".equals(p.hub) ? p.video : join(p.pics);
		JSONObject j = o("id", p.id, "hub_id", p.hub, "hub_name", hubs.containsKey(p.hub) ? hubs.get(p.hub)[1] : "", "support", String.valueOf(p.support),
				"content", p.content, "creat_at", p.created, "content_url", "", "user_id", p.uid, "user_avatar", u == null ? "" : u.avatar,
				"user_nickname", u == null ? "" : u.nickname, "user_honor", u == null ? "" : u.honor, "gameid", p.gameid,
				"game_icon", g != null ? img("icon", g.id) : h != null ? img("icon", "h" + h.id) : "",
				"game_title", g != null ? g.title : h != null ? h.title : "", "game_briefContent", g != null ? g.brief : h != null ? h.brief : "",
				"pic", pic, "score", p.score, "replyCount", String.valueOf(p.replies.size()), "murl", base + "/m/card/" + p.id,
				"equipment", p.device);
		if (comments) {
			JSONArray c = new JSONArray();
			for (Reply r : p.replies) c.add(commentRow(r, false));
			j.put("comment", c);
		}
		return j;
	}

	/** A reply as the comment lists read it (user_name; nickname too where asked). */
	JSONObject commentRow(Reply r, boolean nickname) {
		JSONObject j = o("user_id", r.uid, "user_name", nick(r.uid), "content", r.content, "com_user_id", r.toUid,
				"com_user_name", nick(r.toUid), "id", r.id, "comment_id", r.parent, "creat_at", r.created);
		if (nickname) j.put("nickname", nick(r.uid));
		return j;
	}

	/** A reply as My replies / My messages read it. */
	JSONObject replyRow(Reply r) {
		User u = users.get(r.uid);
		return o("id", r.id, "content", r.content, "creat_at", r.created, "user_nickname", nick(r.uid), "card_id", r.postId,
				"user_avatar", u == null ? "" : u.avatar, "support", String.valueOf(r.support), "user_equipment", r.device,
				"user_honor", u == null ? "" : u.honor, "user_id", r.uid, "pic_url", join(r.pics));
	}

	JSONObject userRow(User u, User viewer) {
		return o("userid", u.uid, "nickname", u.nickname, "gender", u.gender, "avatar", u.avatar, "backpic", u.backpic,
				"sign", u.sign, "honor", u.honor, "point", String.valueOf(u.point), "amount", String.valueOf(u.amount),
				"mobile", u.mobile, "write_num", u.writeNum, "attentionCount", String.valueOf(u.follows.size()),
				"fansCount", String.valueOf(fans(u.uid)), "CollectionGames", String.valueOf(u.collects.size()),
				"is_attention", viewer != null && viewer.follows.contains(u.uid) ? "1" : "0");
	}

	JSONObject giftRow(Gift x, User u) {
		boolean got = false;
		if (u != null) for (String[] c : u.gifts) got |= c[0].equals(x.id) && "1".equals(c[2]);
		Game g = game(x.gameid);
		return o("haoid", x.id, "gameid", x.gameid, "gamepackage", g == null ? "" : g.pack, "haoname", (g == null ? "" : g.title) + x.name,
				"hao_pic", img("icon", x.gameid), "amount", String.valueOf(x.amount), "remain", String.valueOf(remain(x)),
				"total", String.valueOf(x.total), "get", got ? "0" : "1", "content", "<p>" + x.content + "</p>",
				"instruction", "进入游戏后点击设置-兑换码，输入激活码领取", "remark", "<p>每个账号限领一次，礼包数量有限，领完即止。</p>",
				"endtime", today.plusMonths(6).toString(), "murl", base + "/m/gift/" + x.id);
	}

	JSONObject goodsRow(Goods x) {
		return o("goods_id", x.id, "type", x.type, "goods_name", x.name, "goods_pic", img("goods", x.id), "goods_picture", img("goods", x.id),
				"goods_content", "<p>" + x.intro + "</p>", "goods_introduce", "<p>兑换后可在个人中心查看，虚拟商品即时发放。</p>",
				"amount", String.valueOf(x.amount), "remain", String.valueOf(Math.max(0, x.total - x.given)),
				"end_time", today.plusMonths(3).toString(), "murl", base + "/m/goods/" + x.id);
	}

	JSONObject newsRow(News n) {
		Game g = game(n.gameid);
		return o("newsid", n.id, "catid", n.catid, "title", n.title, "icon", img("news", n.id), "views", String.valueOf(n.views),
				"updatetime", day(Integer.parseInt(n.id) % 9), "bianjipingfen", n.score, "bianjidianping", n.score.isEmpty() ? "" : "小编推荐：" + (g == null ? "" : g.brief),
				"relation_game", n.gameid);
	}

	JSONObject h5Row(H5 x) {
		return o("appID", x.id, "id", x.id, "title", x.title, "icon", img("icon", "h" + x.id), "thumb", img("banner", "h" + x.id),
				"briefContent", x.brief, "youxidizhi", base + "/h5/" + x.id, "views", String.valueOf(x.views), "type", x.type, "apkid", "H5");
	}

	static String join(List<String> l) {
		StringBuilder b = new StringBuilder();
		for (String s : l) b.append(b.length() == 0 ? "" : ",").append(s);
		return b.toString();
	}
}
