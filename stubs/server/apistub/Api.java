/*
 * Stand-in endpoints: one method per `c/a` pair of the app's /index.php URLs (the `m` part,
 * vqsNew or apiNew, never tells two of them apart). Each answer is computed from Data and the
 * request; JSON with the `error` envelope, or an HTML page for the pages the app opens in WebViews.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import apistub.ApiServer.Part;
import apistub.ApiServer.Req;
import apistub.Data.Act;
import apistub.Data.Game;
import apistub.Data.Gift;
import apistub.Data.Goods;
import apistub.Data.H5;
import apistub.Data.News;
import apistub.Data.Post;
import apistub.Data.Reply;
import apistub.Data.User;

import static apistub.Data.o;

final class Api {
	static final int PAGE = 10;
	private final Data d;

	Api(Data d) {
		this.d = d;
	}

	/** The answer to an /index.php request: a JSONObject, or a String holding an HTML page. */
	Object call(Req r) {
		synchronized (d) {
			return route(r);
		}
	}

	private Object route(Req r) {
		switch (r.s("c") + "/" + r.s("a")) {
		// start-up, login, user (m=apiNew)
		case "user/login": return login(r);
		case "user/info": return info(r);
		case "user/uploadface": return picture(r, true);
		case "user/backpic": return picture(r, false);
		case "user/save": return saveUser(r);
		case "attention/items": return people(r, false);
		case "attention/fans": return people(r, true);
		case "attention/concern": return follow(r, true);
		case "attention/nocare": return follow(r, false);
		case "index/ad": return ad();
		case "discover/vqsupdate": return selfUpdate(r);
		case "discover/customService": return ok("qq", d.app.getString("qq"));
		case "game/canUpdate": return installed(r, "update");
		case "game/canCrack": return installed(r, "crack");
		// lists
		case "index/index": return home(r);
		case "index/latest": return ok("data", rows(page(sorted(d.games, NEW), r)));
		case "category/index": return categories();
		case "category/youxileixing": return categoryItems(r);
		case "crack/index": return crackIndex();
		case "crack/items": return crackItems(r);
		case "index/biantai": return banner(r, "bt", HOT, "变态版上线送满V，福利拿到手软");
		case "index/new_game": return banner(r, null, NEW, "每周最新上架的游戏，抢先体验");
		case "index/kaifu": return openService(r);
		case "activity/items": return activities(r);
		case "discover/alldown": return ok("data", rows(first(where(d.games, "choice"), HOT, 4)));
		case "game/TagGame": return tagGames(r);
		case "index/hotsearch": return hotSearch(r);
		case "discover/pingce": return pingce(r);
		case "rank/items": return rank(r);
		case "game/matchgame": return installed(r, "match");
		// app detail
		case "content/see": return detail(r);
		case "user/collect": return collect(r, true);
		case "user/cancell": return collect(r, false);
		case "user/collections": return collections(r);
		case "comment/item": return reviews(r);
		case "comment/hpost": return review(r);
		case "content/gift":
		case "game/gift": return gifts(r);
		case "content/news": return appNews(r);
		case "content/newsSee": return newsSee(r);
		case "game/h_show": return h5Show(r);
		case "game/h_index": return h5Index();
		case "game/h_item": return h5List(r, false);
		case "game/h_tag": return h5List(r, true);
		case "game/sdk": return inviteGames(r);
		// gifts, welfare, coins
		case "content/goodsSee": return "1".equals(r.s("is_gift")) ? giftSee(r) : goodsSee(r);
		case "content/giftget": return giftGet(r);
		case "content/convertfuli": return exchange(r, false);
		case "content/fuliGet": return exchange(r, true);
		case "index/fuli": return welfare(r);
		case "user/usergifts": return myGifts(r);
		case "discover/share": return shareReward(r);
		case "game/add_amount": return addAmount(r);
		case "discover/downlog": return downlog(r);
		case "discover/returnMovieUrl": return err(1, "没有可用的下载地址");
		case "user/userTask": return tasks(r, true);
		case "user/task": return tasks(r, false);
		case "user/invite_num": return invite(r);
		case "user/share_count": return shareCount(r);
		// community
		case "card/card_details": return postDetail(r);
		case "card/commentlist": return commentList(r);
		case "card/reply": return reply(r);
		case "card/post": return publish(r);
		case "card/deleteCardComment": return delete(r);
		case "card/digg": return digg(r);
		case "card/report": return report(r);
		case "card/hub_item": return hubs(r);
		case "card/item": return hubPosts(r);
		case "user/userConcern": return concern(r);
		case "user/concernCard": return saveTopic(r);
		case "user/myCard": return postList(r, 1);
		case "user/userCard": return postList(r, 3);
		case "user/attentionCard": return postList(r, 4);
		case "user/myReply": return myReplies(r);
		case "user/myNews": return myNews(r);
		case "user/systemMessage": return systemMessages(r);
		case "user/myNewsMessage": return unread(r);
		// search
		case "search/keywords": return hotWords();
		case "search/tip": return tips(r);
		case "search/items": return search(r);
		// events and pages
		case "activity/share": return activityShare(r);
		case "activity/reply": return activityReply(r);
		case "activity/show": return activityPage(r);
		case "awards/index": return awardsPage();
		case "user/share": return sharePage(r, null);
		case "user/game_share": return sharePage(r, d.game(r.s("gameid")));
		default: return err(1, "未知接口");
		}
	}

	// ---- helpers ----

	static JSONObject ok(Object... kv) {
		JSONObject j = o("error", 0);
		j.putAll(o(kv));
		return j;
	}

	static JSONObject err(int code, String msg) {
		return o("error", code, "msg", msg);
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	/** 32 lowercase hex digits, the form of the app's MD5.getFileMD5. */
	static String md5(byte[] b) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static final Comparator<Game> HOT = new Comparator<Game>() {
		public int compare(Game a, Game b) {
			return Long.compare(b.downloads + b.liveDowns, a.downloads + a.liveDowns);
		}
	};
	static final Comparator<Game> NEW = new Comparator<Game>() {
		public int compare(Game a, Game b) {
			return a.days != b.days ? a.days - b.days : a.order - b.order;
		}
	};
	static final Comparator<Game> RISING = new Comparator<Game>() {
		public int compare(Game a, Game b) {
			return Double.compare((b.downloads + b.liveDowns * 1000.0) / (b.days + 2), (a.downloads + a.liveDowns * 1000.0) / (a.days + 2));
		}
	};
	static final Comparator<Post> LATEST = new Comparator<Post>() {
		public int compare(Post a, Post b) {
			return Long.compare(b.seq, a.seq);
		}
	};

	static <T> List<T> sorted(Collection<T> l, Comparator<T> c) {
		List<T> s = new ArrayList<T>(l);
		Collections.sort(s, c);
		return s;
	}

	static <T> List<T> page(List<T> l, Req r) {
		int from = (r.page() - 1) * PAGE;
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + PAGE));
	}

	static List<Game> first(List<Game> l, Comparator<Game> c, int n) {
		List<Game> s = sorted(l, c);
		return s.subList(0, Math.min(n, s.size()));
	}

	static List<Game> where(List<Game> l, String flag) {
		List<Game> s = new ArrayList<Game>();
		for (Game g : l) if (flag == null || g.has(flag)) s.add(g);
		return s;
	}

	JSONArray rows(List<Game> l) {
		return d.appRows(l);
	}

	/** The user a request comes from: userid (userId, user_id as some calls send it) or else its crc. */
	User me(Req r) {
		User u = d.users.get(r.first("userid", "userId", "user_id"));
		return u != null ? u : d.byCrc.get(r.s("crc"));
	}

	/** The user a list is about (userid / userId); with neither, the caller (by crc). */
	User target(Req r) {
		String id = r.first("userid", "userId");
		return id.isEmpty() ? d.byCrc.get(r.s("crc")) : d.users.get(id);
	}

	static final JSONObject NO_USER = err(1, "请先登录");

	static String str(int n) {
		return String.valueOf(n);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private int coins(String key) {
		return d.coins.getIntValue(key);
	}

	// ---- start-up, login, user ----

	private Object login(Req r) {
		String device = r.s("imie").isEmpty() ? r.s("models") : r.s("imie");
		User u = d.byDevice.get(device);
		if (u == null) u = d.newUser(device, r.s("models"));
		JSONObject j = d.userRow(u, null);
		j.put("crc", u.crc);
		return ok("data", j);
	}

	private Object info(Req r) {
		User u = target(r);
		return u == null ? err(1, "用户不存在") : ok("data", d.userRow(u, d.byCrc.get(r.s("crc"))));
	}

	private Object picture(Req r, boolean avatar) {
		User u = me(r);
		if (u == null) return NO_USER;
		if (r.files.isEmpty()) return err(1, "没有收到图片");
		Part f = r.files.get(0);
		String url = d.upload(f.bytes, f.filename);
		if (avatar) u.avatar = url;
		else u.backpic = url;
		return ok("url", url, "data", o(avatar ? "avatar" : "backpic", url, "url", url));
	}

	private Object saveUser(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		if (!r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
		if (r.p.containsKey("sign")) u.sign = r.s("sign");
		if (r.s("gender").equals("boy") || r.s("gender").equals("girl")) u.gender = r.s("gender");
		return ok("msg", "保存成功", "data", d.userRow(u, u));
	}

	private Object people(Req r, boolean fans) {
		User t = target(r), viewer = d.byCrc.get(r.s("crc"));
		if (t == null) return err(1, "用户不存在");
		List<User> l = new ArrayList<User>();
		for (User u : d.users.values()) {
			if (fans ? u.follows.contains(t.uid) : t.follows.contains(u.uid)) l.add(u);
		}
		JSONArray a = new JSONArray();
		for (User u : page(l, r)) {
			a.add(o("userid", u.uid, "avatar", u.avatar, "nickname", u.nickname, "gender", u.gender, "sign", u.sign,
					"is_attention", viewer != null && viewer.follows.contains(u.uid) ? "1" : "0", "collectionGames", str(u.collects.size())));
		}
		return ok("data", a);
	}

	private Object follow(Req r, boolean on) {
		User u = me(r), t = d.users.get(r.s("attention_userId"));
		if (u == null) return NO_USER;
		if (t == null || t == u) return err(1, "不能关注该用户");
		if (on) u.follows.add(t.uid);
		else u.follows.remove(t.uid);
		return ok("msg", on ? "关注成功" : "已取消关注");
	}

	private Object ad() {
		JSONArray a = new JSONArray();
		JSONArray ads = d.raw.getJSONArray("ads");
		for (int i = 0; i < ads.size(); i++) {
			JSONArray x = ads.getJSONArray(i);
			Game g = d.game(x.getString(0));
			JSONObject row = g != null ? d.appRow(g) : o("appID", "", "title", "", "packName", "", "icon", "");
			String url = x.getString(3);
			if (url.startsWith("activity:")) url = d.base + "/index.php?m=vqsNew&c=activity&a=show&id=" + url.substring(9);
			row.putAll(o("thumb", d.img("splash", "s" + i), "is_down", x.getString(1), "islink", x.getString(2), "url", url));
			a.add(row);
		}
		return ok("data", a);
	}

	private Object selfUpdate(Req r) {
		if (compareVersions(r.s("version"), d.app.getString("version")) >= 0) return err(1, "已经是最新的版本");
		return ok("data", o("id", d.app.getString("id"), "version", d.app.getString("version"), "updateinfo", d.app.getString("updateinfo"),
				"isforce", d.app.getString("isforce"), "md5", md5(ApiServer.apk(d.app.getString("id"))),
				"downUrl", d.base + "/apk/" + d.app.getString("id") + ".apk"));
	}

	/**
	 * game/canUpdate, game/canCrack and game/matchgame: `param` is the JSON array of the installed apps,
	 * {version, packagename} for updates and {name, packagename} else. A game is an installed app's when
	 * their packages agree (or, but for updates, their names): updates are those with a newer version,
	 * cracks the cracked games, and matchgame (the desktop window) takes them all.
	 */
	private Object installed(Req r, String kind) {
		boolean update = "update".equals(kind);
		List<Game> l = new ArrayList<Game>();
		try {
			JSONArray a = JSON.parseArray(r.s("param"));
			for (int i = 0; a != null && i < a.size(); i++) {
				JSONObject x = a.getJSONObject(i);
				for (Game g : d.games) {
					if (l.contains(g) || !g.pack.equals(x.getString("packagename")) && (update || !g.title.equals(x.getString("name")))) continue;
					if (update ? compareVersions(g.version, String.valueOf(x.getString("version"))) > 0 : !"crack".equals(kind) || g.crack > 0) l.add(g);
				}
			}
		} catch (RuntimeException e) {
			return err(1, "参数错误");
		}
		return ok("data", rows(l));
	}

	// ---- lists ----

	private Object home(Req r) {
		int page = r.page();
		JSONArray groups = d.raw.getJSONArray("home_groups");
		int from = page == 1 ? 0 : 3 + (page - 2) * 2, count = page == 1 ? 3 : 2;
		if (from >= groups.size()) return err(1, "没有更多数据");
		JSONObject data = new JSONObject(true);
		if (page == 1) {
			data.put("focus", rows(where(d.games, "focus")));
			JSONArray b = d.raw.getJSONArray("broadcast");
			JSONArray huodong = new JSONArray();
			huodong.add(o("id", b.getString(0), "content", b.getString(1), "content_uri", b.getString(2)));
			data.put("huodong", huodong);
		}
		// page 1 holds keys 1..n; page p>=2 holds keys from 2p-1, then one key more that the app skips
		int key = page == 1 ? 1 : 2 * page - 1;
		for (int i = from; i < Math.min(groups.size(), from + count); i++) {
			JSONArray g = groups.getJSONArray(i);
			List<Game> l = group(g.getString(1));
			int start = Math.min(g.getIntValue(2), Math.max(0, l.size() - 1));
			JSONArray a = rows(l.subList(start, Math.min(l.size(), start + 5)));
			a.getJSONObject(0).put("app_main_item_title", g.getString(0));
			data.put(str(key++), a);
		}
		if (page > 1) data.put("x", 0);
		return ok("data", data);
	}

	private List<Game> group(String kind) {
		if ("new".equals(kind)) return sorted(d.games, NEW);
		List<Game> l = new ArrayList<Game>();
		for (Game g : d.games) {
			if ("hot".equals(kind) ? !g.has("soft") : "big".equals(kind) ? g.size >= 200 : g.has(kind)) l.add(g);
		}
		return sorted(l, HOT);
	}

	private Object categories() {
		JSONArray a = new JSONArray();
		for (String[] c : d.cats.values()) a.add(o("id", c[0], "name", c[1], "icon", d.img("cat", c[0]), "briefContent", c[2]));
		return ok("data", o("youxileixing", a));
	}

	private Object categoryItems(Req r) {
		String cat = r.s("id");
		List<Game> l = new ArrayList<Game>();
		for (Game g : d.games) if (g.cat.equals(cat)) l.add(g);
		return ok("data", rows(page(sorted(l, "2".equals(r.s("order")) ? NEW : HOT), r)));
	}

	private Object crackIndex() {
		JSONArray a = new JSONArray();
		for (int i = 0; i < d.raw.getJSONArray("crack_sections").size(); i++) {
			JSONArray s = d.raw.getJSONArray("crack_sections").getJSONArray(i);
			JSONObject row = o("type", s.getString(0), "name", s.getString(1), "dessciption", s.getString(2));
			row.put("list", rows(first(crackGames(s.getString(0)), HOT, 6)));
			a.add(row);
		}
		return ok("data", a);
	}

	private List<Game> crackGames(String type) {
		List<Game> l = new ArrayList<Game>();
		for (Game g : d.games) if (g.crack > 0 && (type.isEmpty() || type.equals(str(g.crack)))) l.add(g);
		return l;
	}

	private Object crackItems(Req r) {
		return ok("data", rows(page(sorted(crackGames(r.s("type")), "2".equals(r.s("order")) ? NEW : HOT), r)));
	}

	private Object banner(Req r, String flag, Comparator<Game> c, String brief) {
		List<Game> l = sorted(where(d.games, flag), c);
		return ok("hengtu", d.img("banner", flag == null ? "new" : flag), "brief", brief, "data", rows(page(l, r)));
	}

	/** index/kaifu: the servers that open from the data's day on (open_service of data.json), by day and time. */
	private Object openService(Req r) {
		List<JSONArray> l = new ArrayList<JSONArray>();
		JSONArray all = d.raw.getJSONArray("open_service");
		for (int i = 0; i < all.size(); i++) {
			if (all.getJSONArray(i).getIntValue(1) >= 0 && d.game(all.getJSONArray(i).getString(0)) != null) l.add(all.getJSONArray(i));
		}
		Collections.sort(l, new Comparator<JSONArray>() {
			public int compare(JSONArray a, JSONArray b) {
				int days = a.getIntValue(1) - b.getIntValue(1);
				return days != 0 ? days : a.getString(2).compareTo(b.getString(2));
			}
		});
		JSONArray a = new JSONArray();
		for (JSONArray x : page(l, r)) {
			JSONObject row = d.appRow(d.game(x.getString(0)));
			row.putAll(o("is_today", x.getIntValue(1) == 0 ? "1" : "0", "starttime", d.today.plusDays(x.getIntValue(1)).toString().substring(5) + " " + x.getString(2),
					"kfname", x.getString(3)));
			a.add(row);
		}
		return ok("data", a);
	}

	private boolean ended(Act a) {
		return LocalDate.parse(a.end).isBefore(d.today);
	}

	private Object activities(Req r) {
		JSONArray a = new JSONArray();
		for (Act x : page(new ArrayList<Act>(d.acts.values()), r)) {
			a.add(o("id", x.id, "title", x.title, "starttime", x.start, "endtime", x.end, "award", x.award,
					"icon", d.img("act", x.id), "end", ended(x) ? "1" : "0"));
		}
		return ok("data", a);
	}

	private Object tagGames(Req r) {
		List<Game> l = new ArrayList<Game>();
		for (Game g : d.games) for (String t : g.tags) if (t.equals(r.s("tag_id"))) l.add(g);
		return ok("data", rows(page(sorted(l, HOT), r)));
	}

	private Game gameFor(String word) {
		for (Game g : d.games) if (g.title.equals(word)) return g;
		List<Game> m = matches(word);
		return m.isEmpty() ? null : m.get(0);
	}

	private Object hotSearch(Req r) {
		List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(d.searches.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		JSONArray a = new JSONArray();
		for (Map.Entry<String, Integer> e : page(l, r)) {
			Game g = gameFor(e.getKey());
			if (g == null) continue;
			JSONObject row = d.appRow(g);
			row.putAll(o("keyword", e.getKey(), "searchCount", str(e.getValue())));
			a.add(row);
		}
		return ok("data", a);
	}

	private Object pingce(Req r) {
		List<News> l = new ArrayList<News>();
		for (News n : d.news) if ("2".equals(n.catid)) l.add(n);
		JSONArray a = new JSONArray();
		for (News n : page(l, r)) a.add(d.newsRow(n));
		return ok("data", a);
	}

	private Object rank(Req r) {
		String type = r.s("type");
		List<Game> l = "1".equals(type) ? sorted(where(d.games, "online"), HOT) : "2".equals(type) ? sorted(crackGames(""), HOT)
				: "3".equals(type) ? sorted(d.games, RISING) : sorted(d.games, HOT);
		return ok("data", rows(page(l, r)));
	}

	// ---- app detail ----

	private Object detail(Req r) {
		Game g = d.game(r.s("id"));
		if (g == null) return err(1, "游戏不存在");
		User u = me(r);
		JSONObject a = d.appRow(g);
		List<String> shots = new ArrayList<String>();
		for (int i = 0; i < 4; i++) shots.add(d.img(g.has("land") ? "shotw" : "shot", g.id + "_" + i));
		JSONArray foot = new JSONArray();
		for (String t : g.tags) foot.add(o("id", t, "name", d.tags.get(t)[1]));
		Act act = null;
		for (Act x : d.acts.values()) if (x.gameid.equals(g.id) && !ended(x) && act == null) act = x;
		News news = null;
		for (News n : d.news) if (n.gameid.equals(g.id) && news == null) news = n;
		a.putAll(o("img", Data.join(shots), "thwartwise", g.has("land") ? "1" : "0",
				"youxishiping", g.has("video") ? d.base + "/video/" + g.id + ".mp4" : "", "pic_shiping", d.img("banner", g.id),
				"sptype", g.has("land") ? "0" : "1", "tips", d.hasGift(g) ? "本游戏有礼包可以领取，快去礼包页看看吧" : "",
				"activity_have", act == null ? "0" : "1", "activity_arr", act == null ? "" : o("activity_title", act.title, "activity_url", act.id),
				"updateinfo", "<p>版本 " + g.version + "：优化游戏体验，修复已知问题。</p>",
				"intro", "<p>" + g.brief + "。</p><p>" + d.cats.get(g.cat)[1] + "类游戏，由" + g.dev + "出品。</p>", "foot_tag", foot,
				"gameversion", g.version, "updatetime", d.day(g.days), "contentTag", d.cats.get(g.cat)[1], "changshang_name", g.dev,
				"zixun", news == null ? "0" : "1", "zixun_arr", news == null ? "" : o("zixun_id", news.id, "zixun_thumb", d.img("news", news.id),
						"zixun_views", str(news.views), "zixun_title", news.title),
				"user_collect", u != null && u.collects.contains(g.id) ? "0" : "1"));
		// a user's first look at a game brings the coins of "see" (once a game)
		return ok("amount", str(d.reward(u, "see:" + g.id, coins("see"))), "app", a);
	}

	private Object collect(Req r, boolean on) {
		User u = me(r);
		if (u == null) return NO_USER;
		Game g = d.game(r.s("gameid"));
		if (g == null) return err(1, "游戏不存在");
		if (on) u.collects.add(g.id);
		else u.collects.remove(g.id);
		return ok("msg", on ? "收藏成功" : "取消收藏");
	}

	private Object collections(Req r) {
		User u = target(r);
		if (u == null) return NO_USER;
		List<Game> l = new ArrayList<Game>();
		for (String id : u.collects) l.add(0, d.game(id));
		return ok("data", rows(page(l, r)));
	}

	private Object reviews(Req r) {
		String hub = "25".equals(r.s("catid")) ? "25" : "12";
		List<Post> l = new ArrayList<Post>();
		int[] stars = new int[5];
		float sum = 0;
		for (Post p : sorted(d.posts.values(), LATEST)) {
			if (!p.deleted && hub.equals(p.hub) && p.gameid.equals(r.s("id"))) {
				l.add(p);
				float s = p.score.isEmpty() ? 5 : Float.parseFloat(p.score);
				sum += s;
				stars[Math.max(0, Math.min(4, 5 - Math.round(s)))]++;
			}
		}
		StringBuilder progress = new StringBuilder();
		for (int i = 0; i < 5; i++) progress.append(i == 0 ? "" : "|").append(l.isEmpty() ? 0 : stars[i] * 100 / l.size());
		List<Post> pg = page(l, r);
		JSONArray a = new JSONArray();
		for (Post p : pg) a.add(d.postRow(p, true));
		JSONObject j = pg.isEmpty() ? err(1, "暂无评论") : ok();
		j.putAll(o("scoreTotalNum", l.isEmpty() ? "0" : String.format("%.1f", sum / l.size()), "commentPeopleNum", l.size(),
				"commentProgress", progress.toString(), "data", a));
		return j;
	}

	/** The first post of a user each day brings coins and experience points. */
	private int postReward(User u) {
		int n = d.reward(u, "post:" + LocalDate.now(), coins("first_post"));
		if (n > 0) u.point += 2;
		return n;
	}

	private List<String> pictures(Req r) {
		List<String> l = new ArrayList<String>();
		for (Part f : r.files) l.add(d.upload(f.bytes, f.filename));
		return l;
	}

	private Object review(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		if (u.locked) return err(3, "账号已被锁定");
		String gid = r.s("gameid"), content = r.s("content");
		if (content.isEmpty()) return err(1, "内容不能为空");
		boolean h5 = d.h5.containsKey(gid) || "999".equals(r.s("hub_id"));
		if (!h5 && d.game(gid) == null) return err(1, "游戏不存在");
		float score = 5;
		try {
			score = Math.max(1, Math.min(5, Float.parseFloat(r.s("score"))));
		} catch (NumberFormatException e) {
			// no score given: full marks
		}
		Post p = d.addPost(str(d.nextPost++), h5 ? "25" : "12", u.uid, gid, content, str(Math.round(score)), Data.now());
		p.pics.addAll(pictures(r));
		int amount = postReward(u);
		return ok("commentid", p.id, "point", amount > 0 ? "2" : "0", "amount", str(amount), "msg", "发表成功");
	}

	private Object gifts(Req r) {
		User u = me(r);
		JSONArray a = new JSONArray();
		for (Gift x : d.gifts.values()) if (x.gameid.equals(r.s("id"))) a.add(d.giftRow(x, u));
		return ok("data", a);
	}

	private Object appNews(Req r) {
		List<News> l = new ArrayList<News>();
		for (News n : d.news) if (n.gameid.equals(r.s("id"))) l.add(n);
		JSONArray a = new JSONArray();
		for (News n : page(l, r)) a.add(d.newsRow(n));
		return ok("data", a);
	}

	private Object newsSee(Req r) {
		for (News n : d.news) {
			if (n.id.equals(r.s("id"))) {
				n.views++;
				Game g = d.game(n.gameid);
				JSONObject j = d.newsRow(n);
				j.putAll(o("content", "<h3>" + n.title + "</h3><p>" + (g == null ? "" : g.title + "：" + g.brief) + "。</p><p>"
						+ ("2".equals(n.catid) ? "小编评分 " + n.score + " 分。" : "更多消息敬请关注。") + "</p>", "author", "小编"));
				return ok("data", j, "app", g == null ? "" : d.appRow(g));
			}
		}
		return err(1, "文章不存在");
	}

	private Object h5Show(Req r) {
		H5 x = d.h5.get(r.s("id"));
		if (x == null) return err(1, "游戏不存在");
		x.views++;
		List<String> shots = new ArrayList<String>();
		JSONArray foot = new JSONArray();
		for (int i = 0; i < 3; i++) shots.add(d.img("shot", "h" + x.id + "_" + i));
		JSONArray tags = d.raw.getJSONArray("h5_tags");
		for (String t : x.tags) for (int i = 0; i < tags.size(); i++) if (tags.getJSONArray(i).getString(0).equals(t)) foot.add(o("id", t, "name", tags.getJSONArray(i).getString(1)));
		JSONObject j = d.h5Row(x);
		j.putAll(o("img", Data.join(shots), "updatetime", d.day(Integer.parseInt(x.id) % 20), "content", "<p>" + x.brief + "，无需下载，点开即玩。</p>",
				"murl", d.base + "/m/h5/" + x.id, "foot_tag", foot, "commentTotal", str(d.reviews(x.id, "25"))));
		return ok("data", j);
	}

	private Object h5Index() {
		JSONArray a = new JSONArray(), types = d.raw.getJSONArray("h5_types");
		for (int i = 0; i < types.size(); i++) {
			JSONArray list = new JSONArray();
			for (H5 x : d.h5.values()) if (x.type.equals(types.getJSONArray(i).getString(0)) && list.size() < 4) list.add(d.h5Row(x));
			a.add(o("title", types.getJSONArray(i).getString(1), "type", types.getJSONArray(i).getString(0), "list", list));
		}
		return ok("data", a);
	}

	private Object h5List(Req r, boolean byTag) {
		List<H5> l = new ArrayList<H5>();
		for (H5 x : d.h5.values()) {
			if (byTag ? java.util.Arrays.asList(x.tags).contains(r.s("tag_id")) : r.s("type").isEmpty() || x.type.equals(r.s("type"))) l.add(x);
		}
		JSONArray a = new JSONArray();
		for (H5 x : page(l, r)) a.add(d.h5Row(x));
		return ok("data", a);
	}

	private Object inviteGames(Req r) {
		JSONArray a = new JSONArray();
		for (Game g : page(sorted(where(d.games, "online"), HOT), r)) {
			a.add(o("appID", g.id, "title", g.title, "briefContent", "邀请好友下载" + g.title + "，双方各得金币", "thumb", d.img("banner", g.id), "icon", d.img("icon", g.id)));
		}
		return ok("data", a);
	}

	// ---- gifts, welfare, coins ----

	private Object giftSee(Req r) {
		Gift x = d.gifts.get(r.s("id"));
		if (x == null) return err(1, "礼包不存在");
		JSONArray data = new JSONArray(), game = new JSONArray();
		data.add(d.giftRow(x, me(r)));
		game.add(d.appRow(d.game(x.gameid)));
		return ok("data", data, "game", game);
	}

	private Object goodsSee(Req r) {
		Goods x = d.goods.get(r.s("id"));
		if (x == null) return err(1, "商品不存在");
		JSONObject row = d.goodsRow(x);
		JSONArray img = new JSONArray();
		for (int i = 0; i < 3; i++) img.add(d.img("goods", x.id + "_" + i));
		row.put("img", img);
		JSONArray data = new JSONArray();
		data.add(row);
		return ok("data", data);
	}

	private Object giftGet(Req r) {
		User u = me(r);
		Gift x = d.gifts.get(r.s("haoid"));
		if (u == null) return NO_USER;
		if (x == null) return err(1, "礼包不存在");
		for (String[] c : u.gifts) if (c[0].equals(x.id) && "1".equals(c[2])) return err(2, "已经领取过了");
		if (d.remain(x) <= 0) return err(1, "礼包已领完");
		if (u.amount < x.amount) return err(1, "金币不足");
		u.amount -= x.amount;
		x.claimed++;
		String code = "BT" + x.id + "-" + md5(u.uid + ":" + x.id).substring(0, 8).toUpperCase();
		u.gifts.add(new String[] {x.id, code, "1", ""});
		return ok("data", o("code", code), "amount", str(x.amount));
	}

	private Object exchange(Req r, boolean contact) {
		User u = me(r);
		Goods x = d.goods.get(r.s("goods_id"));
		if (u == null) return NO_USER;
		if (x == null) return err(1, "商品不存在");
		// a prize (type 1) is sent to the contact given (fuliGet), other goods are codes (convertfuli)
		if (contact != "1".equals(x.type)) return err(1, contact ? "该商品兑换激活码" : "请填写联系方式");
		String reach = (r.s("phone") + " " + r.s("weixin") + " " + r.s("qq")).trim().replaceAll("\\s+", " ");
		if (contact && reach.isEmpty()) return err(1, "请填写联系方式");
		if (x.total - x.given <= 0) return err(1, "商品已兑换完");
		if (u.amount < x.amount) return err(1, "金币不足");
		u.amount -= x.amount;
		x.given++;
		if (contact) {
			if (!r.s("phone").isEmpty()) u.mobile = r.s("phone");
			u.gifts.add(new String[] {x.id, "", "0", reach});
			return ok("msg", "领取成功，我们会尽快与您联系", "amount", str(x.amount));
		}
		String key = md5(u.uid + ":" + x.id + ":" + x.given).toUpperCase();
		u.gifts.add(new String[] {x.id, "KM" + key.substring(0, 10), "0", key.substring(10, 18)});
		return ok("amount", str(x.amount), "data", o("type", x.type, "content_name", "KM" + key.substring(0, 10),
				"content_password", key.substring(10, 18), "goods_name", x.name, "goods_log_id", x.id + "-" + x.given));
	}

	private Object welfare(Req r) {
		JSONArray a = new JSONArray();
		for (Goods x : page(new ArrayList<Goods>(d.goods.values()), r)) a.add(d.goodsRow(x));
		return ok("data", o("error", 0, "fuli", a));
	}

	/** user/usergifts: the user's gift codes (is_gift 1) and welfare exchanges (is_gift 0), newest first. */
	private Object myGifts(Req r) {
		User u = target(r);
		if (u == null) return NO_USER;
		List<String[]> l = new ArrayList<String[]>(u.gifts);
		Collections.reverse(l);
		JSONArray a = new JSONArray();
		for (String[] c : page(l, r)) {
			if ("1".equals(c[2])) {
				JSONObject g = d.giftRow(d.gifts.get(c[0]), u);
				a.add(o("id", c[0], "pic", g.getString("hao_pic"), "name", g.getString("haoname"), "content", g.getString("content"),
						"content_name", "激活码:" + c[1], "is_end", "0", "is_gift", "1"));
			} else {
				Goods x = d.goods.get(c[0]);
				boolean prize = c[1].isEmpty();
				a.add(o("id", x.id, "pic", d.img("goods", x.id), "name", x.name, "content", "<p>" + (prize ? "联系方式:" : "密码:") + c[3] + "</p>",
						"content_name", prize ? "等待客服联系" : "激活码:" + c[1], "is_end", "0", "is_gift", "0"));
			}
		}
		return ok("data", a);
	}

	private Object shareReward(Req r) {
		String id = r.s("id");
		boolean app = d.app.getString("id").equals(id);
		int n = d.reward(me(r), "share:" + r.s("catid") + ":" + id, coins(app ? "share_app" : "share"));
		return ok("amount", str(n));
	}

	private Object addAmount(Req r) {
		User u = me(r);
		if (u == null) return o("error", 1, "amount", 0, "msg", "请先登录");
		return o("error", 0, "amount", d.reward(u, "share:game:" + r.s("gameid"), coins("share")));
	}

	/** user/share_count: the app sends only the `type` of the page shared (1 a game, 2 the invite), so shares are counted by type. */
	private Object shareCount(Req r) {
		if (r.s("type").isEmpty()) return err(1, "参数错误");
		return ok("count", str(d.shares.merge(r.s("type"), 1, Integer::sum)));
	}

	private Object downlog(Req r) {
		User u = me(r);
		String id = r.s("gameid");
		int n;
		if ("1".equals(r.s("type"))) {
			n = d.reward(u, "ad:" + id, coins("ad_download"));
		} else {
			Game g = d.game(id);
			if (g != null) g.liveDowns++;
			n = g == null ? 0 : d.reward(u, "down:" + id, coins("download"));
		}
		return ok("amount", str(n));
	}

	private boolean done(User u, String prefix) {
		for (String k : u.rewards) if (k.startsWith(prefix)) return true;
		return false;
	}

	private Object tasks(Req r, boolean experience) {
		User u = me(r);
		if (u == null) return NO_USER;
		Object[][] t = {{"1", "下载游戏", "下载任意一款游戏", "download", done(u, "down:")}, {"2", "分享", "分享游戏、礼包或帖子", "share", done(u, "share:")},
				{"3", "搜索游戏", "每天搜索一次游戏", "search", done(u, "search:" + LocalDate.now())},
				{"4", "每日发帖", "每天在社区发表一个帖子", "first_post", done(u, "post:" + LocalDate.now())}, {"5", "填写邀请码", "填写好友的邀请码", "invite", "0".equals(u.writeNum)}};
		JSONArray a = new JSONArray();
		for (Object[] x : t) {
			a.add(o("id", x[0], "title", x[1], "content", x[2], "amount", str(coins((String) x[3])), "point", "2", "finish", (Boolean) x[4] ? "1" : "0"));
		}
		return experience ? ok("point", str(u.point), "data", a) : ok("amount", str(u.amount), "data", a);
	}

	private Object invite(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		if ("0".equals(u.writeNum)) return err(2, "已经填写过邀请码");
		User from = d.users.get(r.s("invite_num"));
		if (from == null || from == u) return err(1, "邀请码无效");
		u.writeNum = "0";
		int n = d.reward(u, "invite", coins("invite"));
		d.reward(from, "invited:" + u.uid, coins("invite"));
		return ok("amount", str(n), "msg", "填写成功，金币+" + n);
	}

	// ---- community ----

	private Post post(String id) {
		Post p = d.posts.get(id);
		return p == null || p.deleted ? null : p;
	}

	private Object postDetail(Req r) {
		Post p = post(r.s("id"));
		if (p == null) return err(1, "帖子已被删除");
		List<Reply> top = d.top(p);
		JSONArray a = new JSONArray();
		int floor = (r.page() - 1) * PAGE;
		for (Reply x : page(top, r)) {
			User u = d.users.get(x.uid);
			List<Reply> kids = d.children(p, x.id);
			JSONArray list = new JSONArray();
			for (Reply k : kids.subList(0, Math.min(PAGE, kids.size()))) list.add(d.commentRow(k, true));
			a.add(o("id", x.id, "content", x.content, "creat_at", x.created, "nickname", d.nick(x.uid), "user_id", x.uid,
					"avatar", u == null ? "" : u.avatar, "support", str(x.support), "equipment", x.device, "floor", str(++floor),
					"card_id", p.id, "pic_url", Data.join(x.pics), "honor", u == null ? "" : u.honor,
					"comment_reply_count", str(kids.size()), "comment_list", list));
		}
		return ok("data", d.postRow(p, false), "reply", a);
	}

	private Object commentList(Req r) {
		Reply x = d.replies.get(r.s("id"));
		Post p = x == null ? null : post(x.postId);
		if (p == null) return err(1, "评论已被删除");
		List<Reply> kids = d.children(p, x.id);
		JSONArray a = new JSONArray();
		for (Reply k : page(kids, r)) a.add(d.commentRow(k, true));
		return ok("total_page", str(Math.max(1, (kids.size() + PAGE - 1) / PAGE)), "data", a);
	}

	/** card/reply: `commentid` is the post, `comment_id` the reply answered ("" for a reply to the post). */
	private Object reply(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		if (u.locked) return err(3, "账号已被锁定");
		Post p = post(r.s("commentid"));
		if (p == null) return err(1, "帖子已被删除");
		if (r.s("content").isEmpty() && r.files.isEmpty()) return err(1, "内容不能为空");
		Reply parent = d.replies.get(r.s("comment_id"));
		if (parent != null && !"0".equals(parent.parent)) parent = d.replies.get(parent.parent);
		if (parent != null && !parent.postId.equals(p.id)) parent = null;
		String to = r.s("com_user_id");
		if (to.isEmpty() && parent != null) to = parent.uid;
		Reply x = d.addReply(p, u.uid, r.s("content"), parent, to, Data.now());
		x.pics.addAll(pictures(r));
		return ok("commentid", x.id, "msg", "回复成功");
	}

	private Object publish(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		if (u.locked) return err(3, "账号已被锁定");
		if (!d.hubs.containsKey(r.s("hub_id"))) return err(2, "请选择版块");
		if (r.s("content").length() < 10) return err(1, "内容不能少于10个字");
		Post p = d.addPost(str(d.nextPost++), r.s("hub_id"), u.uid, d.game(r.s("commentid")) != null ? r.s("commentid") : "", r.s("content"), "", Data.now());
		p.pics.addAll(pictures(r));
		int amount = postReward(u);
		return ok("point", amount > 0 ? "2" : "0", "amount", str(amount), "id", p.id, "msg", "发表成功");
	}

	private Object delete(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		Post p = post(r.s("card_id"));
		if (p == null) return err(1, "帖子已被删除");
		if ("1".equals(r.s("is_delete"))) {
			if (!p.uid.equals(u.uid)) return err(1, "只能删除自己的帖子");
			p.deleted = true;
			return ok("msg", "删除成功");
		}
		Reply x = d.replies.get(r.s("comment_id"));
		if (x == null || !x.postId.equals(p.id)) return err(1, "评论不存在");
		if (!x.uid.equals(u.uid) && !p.uid.equals(u.uid)) return err(1, "只能删除自己的评论");
		List<Reply> gone = new ArrayList<Reply>(d.children(p, x.id));
		gone.add(x);
		p.replies.removeAll(gone);
		for (Reply g : gone) d.replies.remove(g.id);
		return ok("msg", "删除成功");
	}

	/** card/digg: a reply's like sends `reply` (with its post as `id`), a post's like `card_id`. */
	private Object digg(Req r) {
		if (!r.s("reply").isEmpty()) {
			Reply x = d.replies.get(r.s("reply"));
			if (x == null) return err(1, "评论已被删除");
			x.support++;
			return ok();
		}
		Post p = post(r.s("card_id"));
		if (p == null) return err(1, "帖子已被删除");
		p.support++;
		return ok();
	}

	private JSONObject zone(String id) {
		String[] h = d.hubs.get(id);
		int n = 0, today = 0;
		for (Post p : d.posts.values()) {
			if (!p.deleted && p.hub.equals(id)) {
				n++;
				if (p.created.startsWith(Data.now().substring(0, 10)) || p.created.startsWith(d.today.toString())) today++;
			}
		}
		return o("id", id, "hub_name", h[1], "card_num", str(n), "today_count", str(today), "hub_img", d.img("hub", id));
	}

	private Object hubs(Req r) {
		JSONArray a = new JSONArray();
		for (String id : d.hubs.keySet()) a.add(zone(id));
		String id = r.s("catid");
		return ok("data", a, "hub", d.hubs.containsKey(id) ? zone(id) : "");
	}

	private Object hubPosts(Req r) {
		String hub = r.s("catid");
		List<Post> l = new ArrayList<Post>();
		for (Post p : sorted(d.posts.values(), LATEST)) if (!p.deleted && p.hub.equals(hub)) l.add(p);
		return posts(page(l, r));
	}

	private JSONObject posts(List<Post> l) {
		JSONArray a = new JSONArray();
		for (Post p : l) a.add(d.postRow(p, true));
		return ok("data", a);
	}

	/** user/userConcern. Nothing in the app follows a hub: a user's hubs are those they posted in or saved a topic of. */
	private Object concern(Req r) {
		User u = me(r);
		boolean hub = false;
		for (Post p : d.posts.values()) {
			hub |= u != null && !p.deleted && p.hub.equals(r.s("hub_id")) && (p.uid.equals(u.uid) || u.saved.contains(p.id));
		}
		return ok("concernHub", hub ? 1 : 0, "concernCard", u != null && u.saved.contains(r.s("card_id")) ? 1 : 0);
	}

	/** card/report: the caller (by its crc) reports a post once; the report stays on the post. */
	private Object report(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		Post p = post(r.s("card_id"));
		if (p == null) return err(1, "帖子已被删除");
		if (!p.reports.add(u.uid)) return err(2, "您已经举报过该帖子");
		return ok("msg", "举报成功，我们会尽快处理");
	}

	private Object saveTopic(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		String id = r.s("card_id");
		if (post(id) == null) return err(1, "帖子已被删除");
		boolean on = !u.saved.remove(id);
		if (on) u.saved.add(id);
		return ok("msg", on ? "收藏话题成功" : "已取消收藏话题", "concernCard", on ? 1 : 0);
	}

	/** user/myCard (1: the user's posts), user/userCard (3: saved topics), user/attentionCard (4: posts of the users followed). */
	private Object postList(Req r, int kind) {
		User u = target(r);
		if (u == null) return NO_USER;
		List<Post> l = new ArrayList<Post>();
		for (Post p : sorted(d.posts.values(), LATEST)) {
			if (!p.deleted && (kind == 1 ? p.uid.equals(u.uid) : kind == 3 ? u.saved.contains(p.id) : u.follows.contains(p.uid))) l.add(p);
		}
		return posts(page(l, r));
	}

	private List<Reply> replies(boolean byUser, User u) {
		List<Reply> l = new ArrayList<Reply>();
		for (Post p : d.posts.values()) {
			if (p.deleted) continue;
			for (Reply x : p.replies) {
				if (byUser ? x.uid.equals(u.uid) : !x.uid.equals(u.uid) && (x.toUid.equals(u.uid) || p.uid.equals(u.uid) && x.toUid.isEmpty())) l.add(x);
			}
		}
		Collections.sort(l, new Comparator<Reply>() {
			public int compare(Reply a, Reply b) {
				return Long.compare(b.seq, a.seq);
			}
		});
		return l;
	}

	private Object myReplies(Req r) {
		User u = target(r);
		if (u == null) return NO_USER;
		JSONArray a = new JSONArray();
		for (Reply x : page(replies(true, u), r)) a.add(d.replyRow(x));
		return ok("data", a);
	}

	private Object myNews(Req r) {
		User u = target(r);
		if (u == null) return NO_USER;
		List<Reply> l = replies(false, u);
		if (!l.isEmpty()) u.readMsgs = Math.max(u.readMsgs, l.get(0).seq);
		JSONArray a = new JSONArray();
		for (Reply x : page(l, r)) a.add(d.replyRow(x));
		return ok("data", a);
	}

	private Object systemMessages(Req r) {
		List<Post> l = new ArrayList<Post>();
		for (Post p : sorted(d.posts.values(), LATEST)) if (!p.deleted && "1".equals(p.uid)) l.add(p);
		JSONArray a = new JSONArray();
		for (Post p : page(l, r)) a.add(d.postRow(p, false));
		return ok("data", a);
	}

	private Object unread(Req r) {
		User u = me(r);
		if (u == null) return NO_USER;
		int news = 0;
		for (Reply x : replies(false, u)) if (x.seq > u.readMsgs) news++;
		JSONObject tasks = (JSONObject) tasks(r, false);
		int open = 0;
		for (int i = 0; i < tasks.getJSONArray("data").size(); i++) if ("0".equals(tasks.getJSONArray("data").getJSONObject(i).getString("finish"))) open++;
		return ok("data", o("fansCount", str(d.fans(u.uid)), "taskCount", str(open), "dynamicCount", str(news)));
	}

	// ---- search ----

	private List<Game> matches(String word) {
		List<Game> l = new ArrayList<Game>();
		String w = word.trim().toLowerCase();
		if (w.isEmpty()) return l;
		for (Game g : d.games) {
			StringBuilder text = new StringBuilder(g.title + " " + g.brief + " " + d.cats.get(g.cat)[1] + " " + d.cats.get(g.cat)[2]);
			for (String t : g.tags) text.append(' ').append(d.tags.get(t)[1]);
			if (text.toString().toLowerCase().contains(w)) l.add(g);
		}
		// titles first
		List<Game> s = new ArrayList<Game>();
		for (Game g : sorted(l, HOT)) if (g.title.toLowerCase().contains(w)) s.add(g);
		for (Game g : sorted(l, HOT)) if (!s.contains(g)) s.add(g);
		return s;
	}

	/** Eight hot words a call; each call ("another batch") takes the next eight. */
	private Object hotWords() {
		List<String> words = new ArrayList<String>(d.searches.keySet());
		JSONArray a = new JSONArray();
		int start = (d.hotBatch++ * 8) % words.size();
		for (int i = 0; i < Math.min(8, words.size()); i++) {
			String w = words.get((start + i) % words.size());
			Game g = gameFor(w);
			a.add(o("appID", g == null ? "" : g.id, "icon", g == null ? "" : d.img("icon", g.id), "title", w,
					"is_search", g != null && g.title.equals(w) ? "0" : "1"));
		}
		return ok("data", a);
	}

	private Object tips(Req r) {
		JSONArray a = new JSONArray();
		String w = r.s("keywords").toLowerCase();
		for (Game g : matches(w)) if (a.size() < 10 && g.title.toLowerCase().contains(w)) a.add(o("gameid", g.id, "title", g.title));
		return ok("data", a);
	}

	private Object search(Req r) {
		String w = r.s("keyword");
		List<Game> l = matches(w);
		int amount = 0;
		if (!w.isEmpty() && r.page() == 1) {
			Integer n = d.searches.get(w);
			d.searches.put(w, n == null ? 1 : n + 1);
			amount = d.reward(me(r), "search:" + LocalDate.now(), coins("search"));
		}
		return ok("amount", str(amount), "data", rows(page(l, r)));
	}

	// ---- events and pages ----

	private Object activityShare(Req r) {
		Act x = d.acts.get(r.s("activity_id"));
		if (x == null) return err(1, "活动不存在");
		return ok("data", o("title", x.title, "icon", d.img("act", x.id), "content", x.content, "murl", d.base + "/index.php?m=vqsNew&c=activity&a=show&id=" + x.id));
	}

	private Object activityReply(Req r) {
		User u = me(r);
		Act x = d.acts.get(r.s("activity_id"));
		if (u == null) return NO_USER;
		if (u.locked) return err(3, "账号已被锁定");
		if (x == null) return err(1, "活动不存在");
		if (ended(x)) return err(4, "活动已结束");
		if (r.s("content").isEmpty()) return err(1, "内容不能为空");
		x.comments.add(new String[] {u.uid, r.s("content"), Data.now(), Data.join(pictures(r))});
		return ok("msg", "回复成功");
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{max-width:30%;margin:4px}"
				+ ".c{border-top:1px solid #ddd;padding:8px 0}.b{display:inline-block;padding:6px 12px;margin:4px;background:#ff9800;color:#fff;border-radius:4px}</style></head><body>"
				+ body + "</body></html>";
	}

	private Object activityPage(Req r) {
		Act x = d.acts.get(r.s("id"));
		if (x == null) return html("活动", "<p>活动不存在</p>");
		Game g = d.game(x.gameid);
		StringBuilder b = new StringBuilder("<h3>" + esc(x.title) + "</h3><p>" + esc(x.start) + " 至 " + esc(x.end) + (ended(x) ? "（已结束）" : "（进行中）")
				+ "</p><p>奖励：" + esc(x.award) + "</p><p>" + esc(x.content) + "</p><img src=\"" + d.img("act", x.id) + "\" onclick=\"activity.ImgBrowser(this.src)\">");
		if (g != null) b.append("<p><span class=\"b\" onclick=\"activity.JumpToApp('").append(g.id).append("')\">").append(esc(g.title)).append("</span></p>");
		b.append("<h4>评论（").append(x.comments.size()).append("）</h4>");
		for (int i = x.comments.size() - 1; i >= 0; i--) {
			String[] c = x.comments.get(i);
			b.append("<div class=\"c\"><b onclick=\"activity.Jump2Person('").append(esc(c[0])).append("')\">").append(esc(d.nick(c[0])))
					.append("</b> <small>").append(esc(c[2])).append("</small><p>").append(esc(c[1])).append("</p>");
			for (String p : Data.split(c[3].replace(',', ' '))) b.append("<img src=\"").append(esc(p)).append("\" onclick=\"activity.ImgBrowser(this.src)\">");
			b.append("</div>");
		}
		return html(x.title, b.toString());
	}

	private Object awardsPage() {
		StringBuilder b = new StringBuilder("<h3>幸运抽奖</h3><p>奖品：</p><ul>");
		for (Goods x : d.goods.values()) b.append("<li>").append(esc(x.name)).append("（剩余 ").append(Math.max(0, x.total - x.given)).append("）</li>");
		return html("幸运抽奖", b.append("</ul>").toString());
	}

	private Object sharePage(Req r, Game g) {
		User u = d.users.get(r.s("userid"));
		String title = g == null ? "邀请好友" : "分享" + g.title;
		String text = g == null ? "我在" + d.app.getString("title") + "玩BT游戏，填写我的邀请码" + (u == null ? "" : u.uid) + "一起领金币" : g.brief;
		String link = g == null ? d.base + "/m/app/" + d.app.getString("id") : d.base + "/m/game/" + g.id;
		String img = g == null ? d.img("icon", "app") : d.img("icon", g.id);
		StringBuilder b = new StringBuilder("<h3>" + esc(title) + "</h3><p>" + esc(text) + "</p>");
		if (u != null) b.append("<p>我的邀请码：<b>").append(u.uid).append("</b> <span class=\"b\" onclick=\"activity.Copy('").append(u.uid).append("')\">复制</span></p>");
		String[] names = {"QQ", "QQ空间", "微信", "朋友圈"};
		for (int i = 0; i < 4; i++) {
			b.append("<span class=\"b\" onclick=\"activity.share('").append(i).append("','").append(esc(title)).append("','").append(esc(text))
					.append("','").append(link).append("','").append(img).append("')\">").append(names[i]).append("</span>");
		}
		return html(title, b.toString());
	}

	/** Pages outside /index.php: /h5/<id>… (an H5 game), /m/<kind>/<id> (share links), /zhaoleyy/load.html. */
	String page(String path) {
		synchronized (d) {
			String[] p = path.split("/");
			if (path.startsWith("/h5/") && p.length > 2) {
				H5 x = d.h5.get(p[2]);
				return html(x == null ? "H5" : x.title, "<h3>" + esc(x == null ? "游戏不存在" : x.title) + "</h3><p>" + esc(x == null ? "" : x.brief)
						+ "</p><p>玩家：" + esc(p.length > 4 ? d.nick(p[4]) : "") + "</p>");
			}
			if (path.startsWith("/m/") && p.length > 3) {
				Game g = "game".equals(p[2]) ? d.game(p[3]) : null;
				return html(g != null ? g.title : d.app.getString("title"), "<h3>" + esc(g != null ? g.title : d.app.getString("title")) + "</h3><p>"
						+ esc(g != null ? g.brief : "更多好玩的BT游戏") + "</p>");
			}
			return html("加载中", "<p style=\"text-align:center;margin-top:40%\">视频加载中…</p>");
		}
	}
}
