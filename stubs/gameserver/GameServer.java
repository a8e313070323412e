/*
 * Stand-in for the game's server (the real one is not rebuilt): a plain HTTPS server on this
 * machine that answers the client's requests from in-memory state built from those requests.
 * The improvement schemas come from schemas.json beside this file. server.p12 holds its key and
 * certificate (CN=localhost), truststore.p12 that certificate alone; both use PASSWORD.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	/** Password of server.p12 and truststore.p12. */
	static final String PASSWORD = "standin";
	static final double BASE_PRICE = 1.0, START_CASH = 1000.0, PRICE_RISE = 1.5;
	static final String[] ASSETS = { "cash", "worker", "scientist", "wood", "timber", "food", "iron_ore", "steel", "crude_oil", "uranium", "u235", "pop" };
	/** Page size of paged lists; the most messages and notifications kept per tile or player. */
	static final int PAGE = 20, KEEP = 50;
	/** Improvements found on a tile's first purchase. */
	static final int[] FINDS = { 14, 27, 13, 9 };
	/** Store products (the schemas' owner keys) and the improvement each gives. */
	static final Map<String, Integer> SKUS = Map.of("agent", 9, "sapper", 10, "nuke", 17, "wormhole", 27, "airstrike", 13, "drunkgps", 14, "hotpass", 35);
	static String trustStore;

	static class Player {
		String name, password, provider, providerUid;
		Map<String, Double> assets = new HashMap<String, Double>();
		int drunkAt, hotpassAt, wormholeAt;
		double wormholeLat, wormholeLon;
		List<Item> items = new ArrayList<Item>();
		LinkedList<JSONObject> notes = new LinkedList<JSONObject>();
		long collectedAt = System.currentTimeMillis();
	}

	static class Item {
		int id, type;
		String owner;
		long placedAt;
	}

	static class Tile {
		long id;
		String owner;
		double market = BASE_PRICE, max = BASE_PRICE;
		boolean radiation, searched;
		long lastMessage;
		List<Item> items = new ArrayList<Item>();
		LinkedList<JSONObject> messages = new LinkedList<JSONObject>();
	}

	/** A request the game refuses: answered with the failure envelope. */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	HttpsServer server;
	/** Session cookie -> signed-in player's name ("" when nobody is signed in). */
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** Tiles that ever changed; any other tile is unowned at the base price. */
	final Map<Long, Tile> tiles = new HashMap<Long, Tile>();
	final Map<Integer, JSONObject> schemas = new HashMap<Integer, JSONObject>();
	String schemaList;
	int nextItemId = 1;
	final Random random = new Random();

	public static GameServer start() throws IOException {
		GameServer game = new GameServer();
		try (InputStream schemas = GameServer.class.getResourceAsStream("schemas.json");
				InputStream keys = GameServer.class.getResourceAsStream("server.p12")) {
			game.schemaList = new String(schemas.readAllBytes(), StandardCharsets.UTF_8);
			JSONArray list = new JSONArray(game.schemaList);
			for (int i = 0; i < list.length(); i++)
				game.schemas.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i));
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(keys, PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
			kmf.init(store, PASSWORD.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			game.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			game.server.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (GeneralSecurityException | JSONException e) {
			throw new IOException(e);
		}
		game.server.createContext("/", game);
		game.server.start();
		return game;
	}

	public String baseUrl() {
		return "https://localhost:" + server.getAddress().getPort() + "/";
	}

	/** every session ends, as when they time out on a server */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Makes the default trust manager trust the stand-in's certificate. */
	public static synchronized void trustStandIn() {
		if (trustStore == null) {
			try (InputStream in = GameServer.class.getResourceAsStream("truststore.p12")) {
				File file = File.createTempFile("standin-trust", ".p12");
				file.deleteOnExit();
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				trustStore = file.getPath();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("javax.net.ssl.trustStore", trustStore);
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String body;
		try {
			body = answer(exchange);
		} catch (Refusal r) {
			body = envelope(false, r.code, r.getMessage());
		} catch (JSONException | RuntimeException e) {
			body = envelope(false, 3, "Bad request");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	String answer(HttpExchange exchange) throws JSONException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/init-session/")) {
			String session = UUID.randomUUID().toString();
			sessions.put(session, "");
			exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
			return envelope(true, 0, "");
		}
		String session = null;
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String cookie : header.split(";"))
				if (cookie.trim().startsWith("session="))
					session = cookie.trim().substring(8);
		if (session == null || !sessions.containsKey(session))
			throw new Refusal(321, "Session expired, please log back in.");
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.indexOf('=') > 0)
					q.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		for (Player p : players.values())
			collect(p);
		String op = q.getOrDefault("op", "");
		Player me = players.get(sessions.get(session));
		switch (path.substring(1)) {
		case "perform":
			return perform(session, me, op, q);
		case "User":
			return user(session, me, op, q).toString();
		case "Parcel": {
			Tile t = tile(q.get("id"));
			JSONObject find = null;
			if (op.equals("purchase"))
				find = purchase(signedIn(me), t, "true".equals(q.get("use_airstrike")));
			else if (!op.isEmpty())
				throw new Refusal(3, "Unknown operation");
			return tileJson(t, find).toString();
		}
		case "Parcels": {
			List<Tile> list = new ArrayList<Tile>();
			int page = 1, pages = 1;
			if (op.equals("sync")) {
				for (String id : q.get("ids").split(","))
					list.add(tile(id));
			} else if (op.equals("belonging_to")) {
				for (Tile t : tiles.values())
					if (q.get("user").equals(t.owner))
						list.add(t);
				list.sort((a, b) -> Long.compare(a.id, b.id));
				pages = pages(list.size());
				page = Math.min(Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), pages);
				list = list.subList((page - 1) * PAGE, Math.min(list.size(), page * PAGE));
			} else
				throw new Refusal(3, "Unknown operation");
			JSONArray parcels = new JSONArray();
			for (Tile t : list)
				parcels.put(tileJson(t, null));
			return new JSONObject().put("parcels", parcels).put("page", page).put("pageCount", pages).toString();
		}
		case "Messages":
			return new JSONArray(tile(q.get("id")).messages).toString();
		case "Improvements": {
			JSONArray items = new JSONArray();
			for (Item it : signedIn(me).items)
				items.put(itemJson(it, 0));
			return items.toString();
		}
		case "ImprovementSchemas":
			return schemaList;
		case "ServerUpdatesPack": {
			me = signedIn(me);
			JSONObject pack = new JSONObject();
			if (op.equals("purchaseParcel")) {
				Tile t = tile(q.get("id"));
				pack.put("parcel", tileJson(t, purchase(me, t, "true".equals(q.get("use_airstrike")))));
			} else if (op.equals("ship")) {
				Tile t = tile(q.get("parcel"));
				ship(me, Integer.parseInt(q.get("improvement")), t, q.get("nearby"));
				pack.put("parcel", tileJson(t, null));
			} else if (op.equals("purchaseImprovementNoParcel"))
				buy(me, Integer.parseInt(q.get("type")));
			else
				throw new Refusal(3, "Unknown operation");
			return pack.put("user", userJson(me)).toString();
		}
		case "Leaderboard": {
			if (!op.equals("leaderboard"))
				throw new Refusal(3, "Unknown operation");
			final boolean land = "land".equals(q.get("type"));
			final Map<String, Integer> counts = counts();
			List<Player> ranked = new ArrayList<Player>(players.values());
			ranked.sort((a, b) -> land ? counts.getOrDefault(b.name, 0) - counts.getOrDefault(a.name, 0)
					: Double.compare(amount(b, "cash"), amount(a, "cash")));
			int pages = pages(ranked.size());
			int page = Math.min(Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), pages);
			JSONArray users = new JSONArray();
			for (Player p : ranked.subList((page - 1) * PAGE, Math.min(ranked.size(), page * PAGE)))
				users.put(new JSONObject().put("username", p.name).put("parcel_count", counts.getOrDefault(p.name, 0))
						.put("assets", new JSONObject().put("cash", amount(p, "cash"))));
			return new JSONObject().put("page", page).put("pageCount", pages).put("users", users).toString();
		}
		default:
			throw new Refusal(3, "Unknown request");
		}
	}

	String perform(String session, Player me, String op, Map<String, String> q) throws JSONException {
		switch (op) {
		case "login": {
			Player p = players.get(q.getOrDefault("username", "").trim());
			if (p == null)
				throw new Refusal(100, "Unknown username or password");
			if (!q.getOrDefault("password", "").equals(p.password))
				throw new Refusal(102, "Wrong password");
			sessions.put(session, p.name);
			break;
		}
		case "register":
			if (q.getOrDefault("password", "").isEmpty())
				throw new Refusal(3, "A password is required");
			sessions.put(session, register(q.get("username"), q.get("password")).name);
			break;
		case "logout":
			sessions.put(session, "");
			break;
		case "change_password":
			if (q.getOrDefault("password", "").isEmpty())
				throw new Refusal(3, "A password is required");
			signedIn(me).password = q.get("password");
			break;
		case "post_message": {
			me = signedIn(me);
			Tile t = tile(q.get("parcel_id"));
			String body = q.getOrDefault("body", "").trim();
			if (body.isEmpty())
				throw new Refusal(3, "The message is empty");
			t.lastMessage = now();
			t.messages.addFirst(new JSONObject().put("body", body).put("username", me.name).put("time", t.lastMessage).put("parcel_id", t.id));
			if (t.messages.size() > KEEP)
				t.messages.removeLast();
			tiles.put(t.id, t);
			break;
		}
		default:
			throw new Refusal(3, "Unknown operation");
		}
		return envelope(true, 0, "");
	}

	JSONObject user(String session, Player me, String op, Map<String, String> q) throws JSONException {
		if (op.equals("lookup_oauth")) {
			for (Player p : players.values())
				if (q.get("provider").equals(p.provider) && q.get("provider_uid").equals(p.providerUid)) {
					sessions.put(session, p.name);
					return userJson(p);
				}
			throw new Refusal(100, "No player is registered for this account");
		}
		if (op.equals("register_oauth")) {
			if (q.get("provider") == null || q.get("provider_uid") == null)
				throw new Refusal(3, "Bad request");
			me = register(q.get("username"), null);
			me.provider = q.get("provider");
			me.providerUid = q.get("provider_uid");
			sessions.put(session, me.name);
			return userJson(me);
		}
		me = signedIn(me);
		switch (op) {
		case "":
			break;
		case "getJustRegistered":
			if (q.containsKey("username") && !q.get("username").trim().equals(me.name))
				throw new Refusal(100, "Unknown username");
			break;
		case "get_drunk":
			take(me, 14);
			me.drunkAt = now();
			break;
		case "enter_wormhole":
			take(me, 27);
			me.wormholeAt = now();
			me.wormholeLat = random.nextDouble() * 60 - 30;
			me.wormholeLon = random.nextDouble() * 180 - 90;
			break;
		case "use_hotpass":
			take(me, 35);
			me.hotpassAt = now();
			break;
		case "buy_powerup":
			// the game store sells for cash alone, at the price it shows: ten times the cash cost,
			// the airstrike at 2000
			int powerup = Integer.parseInt(q.get("powerup_id"));
			if (!schemas.containsKey(powerup))
				throw new Refusal(3, "Unknown improvement");
			double price = powerup == 13 ? 2000 : 10 * cashCost(powerup);
			if (amount(me, "cash") < price)
				throw new Refusal(300, "Not enough cash");
			me.assets.put("cash", round(amount(me, "cash") - price));
			me.items.add(item(powerup, me.name));
			break;
		case "consume_purchase":
			if (!SKUS.containsKey(q.get("sku")))
				throw new Refusal(3, "Unknown product");
			me.items.add(item(SKUS.get(q.get("sku")), me.name));
			break;
		default:
			throw new Refusal(3, "Unknown operation");
		}
		return userJson(me);
	}

	Player register(String name, String password) {
		if (name == null || name.trim().isEmpty())
			throw new Refusal(3, "A username is required");
		name = name.trim();
		for (String taken : players.keySet())
			if (taken.equalsIgnoreCase(name))
				throw new Refusal(150, "Username is already in use");
		Player p = new Player();
		p.name = name;
		p.password = password;
		p.assets.put("cash", START_CASH);
		players.put(name, p);
		return p;
	}

	Player signedIn(Player me) {
		if (me == null)
			throw new Refusal(321, "Session expired, please log back in.");
		return me;
	}

	/** Buying a tile: returns what the buyer found there, or null. */
	JSONObject purchase(Player p, Tile t, boolean airstrike) throws JSONException {
		if (p.name.equals(t.owner))
			throw new Refusal(3, "You already own this tile");
		if (t.owner != null && placed(t, 6, 3 * 86400000L))
			throw new Refusal(3, "This tile is locked down");
		if (airstrike && placed(t, 5, Long.MAX_VALUE))
			throw new Refusal(3, "The airstrike was shot down by a flak cannon");
		double price = t.market;
		if (amount(p, "cash") < price)
			throw new Refusal(300, "Not enough cash");
		if (airstrike)
			take(p, 13);
		p.assets.put("cash", round(amount(p, "cash") - price));
		Player seller = t.owner == null ? null : players.get(t.owner);
		if (seller != null) {
			seller.assets.put("cash", round(amount(seller, "cash") + price));
			note(seller, p.name + " bought your tile " + t.id + " for $" + String.format("%.2f", price));
		}
		t.owner = p.name;
		t.market = round(price * PRICE_RISE);
		t.max = Math.max(t.max, t.market);
		tiles.put(t.id, t);
		if (t.searched)
			return null;
		t.searched = true;
		long cell = t.id / 100000000L / 500 + t.id % 100000000L;
		if (cell % 5 != 0)
			return null;
		int type = FINDS[(int) (cell / 5 % FINDS.length)];
		p.items.add(item(type, p.name));
		return new JSONObject().put("type", type).put("typename", name(type)).put("count", 1);
	}

	/** Uses an improvement from the player's bank on a tile. */
	void ship(Player p, int itemId, Tile t, String nearby) throws JSONException {
		Item it = null;
		for (Item i : p.items)
			if (i.id == itemId)
				it = i;
		if (it == null)
			throw new Refusal(3, "You do not have that improvement");
		int type = it.type;
		boolean productive = type < 7 || type == 8 || type == 12 || type == 18 || type == 19 || (type >= 28 && type <= 31) || type == 33;
		boolean destructive = type == 7 || type == 9 || type == 10 || (type >= 15 && type <= 17);
		if (productive && !p.name.equals(t.owner))
			throw new Refusal(3, "Pick a tile you own");
		if (destructive && (t.owner == null || p.name.equals(t.owner)))
			throw new Refusal(3, "Pick a tile another player owns");
		if (!productive && !destructive)
			throw new Refusal(3, "This improvement is not used on a tile");
		p.items.remove(it);
		tiles.put(t.id, t);
		Player victim = destructive ? players.get(t.owner) : null;
		List<Tile> area = new ArrayList<Tile>(List.of(t));
		if (nearby != null)
			for (String id : nearby.split(","))
				if (!id.isEmpty())
					area.add(tile(id));
		switch (type) {
		case 8:
			for (Item i : t.items)
				if (i.type == 7) {
					t.items.remove(i);
					break;
				}
			break;
		case 18:
		case 19:
			t.radiation = false;
			break;
		case 9: {
			double stolen = round(amount(victim, "cash") * (owns(victim, 28) ? 0.9 : 1) * 0.03);
			victim.assets.put("cash", round(amount(victim, "cash") - stolen));
			p.assets.put("cash", round(amount(p, "cash") + stolen));
			break;
		}
		case 10:
			for (String key : ASSETS)
				if (!key.equals("cash")) {
					double stolen = Math.floor(amount(victim, key) * 0.03);
					victim.assets.put(key, amount(victim, key) - stolen);
					p.assets.put(key, amount(p, key) + stolen);
				}
			break;
		case 15:
			if (!t.items.isEmpty())
				t.items.remove(0);
			break;
		case 16:
			for (Tile a : area) {
				a.radiation = true;
				tiles.put(a.id, a);
			}
			t.max = Math.max(BASE_PRICE, round(t.max / 2));
			t.market = Math.max(BASE_PRICE, round(t.market / 2));
			break;
		case 17:
			for (Tile a : area) {
				a.radiation = true;
				a.items.clear();
				a.market = a.max = BASE_PRICE;
				tiles.put(a.id, a);
			}
			break;
		default:
			// placed on the tile: the productive ones and the bug; their one-off effects raise its value
			it.placedAt = System.currentTimeMillis();
			t.items.add(it);
			JSONArray effects = schemas.get(type).optJSONArray("effects");
			for (int i = 0; effects != null && i < effects.length(); i++) {
				JSONObject effect = effects.getJSONObject(i);
				JSONArray amounts = effect.optJSONArray("production");
				if (effect.optInt("is_hourly") == 0 && "parcel_value".equals(effect.optString("coverage")) && amounts != null)
					for (int j = 0; j < amounts.length(); j++)
						if ("cash".equals(amounts.getJSONObject(j).optString("resource_type"))) {
							t.market = round(t.market + amounts.getJSONObject(j).getDouble("value"));
							t.max = round(t.max + amounts.getJSONObject(j).getDouble("value"));
						}
			}
		}
		if (victim != null)
			note(victim, p.name + " used " + name(type) + " on your tile " + t.id);
	}

	/** Buys an improvement into the player's bank, paying the schema's costs. */
	void buy(Player p, int type) throws JSONException {
		if (!schemas.containsKey(type))
			throw new Refusal(3, "Unknown improvement");
		JSONArray costs = schemas.get(type).optJSONArray("costs");
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; costs != null && i < costs.length(); i++) {
				String key = costs.getJSONObject(i).getString("resource_type").replace(' ', '_');
				double value = costs.getJSONObject(i).getDouble("value");
				if (pass == 0 && amount(p, key) < value)
					throw new Refusal(300, "Not enough " + (key.equals("cash") ? "cash" : key.replace('_', ' ')));
				if (pass == 1)
					p.assets.put(key, round(amount(p, key) - value));
			}
		p.items.add(item(type, p.name));
	}

	double cashCost(int type) throws JSONException {
		JSONArray costs = schemas.get(type).optJSONArray("costs");
		for (int i = 0; costs != null && i < costs.length(); i++)
			if (costs.getJSONObject(i).getString("resource_type").equals("cash"))
				return costs.getJSONObject(i).getDouble("value");
		return 0;
	}

	Item item(int type, String owner) {
		Item it = new Item();
		it.id = nextItemId++;
		it.type = type;
		it.owner = owner;
		return it;
	}

	void take(Player p, int type) {
		for (Item it : p.items)
			if (it.type == type) {
				p.items.remove(it);
				return;
			}
		throw new Refusal(3, "You have no " + name(type));
	}

	/** Whether the tile holds an improvement of that type placed less than `within` ms ago. */
	boolean placed(Tile t, int type, long within) {
		for (Item it : t.items)
			if (it.type == type && System.currentTimeMillis() - it.placedAt < within)
				return true;
		return false;
	}

	boolean owns(Player p, int type) {
		for (Tile t : tiles.values())
			if (p.name.equals(t.owner) && placed(t, type, Long.MAX_VALUE))
				return true;
		return false;
	}

	/** Another player's bug on the tile takes a quarter of its production. */
	String bugOwner(Tile t) {
		for (Item it : t.items)
			if (it.type == 7 && !it.owner.equals(t.owner))
				return it.owner;
		return null;
	}

	/** Adds the tile's hourly "production" (its rent in cash included) or "costs", times share. */
	Map<String, Double> flow(Tile t, String side, double share, Map<String, Double> into) throws JSONException {
		if (side.equals("production"))
			into.merge("cash", share * (18.5 - 120.0 / (1.0 + Math.pow(Math.E, Math.log10(t.max + 50.0)))), Double::sum);
		for (Item it : t.items) {
			JSONArray effects = schemas.containsKey(it.type) ? schemas.get(it.type).optJSONArray("effects") : null;
			for (int i = 0; effects != null && i < effects.length(); i++) {
				JSONArray amounts = effects.getJSONObject(i).optInt("is_hourly") == 1 ? effects.getJSONObject(i).optJSONArray(side) : null;
				for (int j = 0; amounts != null && j < amounts.length(); j++)
					into.merge(amounts.getJSONObject(j).getString("resource_type").replace(' ', '_'), share * amounts.getJSONObject(j).getDouble("value"), Double::sum);
			}
		}
		return into;
	}

	/** The player's net hourly production over the tiles it owns or has bugged. */
	Map<String, Double> production(Player p) throws JSONException {
		Map<String, Double> net = new HashMap<String, Double>();
		for (Tile t : tiles.values()) {
			if (p.name.equals(t.owner)) {
				flow(t, "production", bugOwner(t) == null ? 1 : 0.75, net);
				flow(t, "costs", -1, net);
			} else if (p.name.equals(bugOwner(t)))
				flow(t, "production", 0.25, net);
		}
		return net;
	}

	/** Credits the production of every whole hour since the last collection. */
	void collect(Player p) throws JSONException {
		long hours = (System.currentTimeMillis() - p.collectedAt) / 3600000L;
		if (hours <= 0)
			return;
		p.collectedAt += hours * 3600000L;
		for (Map.Entry<String, Double> e : production(p).entrySet())
			p.assets.put(e.getKey(), Math.max(0, round(amount(p, e.getKey()) + hours * e.getValue())));
	}

	Map<String, Integer> counts() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Tile t : tiles.values())
			if (t.owner != null)
				counts.merge(t.owner, 1, Integer::sum);
		return counts;
	}

	JSONObject userJson(Player p) throws JSONException {
		Map<String, Integer> counts = counts();
		int tileCount = counts.getOrDefault(p.name, 0), cashRank = 1, landRank = 1;
		for (Player o : players.values()) {
			if (amount(o, "cash") > amount(p, "cash"))
				cashRank++;
			if (counts.getOrDefault(o.name, 0) > tileCount)
				landRank++;
		}
		return new JSONObject().put("username", p.name).put("drunk_at", p.drunkAt).put("hotpass_at", p.hotpassAt)
				.put("wormhole_at", p.wormholeAt).put("wormhole_lat_offset", p.wormholeLat).put("wormhole_lon_offset", p.wormholeLon)
				.put("parcel_count", tileCount).put("parcel_count_rank", landRank).put("cash_rank", cashRank)
				.put("total_users", players.size()).put("assets", assets(p.assets)).put("hourly_production", assets(production(p)))
				.put("notifications", new JSONArray(p.notes));
	}

	JSONObject tileJson(Tile t, JSONObject find) throws JSONException {
		JSONArray items = new JSONArray();
		for (Item it : t.items)
			items.put(itemJson(it, t.id));
		JSONObject json = new JSONObject().put("id", t.id).put("maxPrice", t.max).put("marketPrice", t.market)
				.put("last_message", t.lastMessage).put("radiation", t.radiation).put("improvements", items)
				.put("hourly_production", assets(flow(t, "production", 1, new HashMap<String, Double>())))
				.put("hourly_costs", assets(flow(t, "costs", 1, new HashMap<String, Double>())));
		if (t.owner != null)
			json.put("owner", t.owner);
		if (find != null)
			json.put("powerup", find);
		return json;
	}

	JSONObject itemJson(Item it, long tileId) throws JSONException {
		return new JSONObject().put("username", it.owner).put("id", it.id).put("type", it.type)
				.put("parcel_idlat", (int) (tileId / 100000000L)).put("parcel_idlon", (int) (tileId % 100000000L));
	}

	/** The asset keys the client reads; resources other than cash are whole numbers. */
	JSONObject assets(Map<String, Double> values) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : ASSETS) {
			double value = values.getOrDefault(key, 0.0);
			if (key.equals("cash"))
				json.put(key, round(value));
			else
				json.put(key, (long) Math.floor(value));
		}
		return json;
	}

	Tile tile(String id) {
		long key = Long.parseLong(id.trim());
		Tile t = tiles.get(key);
		if (t == null) {
			t = new Tile();
			t.id = key;
		}
		return t;
	}

	void note(Player p, String message) throws JSONException {
		p.notes.addFirst(new JSONObject().put("time", now()).put("message", message));
		if (p.notes.size() > KEEP)
			p.notes.removeLast();
	}

	String name(int type) {
		return schemas.containsKey(type) ? schemas.get(type).optString("name") : "improvement";
	}

	static double amount(Player p, String key) {
		return p.assets.getOrDefault(key, 0.0);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	static int pages(int count) {
		return Math.max(1, (count + PAGE - 1) / PAGE);
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	static String envelope(boolean succeeded, int code, String message) {
		return "{\"succeeded\": " + succeeded + ", \"failureCode\": " + code + ", \"failureMessage\": " + JSONObject.quote(message) + "}";
	}
}
