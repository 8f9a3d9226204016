/*
 * Answers the app's HTTP endpoints from an in-memory Store. register builds one Api, puts each
 * seeded doctor's studio group on the IM group manager, then fills the shared route map. Routes
 * are keyed by host without port plus path with repeated slashes collapsed, so the app's URLs
 * match whatever scheme or port they carry. Each Route takes a parsed Req and returns either a
 * JsonObject built on ok or a Raw page, while ApiError carries the states code and message of a
 * failure answer. Doctor-specific routes resolve the caller from access_token through me, change
 * that doctor's JsonObject in place, and cut lists into pages of 20 through page.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The endpoints the app calls (URLs as the Http* classes write them), one block per area, each
 * answering from the {@link Store} and the request. Envelope: success / states / msg as BaseResp
 * reads them; -100 empty list, -104 no more data, -1011 unknown access_token.
 */
final class Api {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int PAGE = 20;

	interface Route {
		Object handle(Req r);
	}

	static final class Req {
		final String host, path;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Map<String, String> fileNames = new LinkedHashMap<>();

		Req(String host, String path) {
			this.host = host;
			this.path = path;
		}

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int page() {
			try {
				return Math.max(0, Integer.parseInt(p("pageNumber")));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int states;

		ApiError(int states, String msg) {
			super(msg);
			this.states = states;
		}
	}

	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("states", 1);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject fail(int states, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("states", states);
		o.addProperty("msg", msg);
		return o;
	}

	private static ApiError err(String msg) {
		return new ApiError(-1, msg);
	}

	private final Store s;
	private final Map<String, Route> routes;
	private final Random random = new Random();

	private Api(Store s, Map<String, Route> routes) {
		this.s = s;
		this.routes = routes;
	}

	static void register(Store s, Map<String, Route> routes) {
		Api api = new Api(s, routes);
		for (JsonObject d : s.doctors) studioGroup(d);
		api.common();
		api.login();
		api.info();
		api.inquiry();
		api.shared();
		api.health();
		api.index();
		api.pages();
	}

	private void on(String url, Route r) {
		String u = url.replaceFirst("^https?://", "");
		int slash = u.indexOf('/');
		routes.put(u.substring(0, slash).replaceAll(":\\d+$", "") + u.substring(slash).replaceAll("/{2,}", "/"), r);
	}

	// ---- helpers ---------------------------------------------------------------------------

	private JsonObject me(Req r) {
		JsonObject d = s.doctorByToken(r.params.get("access_token"));
		if (d == null) throw new ApiError(-1011, "登录已失效，请重新登录");
		return d;
	}

	/** One page (size 20, pageNumber from 0) of the list, or -100 (empty) / -104 (no more). */
	private static JsonArray page(List<? extends JsonElement> all, Req r) {
		int from = r.page() * PAGE;
		if (all.isEmpty()) throw new ApiError(-100, "暂无数据");
		if (from >= all.size()) throw new ApiError(-104, "没有更多数据");
		JsonArray out = new JsonArray();
		for (JsonElement e : all.subList(from, Math.min(all.size(), from + PAGE))) out.add(e);
		return out;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	private static boolean contains(JsonArray a, String v) {
		return a.contains(new JsonPrimitive(v));
	}

	private void checkCode(String phone, String type, String code) {
		String want = s.codes.get(phone + "|" + type);
		if (want == null || !want.equals(code)) throw err("验证码错误");
		s.codes.remove(phone + "|" + type);
	}

	private static void checkCash(JsonObject d, String cashPassword) {
		if (!d.has("cashMd5")) throw err("请先设置提现密码");
		if (!d.get("cashMd5").getAsString().equalsIgnoreCase(cashPassword)) throw err("提现密码错误");
	}

	private JsonObject doctorMember(JsonObject d) {
		JsonObject m = new JsonObject();
		m.addProperty("username", str(d, "phone"));
		m.addProperty("nickname", str(d, "realName"));
		m.addProperty("headPortrait", str(d, "headPortrait"));
		m.addProperty("imUsername", str(d, "imUsername"));
		m.addProperty("imName", str(d, "realName"));
		m.addProperty("memberRemark", "");
		m.addProperty("sex", str(d, "sex"));
		m.addProperty("age", str(d, "age"));
		m.addProperty("areaName", str(d, "areaName"));
		return m;
	}

	private JsonObject patientMember(JsonObject d, JsonObject p) {
		JsonObject m = new JsonObject();
		String u = str(p, "username");
		m.addProperty("username", u);
		m.addProperty("nickname", str(p, "nickname"));
		m.addProperty("headPortrait", str(p, "headPortrait"));
		m.addProperty("imUsername", str(p, "imUsername"));
		m.addProperty("imName", str(p, "nickname"));
		m.addProperty("memberRemark", d == null ? "" : str(d.getAsJsonObject("remarks"), u));
		m.addProperty("sex", str(p, "sex"));
		m.addProperty("age", str(p, "age"));
		m.addProperty("areaName", str(p, "areaName"));
		return m;
	}

	/** Author of a topic or review: a doctor (by sn) or a patient (by username). */
	private JsonObject member(JsonObject me, String author) {
		JsonObject d = s.doctorBySn(author);
		if (d != null) return doctorMember(d);
		JsonObject p = s.patients.get(author);
		return p == null ? new JsonObject() : patientMember(me, p);
	}

	private int unread(JsonObject d) {
		int n = 0;
		for (JsonElement e : d.getAsJsonArray("messages")) if (!e.getAsJsonObject().get("isRead").getAsBoolean()) n++;
		return n;
	}

	/** The User / AppDoctorPrivateBean record of the login and home answers. */
	private JsonObject user(JsonObject d) {
		JsonObject u = new JsonObject();
		u.addProperty("sn", str(d, "sn"));
		u.addProperty("isRegister", d.get("isRegister").getAsInt());
		u.addProperty("accessToken", str(d, "token"));
		u.add("appImMember", doctorMember(d));
		u.add("appAds", s.seed.get("ads").deepCopy());
		u.addProperty("balance", d.get("balance").getAsDouble());
		u.addProperty("todayIncome", d.get("todayIncome").getAsDouble());
		u.addProperty("acceptGiftNum", d.get("acceptGiftNum").getAsInt());
		u.addProperty("todayGifuNum", d.get("todayGifuNum").getAsInt());
		u.addProperty("todayPatientNum", d.get("todayPatientNum").getAsInt());
		u.addProperty("patientNum", d.getAsJsonArray("members").size());
		u.addProperty("messageNumber", unread(d));
		u.addProperty("qrCode", str(d, "qrCode"));
		u.addProperty("hasPassword", 1);
		u.addProperty("ownerGroupid", str(d, "ownerGroupid"));
		u.addProperty("spareParams", "");
		return u;
	}

	private JsonObject newDoctor(String phone, String passwordMd5, String inviteCode) {
		long id = s.newId();
		JsonObject d = new JsonObject();
		d.addProperty("phone", phone);
		d.addProperty("passwordMd5", passwordMd5);
		d.addProperty("sn", "DP" + id);
		for (String k : new String[]{"realName", "headPortrait", "sex", "age", "areaName", "hospitalId", "departmentIds", "title", "introduction", "specialty"})
			d.addProperty(k, "");
		d.addProperty("inviteCode", "YQ" + id);
		d.addProperty("invitedBy", inviteCode);
		d.addProperty("imUsername", "doctor_" + phone);
		d.addProperty("ownerGroupid", "group_DP" + id);
		d.addProperty("qrCode", "http://m.clinic-app.example/htm/doctor.html?sn=DP" + id);
		d.addProperty("balance", 0.0);
		d.addProperty("allCredit", 0.0);
		d.addProperty("todayIncome", 0.0);
		d.addProperty("acceptGiftNum", 0);
		d.addProperty("todayGifuNum", 0);
		d.addProperty("todayPatientNum", 0);
		d.addProperty("isRegister", 1);
		d.addProperty("groupVersion", 1);
		d.addProperty("addressBookVersion", 1);
		for (String k : new String[]{"images", "members", "applies", "messages", "bills", "gifts"}) d.add(k, new JsonArray());
		d.add("remarks", new JsonObject());
		d.add("invited", new JsonObject());
		s.doctors.add(d);
		studioGroup(d);
		return d;
	}

	/** Puts the doctor's studio group on the IM stand-in, as the real backend makes it on the IM server. */
	private static void studioGroup(JsonObject d) {
		String im = str(d, "imUsername");
		EMGroupManager.putServerGroup(new EMGroup(str(d, "ownerGroupid"), str(d, "realName") + "医生健康咨询工作室", im));
	}

	private String login(JsonObject d) {
		String token = UUID.randomUUID().toString().replace("-", "");
		d.addProperty("token", token);
		return token;
	}

	// ---- common (HttpCommon) -----------------------------------------------------------------

	private void common() {
		on("http://ios2.app-vendor.example/vendor/app/common/send_code.do", r -> {
			String phone = r.p("phone"), type = r.p("type"), version = r.p("version");
			if (!phone.matches("1\\d{10}")) throw err("请输入正确的手机号");
			long t, iVersion;
			try {
				t = Long.parseLong(r.p("t"));
				iVersion = Integer.parseInt(version.replace(".", ""));
			} catch (NumberFormatException e) {
				throw err("参数错误");
			}
			if (!Store.md5("a_p_" + version).equalsIgnoreCase(r.p("p"))
					|| !Store.md5(version + t + t / iVersion).equalsIgnoreCase(r.p("sign")))
				throw err("签名错误");
			boolean registered = s.doctorByPhone(phone) != null;
			switch (type) {
				case "0":
					if (registered) throw err("该手机号已注册");
					break;
				case "reset":
				case "loginPassword":
				case "cashPassword":
					if (!registered) throw err("该手机号未注册");
					break;
				default:
					throw err("验证码类型错误");
			}
			String code = String.format("%04d", random.nextInt(10000));
			s.codes.put(phone + "|" + type, code);
			// Unlike a live backend, no SMS is sent: the four-digit code is printed to standard
			// output and kept in the Store under phone|type, where checkCode removes it after one
			// match.
			System.out.println("[stub-server] SMS code for " + phone + " (" + type + "): " + code);
			return ok("验证码已发送");
		});
		on("http://ios2.app-vendor.example/vendor/app/common/check_version.do", r -> {
			if (!r.p("appId").equals("valletia_private_android")) throw err("未知的应用");
			if (r.p("updateId").equals(str(s.appVersion, "lastestVersion"))) throw new ApiError(-2, "当前已是最新版本");
			JsonObject o = ok("发现新版本");
			o.add("appVersion", s.appVersion.deepCopy());
			return o;
		});
		on("http://ios2.app-vendor.example/vendor/app/common/save_phone_device_common.do", r -> {
			JsonObject d = s.doctorByToken(r.p("accessToken"));
			if (d == null) throw new ApiError(-1011, "登录已失效，请重新登录");
			JsonObject dev = new JsonObject();
			for (String k : new String[]{"cid", "registerId", "name", "systemName", "platform"}) dev.addProperty(k, r.p(k));
			d.add("device", dev);
			return ok("保存成功");
		});
	}

	// ---- login (HttpLogin) -------------------------------------------------------------------

	private void login() {
		on("http://api.example/service/app/private_doctor/login/verif_code.do", r -> {
			JsonObject d = s.doctorByPhone(r.p("username"));
			if (d == null) throw err("该手机号未注册");
			if (!d.get("passwordMd5").getAsString().equalsIgnoreCase(r.p("password"))) throw err("用户名或密码错误");
			login(d);
			if (!r.p("cid").isEmpty()) {
				JsonObject dev = new JsonObject();
				for (String k : new String[]{"cid", "registerId", "name", "systemName", "platform"}) dev.addProperty(k, r.p(k));
				d.add("device", dev);
			}
			JsonObject o = ok("登录成功");
			o.add("appDoctorPrivate", user(d));
			return o;
		});
		on("http://api.example/service/app/private_doctor/login/sign_up.do", r -> {
			String phone = r.p("username");
			if (!phone.matches("1\\d{10}")) throw err("请输入正确的手机号");
			if (s.doctorByPhone(phone) != null) throw err("该手机号已注册");
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("password2"))) throw err("两次密码不一致");
			checkCode(phone, "0", r.p("verifCode"));
			JsonObject d = newDoctor(phone, r.p("password").toLowerCase(), r.p("inviteCode"));
			login(d);
			JsonObject o = ok("注册成功");
			o.add("appDoctorPrivate", user(d));
			return o;
		});
		on("http://api.example/service/app/private_doctor/login/forgetPassword.do", r -> {
			JsonObject d = s.doctorByPhone(r.p("phone"));
			if (d == null) throw err("该手机号未注册");
			if (r.p("password").isEmpty()) throw err("请输入新密码");
			checkCode(r.p("phone"), "reset", r.p("verifCode"));
			d.addProperty("passwordMd5", r.p("password").toLowerCase());
			d.remove("token");
			return ok("新密码设置成功");
		});
		on("http://api.example/service/app/private_doctor/login/registerPassword.do", r -> {
			JsonObject d = me(r);
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("password2"))) throw err("两次密码不一致");
			d.addProperty("passwordMd5", r.p("password").toLowerCase());
			if (!r.p("inviteCode").isEmpty()) d.addProperty("invitedBy", r.p("inviteCode"));
			return ok("密码设置成功");
		});
		on("http://api.example/service/app/private_doctor/login/findPasswordKey.do", r -> {
			JsonObject d = s.doctorByPhone(r.p("phone"));
			if (d == null) throw err("该手机号未注册");
			checkCode(r.p("phone"), "loginPassword", r.p("verifCode"));
			String key = UUID.randomUUID().toString();
			d.addProperty("passwordKey", key);
			JsonObject o = ok("验证成功");
			o.addProperty("key", key);
			return o;
		});
		on("http://api.example/service/app/private_doctor/login/setPassword.do", r -> {
			JsonObject d = s.doctorByPhone(r.p("phone"));
			if (d == null || !d.has("passwordKey") || !str(d, "passwordKey").equals(r.p("key"))) throw err("验证已失效，请重新获取验证码");
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("password2"))) throw err("两次密码不一致");
			d.addProperty("passwordMd5", r.p("password").toLowerCase());
			d.remove("passwordKey");
			d.remove("token");
			return ok("密码设置成功，请重新登录");
		});
		on("http://api.example/service/app/private_doctor/login/loginHx.do", r -> {
			JsonObject d = me(r);
			if (!r.p("imUsername").equals(str(d, "imUsername"))) throw err("环信账号不符");
			d.addProperty("imRegistered", true);
			return ok("环信账号已就绪");
		});
	}

	// ---- info (HttpInfo, HttpUpload) ---------------------------------------------------------

	private JsonObject privateDoctor(JsonObject d) {
		JsonObject p = new JsonObject();
		for (String k : new String[]{"headPortrait", "realName", "inviteCode", "introduction", "specialty", "hospitalId", "title"})
			p.addProperty(k, str(d, k));
		p.add("images", d.get("images").deepCopy());
		JsonObject h = s.hospital(str(d, "hospitalId"));
		p.addProperty("hospitalName", h == null ? "" : str(h, "name"));
		String dep = str(d, "departmentIds").split(",")[0];
		JsonObject dj = s.department(dep);
		p.addProperty("departmentId", dep);
		p.addProperty("departmentName", dj == null ? "" : str(dj, "name"));
		String t = s.titleName(str(d, "title"));
		p.addProperty("titleName", t == null ? "" : t);
		return p;
	}

	private JsonObject shareInfo(String main, String sub, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("mainTitle", main);
		o.addProperty("subTitle", sub);
		o.addProperty("shareUrl", url);
		return o;
	}

	private JsonObject deposit(JsonObject d) {
		JsonObject dep = new JsonObject();
		dep.addProperty("allCredit", money(d.get("allCredit").getAsDouble()));
		dep.addProperty("balance", money(d.get("balance").getAsDouble()));
		dep.addProperty("canCredit", money(d.get("balance").getAsDouble()));
		JsonObject card = d.has("bankCard") ? d.getAsJsonObject("bankCard") : null;
		dep.addProperty("identRealName", card == null ? str(d, "realName") : str(card, "identRealName"));
		dep.addProperty("ident", card == null ? "" : str(card, "ident"));
		dep.addProperty("cashRuleUrl", str(s.seed.getAsJsonObject("info"), "cashRuleUrl"));
		dep.addProperty("hasPassword", d.has("cashMd5"));
		dep.addProperty("hasBankCard", card != null);
		return dep;
	}

	private JsonObject hospitalsByArea(Req r) {
		String areaId = r.p("areaId"), key = r.p("keyword");
		JsonObject area = areaId.isEmpty() || areaId.equals("0") ? null : s.area(areaId);
		if (area == null && !areaId.isEmpty() && !areaId.equals("0")) throw err("地区不存在");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject h : s.hospitals)
			if ((area == null || Store.within(area, str(h, "areaId"))) && str(h, "name").contains(key)) found.add(h);
		JsonObject list = new JsonObject();
		list.add("content", page(found, r));
		list.addProperty("totalElements", found.size());
		JsonObject o = ok("获取成功");
		o.add("hospitalDtoList", list);
		return o;
	}

	private void info() {
		String base = "https://api.example/app/";
		on(base + "member/private_doctor_profile/my.do", r -> {
			JsonObject d = me(r), info = s.seed.getAsJsonObject("info");
			JsonObject p = new JsonObject();
			p.addProperty("aboutUsUrl", str(info, "aboutUsUrl"));
			p.addProperty("userHelpUrl", str(info, "userHelpUrl"));
			p.addProperty("concatPhone", str(info, "concatPhone"));
			p.addProperty("showImprove", str(d, "introduction").isEmpty() || str(d, "specialty").isEmpty() || d.getAsJsonArray("images").size() == 0);
			String name = str(d, "realName");
			p.add("privateDoctorHomePageShareInfo", shareInfo(name + "医生的健康咨询工作室", "扫码关注，随时在线咨询", str(d, "qrCode")));
			p.add("privateDoctorDownloadShareInfo", shareInfo("医生端邀请您加入", name + "医生邀请您开通健康咨询工作室",
					"http://m.clinic-app.example/htm/download.html?inviteCode=" + str(d, "inviteCode")));
			JsonObject o = ok("获取成功");
			o.add("privateDoctor", p);
			return o;
		});
		on(base + "member/private_doctor_profile/profile.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("privateDoctor", privateDoctor(me(r)));
			return o;
		});
		on(base + "member/private_doctor_profile/update.do", r -> {
			JsonObject d = me(r);
			if (r.params.containsKey("hospitalId") && !r.p("hospitalId").isEmpty() && s.hospital(r.p("hospitalId")) == null)
				throw err("医院不存在");
			if (r.params.containsKey("departmentIds") && !r.p("departmentIds").isEmpty() && s.department(r.p("departmentIds").split(",")[0]) == null)
				throw err("科室不存在");
			if (r.params.containsKey("title") && !r.p("title").isEmpty() && s.titleName(r.p("title")) == null)
				throw err("职称不存在");
			for (String k : new String[]{"realName", "hospitalId", "departmentIds", "title", "headPortrait", "introduction", "specialty"})
				if (r.params.containsKey(k) && (!r.p(k).isEmpty() || k.equals("introduction") || k.equals("specialty")))
					d.addProperty(k, r.p(k));
			boolean complete = true;
			for (String k : new String[]{"realName", "hospitalId", "departmentIds", "title"}) complete &= !str(d, k).isEmpty();
			if (complete) d.addProperty("isRegister", 0);
			return ok("保存成功");
		});
		on(base + "member/private_doctor_profile/save_image.do", r -> {
			JsonObject d = me(r);
			JsonArray images = d.getAsJsonArray("images");
			int saved = 0;
			for (int n = 1; n <= 3; n++) {
				if (r.p("source" + n).isEmpty()) continue;
				int type;
				try {
					type = Integer.parseInt(r.p("imageType" + n));
				} catch (NumberFormatException e) {
					throw err("图片类型错误");
				}
				for (int i = images.size() - 1; i >= 0; i--)
					if (images.get(i).getAsJsonObject().get("type").getAsInt() == type) images.remove(i);
				JsonObject im = new JsonObject();
				im.addProperty("type", type);
				im.addProperty("source", r.p("source" + n));
				im.addProperty("thumbnail", r.p("thumbnail" + n));
				images.add(im);
				saved++;
			}
			if (saved == 0) throw err("请上传图片");
			return ok("上传成功");
		});
		on(base + "common/get_doctor_title.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appDoctorTitles", s.seed.get("titles").deepCopy());
			return o;
		});
		on(base + "member/private_doctor/summary.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("deposit", deposit(me(r)));
			return o;
		});
		on(base + "member/private_doctor/deposit.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> bills = new ArrayList<>();
			for (JsonElement e : d.getAsJsonArray("bills")) bills.add(e.getAsJsonObject());
			bills.sort(Comparator.comparingLong((JsonObject b) -> Long.parseLong(str(b, "amountDate"))).reversed());
			JsonObject o = ok("获取成功");
			o.add("deposit", page(bills, r));
			return o;
		});
		on(base + "member/private_doctor_cash/bankList.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("bankList", s.seed.get("banks").deepCopy());
			return o;
		});
		on(base + "member/private_doctor_cash/get_key.do", r -> {
			JsonObject d = me(r);
			if (!r.p("username").equals(str(d, "phone"))) throw err("手机号与账号不符");
			checkCode(r.p("username"), "cashPassword", r.p("verifCode"));
			String key = UUID.randomUUID().toString();
			d.addProperty("cashKey", key);
			JsonObject o = ok("验证成功");
			o.addProperty("key", key);
			return o;
		});
		on(base + "member/private_doctor_cash/set_password.do", r -> {
			JsonObject d = me(r);
			if (!d.has("cashKey") || !str(d, "cashKey").equals(r.p("key"))) throw err("验证已失效，请重新获取验证码");
			if (r.p("cashPassword").isEmpty()) throw err("请输入提现密码");
			d.addProperty("cashMd5", r.p("cashPassword").toLowerCase());
			d.remove("cashKey");
			return ok("提现密码设置成功");
		});
		on(base + "member/private_doctor_cash/editBankAccount.do", r -> {
			JsonObject d = me(r);
			checkCash(d, r.p("cashPassword"));
			JsonObject bank = null;
			for (JsonElement e : s.seed.getAsJsonArray("banks"))
				if (str(e.getAsJsonObject(), "name").equals(r.p("bankName"))) bank = e.getAsJsonObject();
			if (bank == null) throw err("请选择银行");
			if (!r.p("bankAccount").matches("\\d{12,19}")) throw err("银行卡号格式错误");
			if (r.p("identRealName").isEmpty() || r.p("ident").isEmpty()) throw err("请填写持卡人信息");
			JsonObject card = new JsonObject();
			for (String k : new String[]{"bankName", "bankAccount", "ident", "identRealName", "openBankName"}) card.addProperty(k, r.p(k));
			card.addProperty("bankIcon", str(bank, "icon"));
			d.add("bankCard", card);
			return ok("银行卡绑定成功");
		});
		on(base + "member/private_doctor_cash/getBankAccount.do", r -> {
			JsonObject d = me(r);
			if (!d.has("bankCard")) throw err("尚未绑定银行卡");
			JsonObject c = d.getAsJsonObject("bankCard").deepCopy();
			c.addProperty("verifyPhone", str(d, "phone"));
			c.addProperty("balance", d.get("balance").getAsDouble());
			c.addProperty("spareParams", "");
			JsonObject o = ok("获取成功");
			o.add("appCash", c);
			return o;
		});
		on(base + "member/private_doctor_cash/verif_password.do", r -> {
			checkCash(me(r), r.p("cashPassword"));
			return ok("验证成功");
		});
		on(base + "member/private_doctor_cash/update_password.do", r -> {
			JsonObject d = me(r);
			checkCash(d, r.p("currentPassword"));
			if (r.p("newPassword").isEmpty()) throw err("请输入新密码");
			d.addProperty("cashMd5", r.p("newPassword").toLowerCase());
			return ok("提现密码修改成功");
		});
		on(base + "member/private_doctor_cash/submit.do", r -> {
			JsonObject d = me(r);
			checkCash(d, r.p("cashPassword"));
			if (!d.has("bankCard")) throw err("请先绑定银行卡");
			double amount;
			try {
				amount = Double.parseDouble(r.p("amount"));
			} catch (NumberFormatException e) {
				throw err("提现金额错误");
			}
			if (amount < 100) throw err("单次提现金额不能少于100元");
			double balance = d.get("balance").getAsDouble();
			if (amount > balance + 1e-9) throw err("可提现余额不足");
			// Only the balance drops and a bill with status 0 is added; no money is moved to the
			// bound card in this stub, whatever the answer text says.
			d.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
			JsonObject bill = new JsonObject();
			bill.addProperty("amount", money(amount));
			bill.addProperty("amountDate", String.valueOf(System.currentTimeMillis()));
			bill.addProperty("amountRemark", "提现");
			bill.addProperty("amountType", "2");
			bill.addProperty("giftName", "");
			bill.addProperty("status", "0");
			bill.addProperty("icon", str(d.getAsJsonObject("bankCard"), "bankIcon"));
			d.getAsJsonArray("bills").add(bill);
			return ok("提现申请已提交，预计1-3个工作日到账");
		});
		on(base + "member/private_doctor_cash/delBankAccount.do", r -> {
			JsonObject d = me(r);
			checkCash(d, r.p("cashPassword"));
			if (d.remove("bankCard") == null) throw err("尚未绑定银行卡");
			return ok("银行卡已删除");
		});
		on(base + "common/get_areas.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appAreaSimples", s.seed.get("areas").deepCopy());
			return o;
		});
		on(base + "common/get_hospital_by_area.do", this::hospitalsByArea);
		on(base + "member/modifyPassword.do", r -> {
			JsonObject d = me(r);
			if (!str(d, "passwordMd5").equalsIgnoreCase(r.p("oldPassword"))) throw err("原密码错误");
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("password2"))) throw err("两次密码不一致");
			d.addProperty("passwordMd5", r.p("password").toLowerCase());
			return ok("密码修改成功");
		});
		on(base + "login/logout.do", r -> {
			me(r).remove("token");
			return ok("已退出登录");
		});
		on("http://img.app.example:81/uploadFiles.do", r -> {
			me(r);
			if (r.files.isEmpty()) throw err("请选择文件");
			JsonArray data = new JsonArray();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				String name = r.fileNames.get(f.getKey());
				String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
				String path = "/upload/" + s.newId() + ext, thumb = path.replace(ext, "_thumb" + ext);
				s.files.put(path, f.getValue());
				s.files.put(thumb, thumbnail(f.getValue(), ext));
				JsonObject u = new JsonObject();
				u.addProperty("source", Store.IMG + path);
				u.addProperty("thumbnail", Store.IMG + thumb);
				data.add(u);
			}
			JsonObject o = ok("上传成功");
			o.add("data", data);
			return o;
		});
	}

	/** A copy at most 200 px wide, or the bytes themselves when they are no picture ImageIO reads. */
	private static byte[] thumbnail(byte[] bytes, String ext) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
			if (src == null || src.getWidth() <= 200) return bytes;
			int h = Math.max(1, src.getHeight() * 200 / src.getWidth());
			BufferedImage dst = new BufferedImage(200, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, 200, h, null);
			g.dispose();
			return Store.encode(dst, ext.equals(".png") ? "png" : "jpg");
		} catch (Exception e) {
			return bytes;
		}
	}

	// ---- inquiry (HttpInquiry) ---------------------------------------------------------------

	private JsonObject apply(JsonObject d, String id) {
		for (JsonElement e : d.getAsJsonArray("applies"))
			if (str(e.getAsJsonObject(), "memberApplyPDId").equals(id)) return e.getAsJsonObject();
		throw err("申请不存在");
	}

	private JsonObject applyItem(JsonObject a) {
		JsonObject p = s.patients.get(str(a, "username"));
		JsonObject o = new JsonObject();
		o.addProperty("memberApplyPDId", str(a, "memberApplyPDId"));
		o.addProperty("applyStatus", str(a, "applyStatus"));
		o.addProperty("content", str(p, "nickname"));
		o.addProperty("headPortrait", str(p, "headPortrait"));
		o.addProperty("username", str(p, "username"));
		o.addProperty("createDate", str(a, "createDate"));
		return o;
	}

	private void accept(JsonObject d, JsonObject a) {
		if (!str(a, "applyStatus").equals("apply")) throw err("该申请已处理");
		a.addProperty("applyStatus", "accepted");
		String u = str(a, "username");
		if (!contains(d.getAsJsonArray("members"), u)) {
			d.getAsJsonArray("members").add(u);
			d.addProperty("groupVersion", d.get("groupVersion").getAsInt() + 1);
			d.addProperty("todayPatientNum", d.get("todayPatientNum").getAsInt() + 1);
		}
	}

	private JsonObject memberByUsername(JsonObject d, String username) {
		if (username.equals(str(d, "phone"))) return doctorMember(d);
		JsonObject p = s.patients.get(username);
		if (p == null) throw err("用户不存在");
		return patientMember(d, p);
	}

	private void checkGroup(JsonObject d, Req r) {
		String g = r.p("chatgroupid");
		if (!g.isEmpty() && !g.equals(str(d, "ownerGroupid"))) throw err("群组不存在");
	}

	private void inquiry() {
		String base = "http://api.clinic.example/portal/app/";
		on(base + "member/private_doctor/mindrand.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> gifts = new ArrayList<>();
			for (JsonElement e : d.getAsJsonArray("gifts")) {
				JsonObject g = e.getAsJsonObject(), p = s.patients.get(str(g, "userName"));
				JsonObject o = new JsonObject();
				o.addProperty("userName", str(g, "userName"));
				o.addProperty("memberId", Long.parseLong(str(g, "userName").substring(5)));
				o.addProperty("realName", str(p, "nickname"));
				o.addProperty("headPortrait", str(p, "headPortrait"));
				o.add("money", g.get("money"));
				gifts.add(o);
			}
			gifts.sort(Comparator.comparingDouble((JsonObject g) -> g.get("money").getAsDouble()).reversed());
			JsonObject o = ok("获取成功");
			o.add("giftDtos", page(gifts, r));
			return o;
		});
		on(base + "member/article/ta_list.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject a : s.articles) if (str(a, "author").equals(r.p("username"))) list.add(topic(d, a));
			JsonObject o = ok("获取成功");
			o.add("appArticleLists", page(list, r));
			return o;
		});
		on(base + "member/private_doctor/member_apply_view.do", r -> {
			JsonObject d = me(r), a = apply(d, r.p("memberApplyPDId")), p = s.patients.get(str(a, "username"));
			JsonObject v = new JsonObject();
			v.addProperty("intro", str(p, "intro"));
			v.addProperty("phone", str(p, "username"));
			v.addProperty("realName", str(p, "realName"));
			v.addProperty("unit", "");
			v.add("appImMember", patientMember(d, p));
			v.add("appMemberApplyPDList", applyItem(a));
			JsonObject o = ok("获取成功");
			o.add("appMemberApplyPDView", v);
			return o;
		});
		on(base + "common/get_all_memberss_by_group_id.do", r -> {
			JsonObject d = me(r);
			checkGroup(d, r);
			JsonArray members = new JsonArray();
			for (JsonElement u : d.getAsJsonArray("members")) members.add(patientMember(d, s.patients.get(u.getAsString())));
			JsonObject g = new JsonObject();
			g.addProperty("count", members.size());
			g.add("appImMembers", members);
			JsonObject o = ok("获取成功");
			o.add("appMemberGroup", g);
			return o;
		});
		on(base + "member/private_doctor/member_apply_list.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : d.getAsJsonArray("applies")) list.add(applyItem(e.getAsJsonObject()));
			list.sort(Comparator.comparing((JsonObject a) -> str(a, "createDate")).reversed());
			JsonObject l = new JsonObject();
			l.add("appMemberApplyPDLists", page(list, r));
			l.addProperty("totalSize", list.size());
			JsonObject o = ok("获取成功");
			o.add("applyList", l);
			return o;
		});
		on(base + "member/private_doctor/member_apply_update.do", r -> {
			JsonObject d = me(r), a = apply(d, r.p("memberApplyPDId"));
			if (str(a, "applyStatus").equals(r.p("applyStatus"))) return ok("已处理"); // asked again (accept-all, then each)
			switch (r.p("applyStatus")) {
				case "accepted":
					accept(d, a);
					return ok("已添加为您的患者");
				case "refused":
				case "invalid":
					if (!str(a, "applyStatus").equals("apply")) throw err("该申请已处理");
					a.addProperty("applyStatus", r.p("applyStatus"));
					return ok("已处理");
				default:
					throw err("处理状态错误");
			}
		});
		on(base + "member/private_doctor/remove_member.do", r -> {
			JsonObject d = me(r);
			JsonArray members = d.getAsJsonArray("members");
			int removed = 0;
			for (String u : r.p("usernames").split(","))
				if (members.remove(new JsonPrimitive(u.trim()))) {
					d.getAsJsonObject("remarks").remove(u.trim());
					removed++;
				}
			if (removed == 0) throw err("该患者不在您的工作室");
			d.addProperty("groupVersion", d.get("groupVersion").getAsInt() + 1);
			return ok("已解除关系");
		});
		on(base + "member/private_doctor/member_apply_delete.do", r -> {
			JsonObject d = me(r);
			d.getAsJsonArray("applies").remove(apply(d, r.p("memberApplyPDId")));
			return ok("删除成功");
		});
		on(base + "member/favorite/view.do", r -> {
			JsonObject x = expert(r.p("doctorSn"));
			JsonObject v = new JsonObject();
			v.add("appDoctorList", expertItem(x, false));
			v.addProperty("intro", str(x, "intro"));
			v.addProperty("spareParams", "");
			JsonObject o = ok("获取成功");
			o.add("appDoctorView", v);
			return o;
		});
		on(base + "member/private_doctor/set_member_remark.do", r -> {
			JsonObject d = me(r);
			String u = r.p("username");
			if (!contains(d.getAsJsonArray("members"), u)) throw err("该患者不在您的工作室");
			d.getAsJsonObject("remarks").addProperty(u, r.p("remarkStr"));
			d.addProperty("groupVersion", d.get("groupVersion").getAsInt() + 1);
			return ok("备注设置成功");
		});
		on(base + "common/get_group_member_by_username.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appImMember", memberByUsername(me(r), r.p("username")));
			return o;
		});
		on(base + "common/members_version.do", r -> {
			JsonObject d = me(r);
			checkGroup(d, r);
			JsonObject o = ok("获取成功");
			o.addProperty("data", str(d, "ownerGroupid") + "-" + d.get("groupVersion").getAsInt());
			return o;
		});
	}

	// ---- shared (HttpShared, HttpAddHospital) ------------------------------------------------

	private JsonObject expert(String sn) {
		for (JsonObject x : s.experts) if (str(x, "sn").equals(sn)) return x;
		throw err("医生不存在");
	}

	private JsonObject expertItem(JsonObject x, boolean search) {
		JsonObject h = s.hospital(str(x, "hospitalId")), dep = s.department(str(x, "departmentId"));
		JsonObject o = new JsonObject();
		for (String k : new String[]{"sn", "workPhoto", "realName", "job", "specialty", "timeZones"}) o.addProperty(k, str(x, k));
		for (String k : new String[]{"orderPrice", "completedOrderNum", "popularityHeat"}) o.add(k, x.get(k));
		o.addProperty("hospitalName", str(h, "name"));
		o.addProperty("departmentName", str(dep, "name"));
		if (search) {
			o.addProperty("hospital", str(h, "name"));
			o.addProperty("deparment", str(dep, "name"));
			o.addProperty("position", str(x, "job"));
		}
		return o;
	}

	private JsonObject version(String v) {
		JsonObject o = ok("获取成功");
		JsonObject inner = new JsonObject();
		inner.addProperty("version", v);
		o.add("version", inner);
		return o;
	}

	private void shared() {
		String base = "https://api.clinic.example/clinic/app/";
		on(base + "common/departmentAllList.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("departmentList", s.seed.get("departments").deepCopy());
			return o;
		});
		on(base + "common/get_doctor_department.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appDepartmentSimples", s.seed.get("departments").deepCopy());
			return o;
		});
		on(base + "doctor/list.do", r -> {
			String hid = r.p("hospitalId"), dep = r.p("departmentId"), area = r.p("areaId");
			JsonObject areaJ = area.isEmpty() || area.equals("0") ? null : s.area(area);
			JsonObject depJ = dep.isEmpty() || dep.equals("0") ? null : s.department(dep);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject x : s.experts) {
				JsonObject h = s.hospital(str(x, "hospitalId"));
				if (!hid.isEmpty() && !hid.equals("0") && !hid.equals(str(x, "hospitalId"))) continue;
				if (depJ != null && !Store.within(depJ, x.get("departmentId").getAsLong())) continue;
				if (areaJ != null && !Store.within(areaJ, str(h, "areaId"))) continue;
				list.add(expertItem(x, false));
			}
			JsonObject sc = new JsonObject();
			if (areaJ != null) sc.addProperty("areaId", areaJ.get("id").getAsLong());
			if (!hid.isEmpty() && !hid.equals("0")) sc.addProperty("hospitalId", Long.parseLong(hid));
			if (depJ != null) sc.addProperty("departmentId", depJ.get("departmentId").getAsLong());
			sc.add("appDoctorLists", page(list, r));
			JsonObject o = ok("获取成功");
			o.add("appDoctorScreening", sc);
			return o;
		});
		on(base + "doctor/search.do", r -> {
			String key = r.p("keyword");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject x : s.experts) {
				JsonObject item = expertItem(x, true);
				if (key.isEmpty() || (str(item, "realName") + str(item, "hospital") + str(item, "deparment") + str(item, "specialty")).contains(key))
					list.add(item);
			}
			JsonObject res = new JsonObject();
			res.add("doctorList", page(list, r));
			JsonObject o = ok("获取成功");
			o.add("appSearchResult", res);
			return o;
		});
		on(base + "common/get_hospital_by_area.do", this::hospitalsByArea);
		on(base + "common/get_areas.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appAreaSimples", s.seed.get("areas").deepCopy());
			return o;
		});
		on(base + "common/get_bsg_areas.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appAreaSimples", s.seed.get("areas").deepCopy());
			return o;
		});
		on(base + "common/get_bsg_areas_version.do", r -> version(str(s.seed, "areasVersion")));
		on(base + "common/get_department_version.do", r -> {
			JsonObject o = ok("获取成功");
			o.addProperty("version", str(s.seed, "departmentsVersion"));
			return o;
		});
		on(base + "common/get_doctor_department_version.do", r -> {
			JsonObject o = ok("获取成功");
			o.addProperty("version", str(s.seed, "departmentsVersion"));
			return o;
		});
		on(base + "common/add_hospital.do", r -> {
			me(r);
			String name = r.p("hospitalName");
			if (name.isEmpty()) throw err("请输入医院名称");
			if (s.area(r.p("areaId")) == null) throw err("请选择医院所在地区");
			JsonObject h = null;
			for (JsonObject x : s.hospitals) if (str(x, "name").equals(name) && str(x, "areaId").equals(r.p("areaId"))) h = x;
			if (h == null) {
				h = new JsonObject();
				h.addProperty("id", s.newId());
				h.addProperty("name", name);
				h.addProperty("areaId", Long.parseLong(r.p("areaId")));
				s.hospitals.add(h);
			}
			JsonObject o = ok("添加成功");
			o.addProperty("hospitalId", str(h, "id"));
			return o;
		});
	}

	// ---- health (HttpHealthTopic) ------------------------------------------------------------

	private JsonObject article(String id) {
		for (JsonObject a : s.articles) if (str(a, "articleId").equals(id)) return a;
		throw err("话题不存在");
	}

	private int reviewCount(JsonObject a) {
		int n = 0;
		for (JsonObject v : s.reviews) if (str(v, "articleId").equals(str(a, "articleId"))) n++;
		return n;
	}

	private JsonObject topic(JsonObject me, JsonObject a) {
		JsonObject t = new JsonObject();
		t.add("articleId", a.get("articleId"));
		t.addProperty("title", str(a, "title"));
		t.addProperty("content", str(a, "content"));
		t.addProperty("articleReviewNum", reviewCount(a));
		t.addProperty("praiseMemberNum", a.getAsJsonArray("praisers").size());
		t.addProperty("isPraise", contains(a.getAsJsonArray("praisers"), str(me, "sn")));
		t.addProperty("createDate", str(a, "createDate"));
		t.add("images", a.get("images").deepCopy());
		t.add("appImMember", member(me, str(a, "author")));
		t.add("roleType", a.get("roleType"));
		return t;
	}

	private void health() {
		String base = "https://app.example/api/app/member/article/";
		on(base + "list.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject a : s.articles) list.add(topic(d, a));
			JsonObject o = ok("获取成功");
			o.add("appArticleLists", page(list, r));
			return o;
		});
		on(base + "add_praise.do", r -> {
			JsonObject d = me(r), a = article(r.p("articleId"));
			if (contains(a.getAsJsonArray("praisers"), str(d, "sn"))) throw err("您已经赞过了");
			a.getAsJsonArray("praisers").add(str(d, "sn"));
			return ok("点赞成功");
		});
		on(base + "delete_praise.do", r -> {
			JsonObject d = me(r), a = article(r.p("articleId"));
			if (!a.getAsJsonArray("praisers").remove(new JsonPrimitive(str(d, "sn")))) throw err("您还没有赞过");
			return ok("已取消点赞");
		});
		on(base + "view.do", r -> {
			JsonObject d = me(r), a = article(r.p("articleId"));
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject v : s.reviews) {
				if (!str(v, "articleId").equals(str(a, "articleId"))) continue;
				JsonObject doc = s.doctorBySn(str(v, "author"));
				JsonObject o = new JsonObject();
				o.addProperty("title", doc == null ? "" : String.valueOf(s.titleName(str(doc, "title"))));
				o.addProperty("hospital", doc == null || s.hospital(str(doc, "hospitalId")) == null ? "" : str(s.hospital(str(doc, "hospitalId")), "name"));
				o.add("appImMember", member(d, str(v, "author")));
				o.addProperty("createDate", str(v, "createDate"));
				o.addProperty("content", str(v, "content"));
				list.add(o);
			}
			JsonObject art = new JsonObject();
			art.addProperty("pageNumber", r.page());
			art.addProperty("articleReviewNum", list.size());
			art.addProperty("praiseMemberNum", a.getAsJsonArray("praisers").size());
			if (r.page() > 0 && r.page() * PAGE >= list.size()) throw new ApiError(-104, "没有更多评论");
			JsonArray reviews = new JsonArray();
			for (JsonObject v : list.subList(Math.min(list.size(), r.page() * PAGE), Math.min(list.size(), (r.page() + 1) * PAGE))) reviews.add(v);
			art.add("appArticleReviews", reviews);
			JsonObject o = ok("获取成功");
			o.add("appArticle", art);
			return o;
		});
		on(base + "add_review.do", r -> {
			JsonObject d = me(r), a = article(r.p("articleId"));
			if (r.p("content").isEmpty()) throw err("请输入评论内容");
			JsonObject v = new JsonObject();
			v.add("articleId", a.get("articleId"));
			v.addProperty("author", str(d, "sn"));
			v.addProperty("content", r.p("content"));
			v.addProperty("createDate", now());
			s.reviews.add(v);
			return ok("评论成功");
		});
		on(base + "save.do", r -> {
			JsonObject d = me(r);
			JsonArray images = new JsonArray();
			for (int n = 1; !r.p("source" + n).isEmpty(); n++) {
				JsonObject im = new JsonObject();
				im.addProperty("source", r.p("source" + n));
				im.addProperty("thumbnail", r.p("thumbnail" + n).isEmpty() ? r.p("source" + n) : r.p("thumbnail" + n));
				images.add(im);
			}
			if (r.p("content").isEmpty() && images.size() == 0) throw err("请输入话题内容");
			JsonObject a = new JsonObject();
			a.addProperty("articleId", s.newId());
			a.addProperty("author", str(d, "sn"));
			a.addProperty("roleType", 2);
			a.addProperty("title", r.p("title"));
			a.addProperty("content", r.p("content"));
			a.addProperty("createDate", now());
			a.add("images", images);
			a.add("praisers", new JsonArray());
			s.articles.add(0, a);
			return ok("发布成功");
		});
	}

	// ---- index (HttpIndex, HttpImport) -------------------------------------------------------

	private JsonObject message(JsonObject d, String id) {
		for (JsonElement e : d.getAsJsonArray("messages"))
			if (str(e.getAsJsonObject(), "messageId").equals(id)) return e.getAsJsonObject();
		throw err("消息不存在");
	}

	private JsonObject newsItem(String id) {
		for (JsonObject n : s.news) if (str(n, "id").equals(id)) return n;
		throw err("资讯不存在");
	}

	private List<JsonObject> messages(JsonObject d, boolean unreadAlertsOnly) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (unreadAlertsOnly && (m.get("isRead").getAsBoolean() || m.get("messageType").getAsInt() == 0)) continue;
			list.add(m.deepCopy());
		}
		list.sort(Comparator.comparing((JsonObject m) -> str(m, "createDate")).reversed());
		return list;
	}

	private void index() {
		String base = "https://api.doctorapp.example/clinic/app/";
		on("https://api.doctorapp.example/clinic//app/common/get_banner.do", r -> {
			me(r);
			JsonObject o = ok("获取成功");
			o.add("appAds", s.seed.get("ads").deepCopy());
			return o;
		});
		on(base + "private_doctor/login/private_doctor_home.do", r -> {
			JsonObject d = me(r);
			JsonObject u = user(d);
			u.add("networkTopicsAd", s.seed.get("topicsAd").deepCopy());
			JsonObject o = ok("获取成功");
			o.add("appDoctorPrivate", u);
			return o;
		});
		on(base + "new/list.do", r -> {
			JsonObject d = me(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject n : s.news) {
				if (r.p("homeNews").equals("1") && !n.get("home").getAsBoolean()) continue;
				JsonObject o = n.deepCopy();
				o.remove("praisers");
				o.remove("home");
				o.addProperty("praise", contains(n.getAsJsonArray("praisers"), str(d, "sn")));
				o.addProperty("seoTitle", str(n, "title"));
				o.addProperty("seoKeywords", "");
				list.add(o);
			}
			JsonObject o = ok("获取成功");
			o.add("appNewLists", page(list, r));
			return o;
		});
		on(base + "new/add_praise.do", r -> {
			JsonObject d = me(r), n = newsItem(r.p("newId"));
			if (contains(n.getAsJsonArray("praisers"), str(d, "sn"))) throw err("您已经赞过了");
			n.getAsJsonArray("praisers").add(str(d, "sn"));
			n.addProperty("commendCount", n.get("commendCount").getAsInt() + 1);
			return ok("点赞成功");
		});
		on(base + "new/cancel_praise.do", r -> {
			JsonObject d = me(r), n = newsItem(r.p("newId"));
			if (!n.getAsJsonArray("praisers").remove(new JsonPrimitive(str(d, "sn")))) throw err("您还没有赞过");
			n.addProperty("commendCount", n.get("commendCount").getAsInt() - 1);
			return ok("已取消点赞");
		});
		on(base + "member/message/message_list.do", r -> {
			JsonObject o = ok("获取成功");
			o.add("appMessages", page(messages(me(r), false), r));
			return o;
		});
		on(base + "member/message/message_alert_list.do", r -> {
			List<JsonObject> list = messages(me(r), true);
			if (list.isEmpty()) throw new ApiError(-100, "暂无新消息");
			JsonArray out = new JsonArray();
			list.forEach(out::add);
			JsonObject o = ok("获取成功");
			o.add("appMessages", out);
			return o;
		});
		on(base + "member/private_doctor/accept_all_apply.do", r -> {
			JsonObject d = me(r);
			int n = 0;
			for (JsonElement e : d.getAsJsonArray("applies"))
				if (str(e.getAsJsonObject(), "applyStatus").equals("apply")) {
					accept(d, e.getAsJsonObject());
					n++;
				}
			if (n == 0) throw err("没有待处理的申请");
			return ok("已接受" + n + "位患者的申请");
		});
		on(base + "member/message/read_message.do", r -> {
			message(me(r), r.p("messageId")).addProperty("isRead", true);
			return ok("已读");
		});
		on(base + "member/message/delete.do", r -> {
			JsonObject d = me(r);
			d.getAsJsonArray("messages").remove(message(d, r.p("id")));
			return ok("删除成功");
		});
		on(base + "member/private_doctor/importAddressBook.do", r -> {
			JsonObject d = me(r);
			if (!r.p("doctorPrivateSn").equals(str(d, "sn"))) throw err("医生信息不符");
			JsonArray invalid = new JsonArray();
			int sent = 0;
			for (String m : r.p("addressBookMobiles").split(",")) {
				m = m.replaceAll("[\\s-]", "");
				if (m.isEmpty()) continue;
				if (!m.matches("1\\d{10}")) {
					invalid.add(m);
					continue;
				}
				// Inviting only records the number and the time in the doctor's invited map; no
				// text message goes out here, though the answer reports one per valid number.
				d.getAsJsonObject("invited").addProperty(m, now());
				sent++;
			}
			if (sent == 0 && invalid.size() == 0) throw err("请选择要邀请的号码");
			if (sent > 0) d.addProperty("addressBookVersion", d.get("addressBookVersion").getAsInt() + 1);
			JsonObject data = new JsonObject();
			data.add("invalidMobiles", invalid);
			JsonObject o = ok("已向" + sent + "位好友发送邀请短信" + (invalid.size() > 0 ? "，" + invalid.size() + "个号码无效" : ""));
			o.add("data", data);
			return o;
		});
		on(base + "member/private_doctor/checkAddressBook.do", r -> {
			JsonObject d = me(r);
			if (!r.p("doctorPrivateSn").equals(str(d, "sn"))) throw err("医生信息不符");
			JsonObject result = new JsonObject();
			for (String m : d.getAsJsonObject("invited").keySet()) result.add(m, status(false, "已邀请"));
			for (JsonElement u : d.getAsJsonArray("members")) result.add(u.getAsString(), status(false, "已加入"));
			JsonObject data = new JsonObject();
			data.addProperty("version", String.valueOf(d.get("addressBookVersion").getAsInt()));
			data.add("result", result);
			JsonObject o = ok("获取成功");
			o.add("data", data);
			return o;
		});
	}

	private static JsonObject status(boolean canInvite, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("canInvite", canInvite);
		o.addProperty("text", text);
		return o;
	}

	// ---- web pages the app opens in WebViews (agreement, about/help, shares, news content) -----

	private static Raw html(String title, String body) {
		return new Raw("text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private void pages() {
		for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("pages").entrySet()) {
			JsonArray p = e.getValue().getAsJsonArray();
			on("http://m.clinic-app.example/htm/" + e.getKey() + ".html", r -> html(p.get(0).getAsString(),
					"<p>" + p.get(1).getAsString() + "</p>" + (e.getKey().equals("share") && !r.p("id").isEmpty() ? sharedTopic(r.p("id")) : "")));
		}
		for (JsonObject n : s.news)
			on(str(n, "clickUrl"), r -> html(str(n, "title"), str(n, "content")));
	}

	private String sharedTopic(String id) {
		for (JsonObject a : s.articles) if (str(a, "articleId").equals(id)) return "<p>" + str(a, "content") + "</p>";
		return "<p>话题不存在</p>";
	}
}
