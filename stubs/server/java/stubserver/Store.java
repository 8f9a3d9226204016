package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The stand-in backend's in-memory data, seeded from stubserver/seed.json. Guarded by its own monitor. */
final class Store {

	static final String IMG = "http://img.app.example:81";

	final List<JsonObject> doctors = new ArrayList<>();
	final Map<String, JsonObject> patients = new LinkedHashMap<>();
	final List<JsonObject> articles = new ArrayList<>();
	final List<JsonObject> reviews = new ArrayList<>();
	final List<JsonObject> news = new ArrayList<>();
	final List<JsonObject> hospitals = new ArrayList<>();
	final List<JsonObject> experts = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	volatile boolean uploadsRefused; // the image host answers every upload with HTTP 503 (BackendServer.refuseUploads)
	final JsonObject seed;
	final JsonObject appVersion;
	private long nextId = 10000;

	Store() throws IOException {
		String text;
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) throw new IOException("stubserver/seed.json not on the class path");
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		seed = JsonParser.parseString(text).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("doctors")) {
			JsonObject d = e.getAsJsonObject();
			String phone = d.get("phone").getAsString();
			d.addProperty("passwordMd5", md5(phone + d.remove("password").getAsString()));
			JsonElement cash = d.remove("cashPassword");
			if (cash != null) d.addProperty("cashMd5", md5(phone + cash.getAsString()));
			d.addProperty("isRegister", 0);
			d.addProperty("groupVersion", 1);
			d.addProperty("addressBookVersion", 1);
			d.add("invited", new JsonObject());
			doctors.add(d);
		}
		for (JsonElement e : seed.getAsJsonArray("patients")) {
			JsonObject p = e.getAsJsonObject();
			String u = p.get("username").getAsString();
			p.addProperty("headPortrait", image("/group1/M00/00/05/patient_" + u + ".jpg"));
			p.addProperty("imUsername", "patient_" + u);
			patients.put(u, p);
		}
		JsonObject praises = seed.getAsJsonObject("praises");
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			JsonArray imgs = new JsonArray();
			for (JsonElement name : a.remove("images").getAsJsonArray()) {
				String n = name.getAsString();
				JsonObject im = new JsonObject();
				im.addProperty("source", image("/group1/M00/00/06/" + n));
				im.addProperty("thumbnail", image("/group1/M00/00/06/" + n.replace(".", "_thumb.")));
				imgs.add(im);
			}
			a.add("images", imgs);
			JsonArray who = praises.getAsJsonArray(a.get("articleId").getAsString());
			a.add("praisers", who == null ? new JsonArray() : who);
			articles.add(a);
		}
		for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
		JsonObject newsPraises = seed.getAsJsonObject("newsPraises");
		for (JsonElement e : seed.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			JsonArray who = newsPraises.getAsJsonArray(n.get("id").getAsString());
			n.add("praisers", who == null ? new JsonArray() : who);
			n.addProperty("clickUrl", "http://ios2.healthinfo.example/app/new/content/" + n.get("id").getAsString() + ".do");
			news.add(n);
		}
		for (JsonElement e : seed.getAsJsonArray("hospitals")) hospitals.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("experts")) {
			JsonObject x = e.getAsJsonObject();
			x.addProperty("workPhoto", image("/group1/M00/00/07/expert_" + x.get("sn").getAsString() + ".jpg"));
			experts.add(x);
		}
		// every image URL the seed names is served by the image host, as is the service avatar of Constants
		Matcher m = Pattern.compile("http://img\\.app(?:-vendor)?\\.example:81(/[^\"\\s]+)").matcher(text);
		while (m.find()) image(m.group(1));
		image("/group1/M00/00/24/Chk2clfo7PuAZ91lAAAe4sZb3sU869.jpg");
		appVersion = seed.getAsJsonObject("appVersion");
		makePackages();
	}

	// ---- look-ups ----------------------------------------------------------------------------

	JsonObject doctorByPhone(String phone) {
		for (JsonObject d : doctors) if (d.get("phone").getAsString().equals(phone)) return d;
		return null;
	}

	JsonObject doctorByToken(String token) {
		if (token == null || token.isEmpty()) return null;
		for (JsonObject d : doctors) if (d.has("token") && d.get("token").getAsString().equals(token)) return d;
		return null;
	}

	JsonObject doctorBySn(String sn) {
		for (JsonObject d : doctors) if (d.get("sn").getAsString().equals(sn)) return d;
		return null;
	}

	JsonObject hospital(String id) {
		for (JsonObject h : hospitals) if (h.get("id").getAsString().equals(id)) return h;
		return null;
	}

	/** A department at any depth, by id. */
	JsonObject department(String id) {
		return find(seed.getAsJsonArray("departments"), "departmentId", id);
	}

	JsonObject area(String id) {
		return find(seed.getAsJsonArray("areas"), "id", id);
	}

	private static JsonObject find(JsonArray tree, String key, String id) {
		if (id == null) return null;
		for (JsonElement e : tree) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(key).getAsString().equals(id)) return o;
			JsonObject c = find(o.getAsJsonArray("child"), key, id);
			if (c != null) return c;
		}
		return null;
	}

	/** Whether area id lies in (or is) the area subtree. */
	static boolean within(JsonObject area, String id) {
		if (area.get("id").getAsString().equals(id)) return true;
		for (JsonElement c : area.getAsJsonArray("child")) if (within(c.getAsJsonObject(), id)) return true;
		return false;
	}

	static boolean within(JsonObject dep, long id) {
		if (dep.get("departmentId").getAsLong() == id) return true;
		for (JsonElement c : dep.getAsJsonArray("child")) if (within(c.getAsJsonObject(), id)) return true;
		return false;
	}

	String titleName(String id) {
		for (JsonElement e : seed.getAsJsonArray("titles")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("doctorTitleId").getAsString().equals(id)) return t.get("name").getAsString();
		}
		return null;
	}

	synchronized long newId() {
		return ++nextId;
	}

	// ---- files -------------------------------------------------------------------------------

	/** Makes a small picture for this image-host path (once) and returns its URL. */
	String image(String path) {
		if (!files.containsKey(path)) {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
			g.fillRect(0, 0, 120, 120);
			g.setColor(Color.WHITE);
			g.fillOval(35, 20, 50, 50);
			g.fillRect(25, 78, 70, 30);
			g.dispose();
			files.put(path, encode(img, path.endsWith(".png") ? "png" : "jpg"));
		}
		return IMG + path;
	}

	static byte[] encode(BufferedImage img, String format) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The old and new packages of the version record, and the bsdiff patch between them; MD5s and size filled in. */
	private void makePackages() throws IOException {
		String from = appVersion.get("clientVersion").getAsString(), to = appVersion.get("lastestVersion").getAsString();
		byte[] oldPkg = pkg(from, false), newPkg = pkg(to, true);
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		try {
			io.sigpipe.jbsdiff.Diff.diff(oldPkg, newPkg, patch);
		} catch (Exception e) {
			throw new IOException("bsdiff: " + e, e);
		}
		String oldName = "valletia_doctor_" + from + ".apk", newName = "valletia_doctor_" + to + ".apk";
		String patchName = "valletia_doctor_" + from + "_" + to + ".patch";
		files.put("/download/" + oldName, oldPkg);
		files.put("/download/" + newName, newPkg);
		files.put("/download/" + patchName, patch.toByteArray());
		appVersion.addProperty("packageName", newName);
		appVersion.addProperty("patchName", patchName);
		appVersion.addProperty("lastestUrl", IMG + "/download/" + newName);
		appVersion.addProperty("downloadUrl", IMG + "/download/" + newName);
		appVersion.addProperty("patchUrl", IMG + "/download/" + patchName);
		appVersion.addProperty("lastestMd5", md5(newPkg));
		appVersion.addProperty("patchMd5", md5(patch.toByteArray()));
		appVersion.addProperty("patchSize", String.format(java.util.Locale.ROOT, "%.1f", patch.size() / 1024.0));
	}

	private static byte[] pkg(String version, boolean newer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setMethod(ZipOutputStream.STORED);
			put(zip, "META-INF/version.txt", ("com.valletia.doctors " + version + "\n").getBytes(StandardCharsets.UTF_8));
			StringBuilder dex = new StringBuilder();
			for (int i = 0; i < 400; i++) dex.append("class").append(i).append(newer && i % 7 == 0 ? "_v2" : "").append(';');
			put(zip, "classes.dex", dex.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data);
		e.setSize(data.length);
		e.setCompressedSize(data.length);
		e.setCrc(crc.getValue());
		e.setTime(0);
		zip.putNextEntry(e);
		zip.write(data);
		zip.closeEntry();
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
