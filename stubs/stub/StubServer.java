/*
 * Stand-in for the app's server, which can't be had: answers the app's paths for the data file's
 * login user from the file's state, which a follow, a like or a delete changes, and serves the
 * images folder beside it. What it can't find it answers with an error field.
 */
package stub;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.codehaus.jackson.map.*;

@SuppressWarnings("unchecked")
public class StubServer implements HttpHandler {
	private static final int PAGE_SIZE = 20;

	private final ObjectMapper json = new ObjectMapper();
	private final File folder;
	private final Map<String, Object> data;
	private final String login;
	private final HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	public StubServer(File dataFile, int port) throws IOException {
		folder = dataFile.getParentFile();
		data = json.readValue(dataFile, Map.class);
		login = (String) data.get("login");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int count(String path) {
		return Collections.frequency(requests, path);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		requests.add(path);
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		for (String pair : query.split("&")) {
			String[] keyValue = URLDecoder.decode(pair, "UTF-8").split("=", 2);
			if (keyValue.length == 2) {
				if (!params.containsKey(keyValue[0])) {
					params.put(keyValue[0], new ArrayList<String>());
				}
				params.get(keyValue[0]).add(keyValue[1]);
			}
		}
		byte[] answer;
		try {
			answer = path.startsWith("image/") ? Files.readAllBytes(new File(folder, path.replace("image/", "images/")).toPath())
					: json.writeValueAsBytes(answer(path, params));
		} catch (NoSuchElementException e) {
			answer = json.writeValueAsBytes(Collections.singletonMap("error", e.getMessage()));
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private Object answer(String path, Map<String, List<String>> params) {
		Map<String, Object> answer = new HashMap<String, Object>();
		String name = params.containsKey("u") ? params.get("u").get(0) : nameOf(params.get("screenName"));
		List<List<String>> follows = (List<List<String>>) data.get("follows");
		Map<String, Object> comment = params.containsKey("commentId") ? find("comments", params.get("commentId").get(0)) : null;
		if (path.equals("user/detail")) {
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("user", find("users", name));
			info.put("following", follows.contains(Arrays.asList(login, name)));
			info.put("numLikes", updates(name, "like").size());
			info.put("numFollowings", relation(name, 0).size());
			info.put("numFans", relation(name, 1).size());
			answer.put("userDetailInfo", info);
		} else if (path.equals("user/updates") || path.equals("user/likes")) {
			List<Object> entries = new ArrayList<Object>();
			answer.put("updateEntries", entries);
			answer.put("maxActionTimeInMs", null);
			for (Map<String, Object> update : updates(name, path.equals("user/likes") ? "like" : null)) {
				Object time = update.get("actionTime");
				if (!params.containsKey("maxActionTimeInMs") || (Long) time < Long.parseLong(params.get("maxActionTimeInMs").get(0))) {
					if (entries.size() == PAGE_SIZE) {
						answer.put("maxActionTimeInMs", ((Map<String, Object>) entries.get(PAGE_SIZE - 1)).get("actionTime"));
						break;
					}
					entries.add(entry(update));
				}
			}
		} else if (path.equals("user/followings") || path.equals("user/fans")) {
			List<Object> users = new ArrayList<Object>();
			for (String each : relation(name, path.equals("user/fans") ? 1 : 0)) {
				users.add(find("users", each));
			}
			answer.put("users", users);
		} else if (path.equals("user/follow/add")) {
			follows.add(Arrays.asList(login, (String) find("users", name).get("name")));
		} else if (path.equals("user/follow/delete")) {
			follows.remove(Arrays.asList(login, name));
		} else if (path.equals("article/batch")) {
			for (String itemId : params.get("itemId[]")) {
				answer.put(itemId, find("contents", itemId));
			}
		} else if (path.equals("article/info")) {
			return find("items", params.get("itemId").get(0));
		} else if (path.equals("comment/like/add")) {
			((List<String>) comment.get("likes")).add(login);
		} else if (path.equals("comment/like/delete")) {
			((List<String>) comment.get("likes")).remove(login);
		} else if (path.equals("comment/delete")) {
			map("comments").remove(comment.get("id"));
		} else if (!path.equals("report/custom")) {
			throw new NoSuchElementException(path);
		}
		return answer;
	}

	private Map<String, Map<String, Object>> map(String kind) {
		return (Map<String, Map<String, Object>>) data.get(kind);
	}

	private Map<String, Object> find(String kind, String key) {
		Map<String, Object> found = map(kind).get(key);
		if (found == null) {
			throw new NoSuchElementException(key);
		}
		return found;
	}

	private String nameOf(List<String> screenName) {
		for (Map<String, Object> user : map("users").values()) {
			if (screenName != null && user.get("screenName").equals(screenName.get(0))) {
				return (String) user.get("name");
			}
		}
		return null;
	}

	// Whom the user follows (side 0) or who follows them (side 1).
	private List<String> relation(String name, int side) {
		List<String> names = new ArrayList<String>();
		find("users", name);
		for (List<String> follow : (List<List<String>>) data.get("follows")) {
			if (follow.get(side).equals(name)) {
				names.add(follow.get(1 - side));
			}
		}
		return names;
	}

	// The user's updates of the type (of any with a null one), but for those of deleted comments.
	private List<Map<String, Object>> updates(String name, String type) {
		List<Map<String, Object>> updates = new ArrayList<Map<String, Object>>();
		find("users", name);
		for (Map<String, Object> update : (List<Map<String, Object>>) data.get("updates")) {
			if (update.get("user").equals(name) && (type == null || type.equals(update.get("type")))
					&& (update.get("comment") == null || map("comments").containsKey(update.get("comment")))) {
				updates.add(update);
			}
		}
		return updates;
	}

	private Map<String, Object> entry(Map<String, Object> update) {
		Map<String, Object> entry = new HashMap<String, Object>(update);
		entry.put("user", find("users", (String) update.get("user")));
		entry.put("item", find("items", (String) update.get("item")));
		for (String key : new String[] { "comment", "replied" }) {
			if (map("comments").containsKey(update.get(key))) {
				Map<String, Object> comment = new HashMap<String, Object>(find("comments", (String) update.get(key)));
				Map<String, Object> detail = new HashMap<String, Object>();
				List<String> likes = (List<String>) comment.remove("likes");
				comment.put("user", find("users", (String) comment.get("user")));
				comment.put("item", entry.get("item"));
				detail.put("comment", comment);
				detail.put("likeCount", likes.size());
				detail.put("likedByLogin", likes.contains(login));
				entry.put(key.equals("comment") ? "commentDetail" : "repliedCommentDetail", detail);
			}
		}
		return entry;
	}
}
